package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Lists the users a login found, to pick one; a close button under the list.
 */
public class UserSelectDialog extends Dialog {

    private final ListView listView;
    private final Button closeButton;

    public UserSelectDialog(Context context) {
        super(context);
        LinearLayout box = DialogViews.column(context);
        DialogViews.text(context, box, 17).setText("请选择用户");
        listView = new ListView(context);
        box.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogViews.dp(context, 300)));
        closeButton = new Button(context);
        closeButton.setText("关闭");
        box.addView(closeButton);
        setContentView(box);
    }

    public ListView getListView() {
        return listView;
    }

    public View getCloseButton() {
        return closeButton;
    }
}
