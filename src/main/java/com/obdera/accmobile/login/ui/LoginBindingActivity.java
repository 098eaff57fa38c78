/*
 * Binding screen shown after a third-party sign-in was authorized, where that platform identity is
 * linked to an account through one of two tabs. The intent supplies the platform code and union
 * id. The code picks either a tip text or an error view. The tabs pair a FixedIndicatorView with
 * an SViewPager through IndicatorBinder. Each tab page is built with the base activity's
 * loginCallback plus the platform code and union id. Both fields must therefore be read before
 * initViews builds the adapter.
 */
package com.obdera.accmobile.login.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.login.ui.views.ExistingStudentTab;
import com.obdera.accmobile.login.ui.views.UnregisteredUserTab;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

/**
 * 登录页面：绑定登录的时候，包含注册和已有用户，密码忘记
 */

public class LoginBindingActivity extends LoginBaseActivity implements View.OnClickListener {

    private FixedIndicatorView indicatorView;
    private IndicatorBinder indicatorHelper;
    private SViewPager viewPager;
    /**
     * The array length sets the tab count. Index 0 is the unregistered-user page and index 1 is
     * the existing-student page.
     */
    private String[] tabTitles = {"未注册用户", "已有学员代码"};
    /**
     * The platform code from the intent: 1, 2 and 3 select the QQ, WeChat and Sina Weibo tips. 0,
     * which is also the default when the extra is missing, or any other value shows the error
     * view.
     */
    private int platType;
    private TextView tipText;
    private String unionId;

    private void initTabs() {
        // The binder keeps the indicator and the pager in step. The scroll bar is painted in the
        // main color behind the selected tab.
        indicatorHelper = new IndicatorBinder(indicatorView, viewPager);
        indicatorHelper.setScrollBar(new ColorScrollBar(this, getResources().getColor(R.color.main_color), 0,
                ScrollBar.Gravity.CENTENT_BACKGROUND));
        // 设置ViewPager切换tab时的文字渐变效果
        indicatorView.setOnTransitionListener(new TextColorTransition()
                .setColor(getResources().getColor(R.color.main_bg_white_color), getResources().getColor(R.color.main_color)));
        // 禁止滑动，并设置viewPager的缓存界面数
        viewPager.setCanScroll(false);
        // Swiping is off, so pages change only through tab taps. A limit of 3 is larger than the
        // two pages, so neither page is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        indicatorHelper.setAdapter(new TabAdapter());
    }

    private void openResetPassword() {
        Intent intent = new Intent(context, LoginRestPswActivity.class);
        startActivity(intent);
    }

    private void showBindResult() {
        // Example: platType 2 sets the WeChat tip on the content view. platType 0 or 5 falls to
        // default and shows the error view with its retry button hidden.
        switch (platType) {
            case 1:
                showContentView();
                tipText.setText("授权成功，绑定后下次可使用QQ直接登录");
                break;
            case 2:
                showContentView();
                tipText.setText("授权成功，绑定后下次可使用微信直接登录");
                break;
            case 3:
                showContentView();
                tipText.setText("授权成功，绑定后下次可使用新浪微博直接登录");
                break;
            default:
                showErrorView();
                errorView.setErrorText("注册异常");
                errorView.showRetryButton(false);
                break;
        }
    }

    @Override
    protected void initViews() {
        indicatorView = (FixedIndicatorView) findViewById(R.id.fi_binding_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_binding_viewPager);
        tipText = (TextView) findViewById(R.id.tv_binding_tip);
        // The tip is set before the tabs are built; tipText must already be found above.
        showBindResult();
        initTabs();
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The title bar's back button ends through the base class's finishWithResult
                // rather than a plain finish.
                finishWithResult();
            }
        });
    }

    @Override
    protected void readIntent() {
        // The extra keys are "platType" and "unionID", with a capital ID, and they must match what
        // the caller puts in.
        platType = getIntent().getIntExtra("platType", 0);
        unionId = getIntent().getStringExtra("unionID");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // The forgot-password link id opens the reset-password web screen; every other id is
            // ignored.
            case R.id.tv_login_getpsw:
                openResetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen closes itself whenever it comes to the front while a sync is running.
        if (AppState.isSyncing()) {
            finish();
        }
    }

    @Override
    protected void fillData() {
        // The title is "绑定" followed by the stored site name and "账号".
        titleBar.getTitleView().setText("绑定" + AppPreferences.getInstance().getSiteName() + "账号");
        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_binding);
    }

    private class TabAdapter extends IndicatorBinder.IndicatorPagerAdapter {
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled view is reused as is; otherwise the tab label is inflated with the
            // application context.
            TextView txt = (TextView) (convertView == null
                    ? LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.course_detail_tab_text, container, false) : convertView);
            txt.setText(tabTitles[position]);
            return txt;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // A new page view is created on each call. Position 0 gets the unregistered-user form
            // and every other position gets the existing-student form.
            return position == 0 ? new UnregisteredUserTab(LoginBindingActivity.this, loginCallback, platType, unionId) :
                    new ExistingStudentTab(LoginBindingActivity.this, loginCallback, platType, unionId);
        }

    }
}
