/*
 * Shows the alert dialogs used when a course feature needs a purchase. checkCoursePurchase stores
 * the course and then shows the buy dialog when AppState.isSyncing() is true, or a login dialog
 * with a feature-specific message otherwise. Each button listener reports the click to
 * ViewClickTracker before closing the dialog. The buy listener reads the stored course, so
 * checkCoursePurchase must run before showBuyCourseDialog for the buy button to open the purchase
 * page.
 */
package com.obdera.accmobile.app.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.widget.DialogFactory;

public class CourseBuyDialog {
    private Activity activity;
    /**
     * Set only by checkCoursePurchase; buyClickListener skips navigation while it is null.
     */
    private CourseDetail course;

    public CourseBuyDialog(Activity activity) {
        this.activity = activity;
    }

    private OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onClick(this,dialog, which);
            dialog.dismiss();
            // Login is launched with type 1 after the dialog has been dismissed.
            LoginHelper.launchAccountLoginWithType(activity, 1);
        }
    };

    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onClick(this,dialog, which);
            // cancel() rather than dismiss() also fires any cancel listener attached to the
            // dialog.
            dialog.cancel();
        }
    };

    private OnClickListener buyClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onClick(this,dialog, which);
            dialog.dismiss();
            if (course != null) {
                // The purchase page gets the course's status and id, read at the moment of the
                // click.
                PersonalNavigator.openBuyPage(activity, course.getStatus(), course.getCourseId());
            }
        }
    };

    public void showBuyCourseDialog() {
        AlertDialog.Builder builder = DialogFactory.createBuilder(activity, "提示", "您需要购买课程后才能使用");
        // The positive button is "not now" and the negative button is the buy action, so
        // buyClickListener sits on the negative side.
        builder.setPositiveButton("暂不", cancelClickListener);
        builder.setNegativeButton("立刻购买", buyClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showLoginDialog(String msg) {
        AlertDialog.Builder builder = DialogFactory.createBuilder(activity, "提示", msg);
        // Here the positive button is login and the negative one cancels.
        builder.setPositiveButton("登录", loginClickListener);
        builder.setNegativeButton("取消", cancelClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 检查课程购买状态.
     *
     * @param isVideo 是否是视频.
     * @param course  课程信息.
     */
    public void checkCoursePurchase(boolean isVideo, CourseDetail course) {
        this.course = course;
        if (AppState.isSyncing()) {
            showBuyCourseDialog();
        } else {
            String msg;
            if (isVideo) {
                // The message is chosen by feature: one resource string for video and another for
                // the FAQ, download and exam case.
                msg = activity.getString(R.string.course_not_buy_course_video_content);
            } else {
                msg = activity.getString(R.string.course_not_buy_course_faq_download_exam);
            }
            showLoginDialog(msg);
        }
    }

}
