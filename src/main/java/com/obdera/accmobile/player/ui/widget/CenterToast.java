/*
 * Shows a message in a toast centred on the screen with a custom view. The view is the inflated
 * lock_toast_layout with its text0 TextView filled in, wrapped in a padded, centred vertical
 * LinearLayout. Each showMessage call builds and shows a new toast.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;

public class CenterToast extends Toast {

	public CenterToast(Context context) {
		super(context);
	}

	private static CenterToast create(Context context) {
		return new CenterToast(context);
	}

    private static CenterToast createWithView(Context context, View view) {
        CenterToast ct = create(context);
        ct.setView(view);
        // CENTER with zero x and y offsets replaces the toast's usual bottom placement.
        ct.setGravity(Gravity.CENTER, 0, 0);
        return ct;
    }

    public static void showMessage(Context context, CharSequence message) {
        createWithView(context, buildLayout(context, message)).show();
    }

    private static View buildLayout(Context context, CharSequence message) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout ll = new LinearLayout(context);
        View view = View.inflate(context, R.layout.lock_toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.text0);
        tv.setText(message);
        ll.addView(view);
        ll.setOrientation(LinearLayout.VERTICAL);
        // This padding is in raw pixels, not dp, so it looks smaller on denser screens.
        ll.setPadding(20, 20, 20, 20);
        ll.setGravity(Gravity.CENTER);
        ll.setLayoutParams(lp);
        return ll;
    }
}
