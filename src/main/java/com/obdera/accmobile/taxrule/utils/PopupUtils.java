package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;

/**
 * 居中显示的带图标提示
 */
public class PopupUtils {

    public static void showPopup(Context context, int iconId, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tax_popup_tip, null);
        ((ImageView) view.findViewById(R.id.iv_tax_popup_icon)).setImageResource(iconId);
        ((TextView) view.findViewById(R.id.tv_tax_popup_text)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showPopup(Context context, int iconId, int textId) {
        showPopup(context, iconId, context.getString(textId));
    }

    public static void showTip(Context context, int iconId, String text) {
        showPopup(context, iconId, text);
    }
}
