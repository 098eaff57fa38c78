/*
 * Screen for linking a third-party sign-in to an account. It has two fixed tabs: a registration
 * view and an existing-code binding view. Both views get the base loginListener plus platType and
 * unionId, so a completed register or bind runs the base success path, which finishes this screen.
 * platType picks the tip text, and an unknown type shows the error view instead. The screen also
 * closes itself on resume if a session is already logged in.
 */
package com.obdera.accmobile.login.activities;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserInfoManager;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.view.BindCodeView;
import com.obdera.accmobile.login.view.RegisterView;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorHelper;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorTabConfig;
import com.obdera.baseui.indicator.view.indicator.slidebar.IndicatorConfig;
import com.obdera.baseui.indicator.view.indicator.transition.ColorTransitionBuilder;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

/**
 * 第三方账号绑定界面
 */
@SuppressWarnings("deprecation")
public class LoginBindingActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * The array length is the tab count. Index 0 maps to RegisterView and any other index to
     * BindCodeView.
     */
    private String[] tabTitles = {"未注册用户", "已有学员代码"};
    private TextView tipView;
    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorHelper indicatorHelper;
    /**
     * Taken from the "platType" extra. Values 1, 2 and 3 select a tip text, and any other value,
     * including the default 0, shows the error view.
     */
    private int platType;// 第三方登录类型
    private String unionId;

    @Override
    protected void initContentView() {
        setContentView(R.layout.login_activity_login_binding);

    }

    @Override
    protected void handleIntent() {
        platType = getIntent().getIntExtra("platType", 0);
        unionId = getIntent().getStringExtra("unionID");
    }

    @Override
    protected void findViews() {
        // Relies on handleIntent having already read platType, because showBindingTip chooses the
        // tip or the error view from it.
        indicatorView = findViewById(R.id.fi_binding_indicator);
        viewPager = findViewById(R.id.svp_binding_viewPager);
        tipView = findViewById(R.id.tv_binding_tip);
        showBindingTip();
        initTabs();
    }

    private void initTabs() {
        indicatorHelper = new IndicatorHelper(indicatorView, viewPager);
        // The selected tab gets a main-color background, and tab text shifts between the white and
        // main colours during transitions.
        indicatorHelper.setScrollBar(new ColorTabConfig(this, getResources().getColor(R.color.main_color),
                0, IndicatorConfig.Mode.CENTENT_BACKGROUND));
        indicatorView.setOnTransitionListener(
                new ColorTransitionBuilder().setColor(
                        getResources().getColor(
                                R.color.main_bg_white_color),
                        getResources().getColor(
                                R.color.main_color)));
        // Swipe paging is turned off. An offscreen limit of 3 is above the two pages, so neither
        // page is destroyed once created.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);
        indicatorHelper.setAdapter(new TabPagerAdapter());
    }

    private class TabPagerAdapter extends IndicatorHelper.IndicatorAdapter {
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // Reuses convertView when present, otherwise inflates the tab text layout with the
            // application context.
            TextView textView = (TextView) (convertView == null ? LayoutInflater.from(
                    LoginBindingActivity.this.context.getApplicationContext()).inflate(R.layout.course_detail_tab_text,
                    container, false) : convertView);
            textView.setText(tabTitles[position]);
            return textView;
        }

        @Override
        public View getPageView(int position, View convertView, ViewGroup container) {
            // A new page view is built on each call, and every page shares the same loginListener.
            View view = null;
            if (position == 0) {
                view = new RegisterView(LoginBindingActivity.this, loginListener, platType, unionId);
            } else {
                view = new BindCodeView(LoginBindingActivity.this, loginListener, platType, unionId);
            }
            return view;
        }

    }

    @Override
    protected void setListeners() {
        // Uses finishWithResult rather than finish, so loginType is returned as the result code.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    protected void initData() {
        // The title includes the brand name from UserInfoManager, and the right button is hidden.
        titleBar.getTitleView().setText("绑定"+ UserInfoManager.getInstance().getBrandName()+"账号");
        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves as soon as a session is logged in, for example when another screen has completed
        // the login while this one was paused.
        if (UserSession.isLoggedIn()) {
            finish();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onClick(View v) {
        // Only tv_login_getpsw is handled, by opening the reset-password screen; every other id is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_login_getpsw:
                openResetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转界面到重置密码界面
     */
    private void openResetPassword() {
        Intent intent = new Intent(context, LoginRestPswActivity.class);
        startActivity(intent);
    }


    /**
     * 显示绑定提示
     */
    private void showBindingTip() {
        // Types 1, 2 and 3 show the content view with a matching tip. Anything else shows a
        // non-retryable error view.
        switch (platType) {
            case 1:
                showContentView();
                tipView.setText("授权成功，绑定后下次可使用QQ直接登录");
                break;
            case 2:
                showContentView();
                tipView.setText("授权成功，绑定后下次可使用微信直接登录");
                break;
            case 3:
                showContentView();
                tipView.setText("授权成功，绑定后下次可使用新浪微博直接登录");
                break;
            default:
                showErrorView();// 显示错误异常
                errorView.setErrorText("注册异常");
                errorView.setRetryVisible(false);
                break;
        }
    }
}
