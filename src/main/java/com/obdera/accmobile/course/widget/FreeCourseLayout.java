/*
 * Frame strip that inflates course_free_login_view into itself and shows either a login row or a
 * buy row. AppState.isSyncing() decides which row is visible, first in initViews and again in
 * updateLoginState. The login button opens the login screen, and the buy button opens
 * CourseFreeMainActivity with a title extra. The two setters only change the description texts.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.util.ActivityTransition;

public class FreeCourseLayout extends FrameLayout {

    private RelativeLayout loginLayout;
    private RelativeLayout buyLayout;
    private TextView loginButton;
    private TextView buyButton;
    private TextView loginDisText;
    private TextView buyDisText;

    public FreeCourseLayout(Context context) {
        super(context);
        initViews();
    }

    public FreeCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FreeCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly to this FrameLayout.
        inflate(getContext(), R.layout.course_free_login_view, this);
        setBackgroundResource(R.color.white);
        loginLayout = findViewById(R.id.rl_login);
        buyLayout = findViewById(R.id.rl_buy);
        loginButton = findViewById(R.id.tv_login_btn);
        buyButton = findViewById(R.id.tv_buy);
        loginDisText = findViewById(R.id.tv_dis);
        buyDisText =  findViewById(R.id.tv_course_dis);
        // Only the login row is set here; the buy row keeps its layout-declared visibility until
        // updateLoginState runs.
        if (AppState.isSyncing()) {
            loginLayout.setVisibility(GONE);
        } else {
            loginLayout.setVisibility(VISIBLE);
        }
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ActivityTransition.openLogin(getContext());
            }
        });

        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getContext(), CourseFreeMainActivity.class);
                intent.putExtra("title", "选课中心");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * When syncing, login is hidden and the buy row follows isBuy; when not syncing, the buy row
     * is hidden and login shown whatever isBuy is.
     */
    public void updateLoginState(boolean isBuy) {
        if (AppState.isSyncing()) {
            loginLayout.setVisibility(GONE);
            if (isBuy) {
                buyLayout.setVisibility(VISIBLE);
            } else {
                buyLayout.setVisibility(GONE);
            }
        } else {
            buyLayout.setVisibility(GONE);
            loginLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * These setters change only the text, not which row is visible.
     */
    public void setBuyDis(String buyDis) {
        buyDisText.setText(buyDis);
    }
    public void setLoginDis(String loginDis) {
        loginDisText.setText(loginDis);
    }

    /** Shows or hides the whole strip. */
    public void showFreeCourse(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
