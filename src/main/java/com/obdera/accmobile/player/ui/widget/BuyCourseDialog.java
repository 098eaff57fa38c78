/*
 * Shows a centred dialog with a message, a thin rule and a cancel/confirm button row, sized to
 * three quarters of the display width. The content view is built in onCreate, so every setter
 * checks contentView and silently drops calls made before the dialog is first created. The text
 * setters also skip null or empty values, so the built-in default text stays. Callers attach
 * button behaviour through the listener setters or their alias methods, because the dialog wires
 * no click handling itself.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.dialog.BaseDialog;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.theme.StartupColors;
import com.obdera.startup.ui.BaseLinearLayout;

public class BuyCourseDialog extends BaseDialog {
    /**
     * Null until onCreate runs; every public setter guards on it.
     */
    private BuyCourseView contentView;

    public BuyCourseDialog(Context context) {
        super(context);
    }

    /**
     * Repeats the sizing done in onCreate. Integer arithmetic multiplies before dividing, so a
     * 1081 px wide display gives 3243 / 4 = 810 px.
     */
    public void updateWindowSize() {
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        setWidthAndGravity(width * 3 / 4, Gravity.CENTER);
    }

    public void setConfirmTextColor(int color) {
        if (contentView != null) {
            contentView.confirmButton.setTextColor(color);
        }
    }

    public void setCancelListener(View.OnClickListener onclickListener) {
        if (contentView != null) {
            contentView.cancelButton.setOnClickListener(onclickListener);
        }
    }

    public void setMessage(String message) {
        // The isNotEmpty check keeps the default prompt in place instead of blanking it when given
        // null or "".
        if (contentView == null || !StringUtil.isNotEmpty(message)) {
            return;
        }
        contentView.messageView.setText(message);
    }

    public void setCancelTextColor(int color) {
        if (contentView != null) {
            contentView.cancelButton.setTextColor(color);
        }
    }

    public void setConfirmListener(View.OnClickListener onclickListener) {
        if (contentView != null) {
            contentView.confirmButton.setOnClickListener(onclickListener);
        }
    }

    public void setConfirmText(String content) {
        if (contentView == null || !StringUtil.isNotEmpty(content)) {
            return;
        }
        contentView.confirmButton.setText(content);
    }

    public void setCancelText(String content) {
        if (contentView == null || !StringUtil.isNotEmpty(content)) {
            return;
        }
        contentView.cancelButton.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before setContentView, and before any setter can reach its child
        // views.
        contentView = new BuyCourseView(getContext());
        setContentView(contentView);

        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        setWidthAndGravity(width * 3 / 4, Gravity.CENTER);
    }

    /**
     * A non-static inner class whose public fields are the handles the dialog's setters write to.
     */
    public class BuyCourseView extends BaseLinearLayout {

        public BuyCourseView(Context context) {
            super(context);
        }

        public TextView messageView;

        public TextView cancelButton;
        public TextView confirmButton;

        @Override
        protected void initView(Context context) {
            super.initView(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.custom_dialog_bg);

            // The call order is the vertical order on screen: message, horizontal rule, then the
            // button row.
            buildMessage(context);
            buildDivider(context);
            setContext(context);
        }

        private void buildMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.parseColor("#222222"));
            messageView.setText("您需要购买课程后才能使用");
            messageView.getPaint().setFakeBoldText(true);
            messageView.setPadding(0, dipToPx(50), 0, dipToPx(50));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dipToPx(25);
            params.rightMargin = dipToPx(25);
            messageView.setLayoutParams(params);
            addView(messageView);
        }

        private void buildDivider(Context context) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // A full-width rule 1 px tall between the message and the buttons.
            divider.setLayoutParams(new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        /**
         * Builds the button row: cancel on the left, a 1 px by 70 dp vertical divider, and confirm
         * on the right.
         */
        protected void setContext(Context context) {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            confirmButton = new TextView(context);
            confirmButton.setGravity(Gravity.CENTER);
            confirmButton.setTextColor(StartupColors.THEME_COLOR);
            confirmButton.setText("立即购买");
            confirmButton.setPadding(0, dipToPx(23), 0, dipToPx(23));
            // Both buttons ask for MATCH_PARENT with weight 1. With equal weights the overflow is
            // taken from each equally, so each gets half of the width left after the 1 px divider.
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT, 1);
            confirmButton.setLayoutParams(params);

            cancelButton = new TextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTextColor(Color.parseColor("#222222"));
            cancelButton.setText("取消");
            cancelButton.setPadding(0, dipToPx(23), 0, dipToPx(23));
            LinearLayout.LayoutParams params2 = new LinearLayout
                    .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT, 1);
            cancelButton.setLayoutParams(params2);
            View divider2 = new View(context);
            divider2.setBackgroundColor(Color.parseColor("#DEDEDE"));
            divider2.setLayoutParams(new LinearLayout.LayoutParams
                    (1, dipToPx(70)));

            // The add order, not the creation order, sets the left-to-right order, so cancel ends
            // up first although confirm was built first.
            buttonLayout.addView(cancelButton);
            buttonLayout.addView(divider2);
            buttonLayout.addView(confirmButton);
            addView(buttonLayout);

        }

    }

    /**
     * These three aliases forward to setMessage, setCancelListener and setConfirmListener. They
     * share those methods' rule that calls made before onCreate have no effect.
     */
    public void setContent(String content) {
        setMessage(content);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }
}
