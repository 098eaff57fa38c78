/*
 * Asks the user to confirm a deletion in a centred dialog four fifths of the display width wide,
 * with a title, a message and a confirm/cancel row built in code. Cancel is wired here to record
 * the click and dismiss. Confirm gets no listener, so callers attach one through getContentView()
 * and its public confirmButton. That view exists only after onCreate, so getContentView() returns
 * null before the dialog is first created.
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
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.dialog.BaseDialog;
import com.obdera.startup.theme.StartupColors;
import com.obdera.startup.ui.BaseLinearLayout;

public class DeleteConfirmDialog extends BaseDialog {

    private DeleteConfirmView contentView;

    public DeleteConfirmDialog(Context context){
        super(context);
    }

    /**
     * Returns null until onCreate has run.
     */
    public DeleteConfirmView getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new DeleteConfirmView(getContext());
        setContentView(contentView);

        // For example, a 1080 px wide display gives 1080 * 4 / 5 = 864 px.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        setWidthAndGravity(width * 4 / 5, Gravity.CENTER);
        contentView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to ViewClickTracker before dismiss, the same order the
                // other click handlers in these files use.
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    public class DeleteConfirmView extends BaseLinearLayout {

        public DeleteConfirmView(Context context) {
            super(context);
        }

        public TextView titleView;
        public TextView messageView;

        public TextView cancelButton;
        public TextView confirmButton;

        @Override
        protected void initView(Context context) {
            super.initView(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.course_dialog_bg);

            // Vertical order on screen: title, rule, message, rule, button row.
            buildTitle(context);
            buildDivider(context);
            buildMessage(context);
            // buildDivider makes a new View on each call, because a single View cannot be added to
            // the layout twice.
            buildDivider(context);
            setContext(context);
        }

        private void buildTitle(Context context){
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setText("提示");
            titleView.setPadding(0, dipToPx(15), 0, dipToPx(15));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                       (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dipToPx(25);
            params.rightMargin = dipToPx(25);
            titleView.setLayoutParams(params);
            addView(titleView);
        }

        private void buildMessage(Context context){
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setText("请确认是否删除？");
            messageView.setPadding(0, dipToPx(45), 0, dipToPx(45));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dipToPx(25);
            params.rightMargin = dipToPx(25);
            messageView.setLayoutParams(params);
            addView(messageView);
        }

        private void buildDivider(Context context){
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            divider.setLayoutParams(new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        /**
         * Builds the button row with confirm on the left, a 1 px by 50 dp divider, and cancel on
         * the right, the reverse of BuyCourseDialog's side order. Each button has weight 1, so the
         * two split the width left after the divider evenly.
         */
        protected void setContext(Context context){
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            confirmButton = new TextView(context);
            confirmButton.setGravity(Gravity.CENTER);
            confirmButton.setTextColor(StartupColors.THEME_COLOR);
            confirmButton.setText("确认删除");
            confirmButton.setPadding(0, dipToPx(12), 0, dipToPx(12));
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT, 1);
            confirmButton.setLayoutParams(params);

            cancelButton = new TextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTextColor(Color.parseColor("#000000"));
            cancelButton.setText("取消");
            cancelButton.setPadding(0, dipToPx(12), 0, dipToPx(12));
            LinearLayout.LayoutParams params2 = new LinearLayout
                    .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT,1);
            cancelButton.setLayoutParams(params2);
            View divider2 = new View(context);
            divider2.setBackgroundColor(Color.parseColor("#DEDEDE"));
            divider2.setLayoutParams(new LinearLayout.LayoutParams
                    (1, dipToPx(50)));

            // The add order decides left-to-right placement.
            buttonLayout.addView(confirmButton);
            buttonLayout.addView(divider2);
            buttonLayout.addView(cancelButton);
            addView(buttonLayout);
        }
    }
}
