package com.obdera.accmobile.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdera.accmobile.R;

/**
 * 动态的操作菜单：忽略这条、不看TA的动态、取消
 */
public class ItemMenuDialog extends Dialog implements View.OnClickListener {

    private ActionListener actionListener;

    public ItemMenuDialog(Context context) {
        super(context);
    }

    public interface ActionListener {
        void onIgnore();

        void onNoSee();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_item_menu_dialog);
        findViewById(R.id.tv_menu_ignore).setOnClickListener(this);
        findViewById(R.id.tv_menu_no_see).setOnClickListener(this);
        findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (actionListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_menu_ignore) {
            actionListener.onIgnore();
        } else if (v.getId() == R.id.tv_menu_no_see) {
            actionListener.onNoSee();
        }
    }
}
