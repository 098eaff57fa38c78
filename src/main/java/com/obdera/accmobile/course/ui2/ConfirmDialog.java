/*
 * Shows a centred confirm-delete dialog with a title, a message and two side-by-side buttons,
 * separated by thin divider lines. The dialog builds its ConfirmDialogView in onCreate, sizes the
 * window to four fifths of the display width and wires only the cancel button, which dismisses it.
 * Callers reach the views through getContentView() to change texts or attach a listener to
 * confirmView. That method returns null until onCreate has run.
 */
package com.obdera.accmobile.course.ui2;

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

public class ConfirmDialog extends BaseDialog {
    private ConfirmDialogView view;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialogView getContentView() {
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ConfirmDialogView(getContext());
        setContentView(view);
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Integer arithmetic: a 1080-pixel display gives 1080 * 4 / 5 = 864, and multiplying first
        // keeps the fraction from being lost.
        setWindowParams(width * 4 / 5, Gravity.CENTER);

        view.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Non-static inner class, so each view holds a reference to its enclosing ConfirmDialog.
     */
    public class ConfirmDialogView extends BaseLinearLayout {

        /**
         * Public so the dialog and its callers can change texts and listeners directly; the views
         * are assigned by the add methods that initView calls, not by the constructor.
         */
        public TextView titleView;
        public TextView messageView;
        public TextView confirmView;
        public TextView cancelView;

        public ConfirmDialogView(Context context) {
            super(context);
        }

        private void addTitle(Context context) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setText("提示");
            titleView.setPadding(0, dipToPx(15), 0, dipToPx(15));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and as tall as the text.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.leftMargin = dipToPx(25);
            lp.rightMargin = dipToPx(25);
            titleView.setLayoutParams(lp);
            addView(titleView);
        }

        private void addMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setText("请确认是否删除？");
            // The message gets dipToPx(45) above and below, three times the title's dipToPx(15),
            // so its band is taller than the title's.
            messageView.setPadding(0, dipToPx(45), 0, dipToPx(45));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.leftMargin = dipToPx(25);
            lp.rightMargin = dipToPx(25);
            messageView.setLayoutParams(lp);
            addView(messageView);
        }

        private void addDivider(Context context) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // Height 1 is one raw pixel, not a dip value, so the line stays a hairline at any
            // density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
            view.setLayoutParams(lp);
            addView(view);
        }

        @Override
        protected void initView(Context context) {
            super.initView(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.course_dialog_bg);

            // The order of these calls is the vertical order on screen (title, divider, message,
            // divider, buttons), so the button row must be added last to sit at the bottom.
            addTitle(context);
            addDivider(context);
            addMessage(context);
            addDivider(context);
            // setContext builds and adds the bottom button row; it sets no context.
            setContext(context);
        }

        protected void setContext(Context context) {
            LinearLayout bottomButtonLayout = new LinearLayout(context);
            bottomButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
            //确认
            confirmView = new TextView(context);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(StartupColors.MAIN_COLOR);
            confirmView.setText("确认删除");
            confirmView.setPadding(0, dipToPx(12), 0, dipToPx(12));
            // Both buttons use weight 1, so they share the row equally on either side of the
            // 1-pixel centre line.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2, 1);
            confirmView.setLayoutParams(lp);
            //取消
            cancelView = new TextView(context);
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setTextColor(Color.parseColor("#000000"));
            cancelView.setText("取消");
            cancelView.setPadding(0, dipToPx(12), 0, dipToPx(12));
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(-1, -2, 1);
            cancelView.setLayoutParams(tlp);
            //中线
            View centerLineView = new View(context);
            centerLineView.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // The centre line is 1 pixel wide and dipToPx(50) tall, and it appears between the
            // confirm and cancel buttons because it is added between them.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1, dipToPx(50));
            centerLineView.setLayoutParams(llp);

            bottomButtonLayout.addView(confirmView);
            bottomButtonLayout.addView(centerLineView);
            bottomButtonLayout.addView(cancelView);
            addView(bottomButtonLayout);
        }

    }
}
