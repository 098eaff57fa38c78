package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.BaseTitleActivity;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/**
 * Base of the app's screens: the title bar, the screen's layout under it, and a loading view and
 * a status (error/empty) view laid over that layout, both hidden at first (see BaseTitleActivity).
 * <p>
 * Screens name their steps in several ways; onCreate runs each kind in this order: content view;
 * reading the intent and preparing data; finding views; listeners; the steps that need views and
 * listeners (web view, handler, adapters); first load. onDestroy runs the release steps. Every
 * step is empty here, so a screen overrides only the ones it names.
 */
public abstract class BaseModelActivity extends BaseTitleActivity {

    protected Context baseContext;
    protected Activity activity;
    protected Activity activityContext;
    protected Activity mContext;
    protected String tag;
    protected String logTag;
    protected String requestTag;
    /** Starts log lines of the shared list code, naming the screen. */
    protected String logPrefix;
    protected final String TAG = getClass().getSimpleName();
    protected Properties properties;

    /** Other names of titleBar, the bar from createTitleBar. Null for screens without. */
    protected BaseTitleBar topBar;
    protected BaseTitleBar titleBarHelper;
    protected BaseTitleBar titleView;

    /** The status view over the content; the other names hold the same view. */
    protected LoadErrLayout errorView;
    protected LoadErrLayout emptyView;
    protected LoadErrLayout statusView;
    protected LoadErrLayout emptyViewHelper;
    protected LoadErrLayout emptyLayout;

    protected LoadingLayout loadingView;
    protected LoadingLayout loadingHelper;
    protected LoadingLayout progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        activity = this;
        activityContext = this;
        mContext = this;
        tag = getClass().getSimpleName();
        logTag = tag;
        requestTag = tag;
        logPrefix = tag + ": ";
        properties = ConfigManager.getInstance().getProperties();
        topBar = titleBar;
        titleBarHelper = titleBar;
        titleView = titleBar;

        hookBeforeSetup();

        initContentView();
        setLayout();
        setContentLayout();
        initLayout();
        setLayoutView();
        setupLayout();
        setContentView();
        setGuideLayout();
        initContent();
        applyStatusBarStyle();

        readIntentExtras();
        readIntent();
        handleIntent();
        initExtras();
        initIntentData();
        initArguments();
        initParams();
        initContext();
        initVariables();
        initDefaults();
        initAppConfig();
        init();
        prepare();
        prepareData();
        checkNetwork();
        afterLoad();
        buildRequestUrl();
        initHelper();
        initData();
        initData3();
        initData10();
        initData13();
        initData17();
        initData25();
        initData29();
        initData31();
        initData32();
        setupGuideViews();

        initViews();
        findViews();
        initView();
        bindViews();
        initWidgets();
        initTitle();
        initViewPager();
        initFooter();
        initState();

        initListeners();
        bindListeners();
        setListeners();
        initListener();
        setClickListeners();

        registerEventBus();
        createHandler();
        initHandler();
        initDownloadManager();
        initAll();
        initWebView();
        configureWebView();
        bindData();
        fillViews();
        fillData();
        refreshTitle();
        updateViews();
        resetViews();

        loadData();
        loadContent();
        onLoadData();
        updateUI();
        refreshUi();
        onDataLoaded();
        onPostStart();
        onLogout();
        hookAfterSetup();
    }

    /** The loading view: a spinner and a line of text over the content. */
    @Override
    public BaseLoadingView createLoadingView() {
        final LoadingLayout layout = new LoadingLayout(this);
        loadingView = layout;
        loadingHelper = layout;
        progressHelper = layout;
        return new BaseLoadingView(this) {
            @Override
            public View createView() {
                return layout;
            }
        };
    }

    /** The status view: a picture, a message and a retry button that runs reload(). */
    @Override
    public BaseErrorView createErrorView() {
        final LoadErrLayout layout = new LoadErrLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        errorView = layout;
        emptyView = layout;
        statusView = layout;
        emptyViewHelper = layout;
        emptyLayout = layout;
        return new BaseErrorView(this) {
            @Override
            public View createView() {
                return layout;
            }

            @Override
            public void setRetryListener(View.OnClickListener listener) {
                layout.setRetryListener(listener);
            }

            @Override
            public void setErrorText(CharSequence text) {
                layout.setErrText(text);
            }

            @Override
            public void showNetworkError() {
                layout.showNoNetImage();
            }
        };
    }

    @Override
    protected void release() {
        releaseResources();
        cleanup();
        clearState();
    }

    /** The bar from buildTitleBar, its other name. */
    @Override
    public BaseTitleBar createTitleBar() {
        return buildTitleBar();
    }

    /** The default bar: back button on the left, title in the middle. Null for no bar. */
    public BaseTitleBar buildTitleBar() {
        return new TitleBar(this);
    }

    protected void showLoading() {
        loadingView.show();
    }

    protected void showLoading(String message) {
        loadingView.showMessage(message);
    }

    protected void hideLoading() {
        loadingView.hide();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    /** Shows the status view over the content; callers set its text and retry. */
    protected void showErrorView() {
        errorView.show();
    }

    public void hideErrorView() {
        errorView.hide();
    }

    public void showStatusView() {
        showErrorView();
    }

    public void hideStatusView() {
        hideErrorView();
    }

    public void showEmpty() {
        showErrorView();
    }

    public void showEmptyView() {
        showErrorView();
    }

    public void hideEmpty() {
        hideErrorView();
    }

    public void hideEmptyView() {
        hideErrorView();
    }

    /** The content alone: loading and status views hidden. */
    public void showContent() {
        hideLoading();
        hideErrorView();
    }

    public void showContentView() {
        showContent();
    }

    public void resetState() {
        showContent();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(String message) {
        showToast(message);
    }

    protected void showMessageDialog(String message) {
        showToast(message);
    }

    /**
     * Last step of onCreate: a screen opened because the user was signed out (a login screen
     * started by the kick receiver) reacts to that here.
     */
    protected void onLogout() {
    }

    /** The status view's retry button runs this. */
    protected void reload() {
    }

    protected void refresh() {
    }

    protected void hookBeforeSetup() {
    }

    protected void applyStatusBarStyle() {
    }

    protected void hookAfterSetup() {
    }

    protected void initContentView() {
    }

    protected void setLayout() {
    }

    protected void setContentLayout() {
    }

    protected void initLayout() {
    }

    protected void setLayoutView() {
    }

    protected void setupLayout() {
    }

    protected void setContentView() {
    }

    protected void setGuideLayout() {
    }

    protected void initContent() {
    }

    protected void readIntentExtras() {
    }

    protected void readIntent() {
    }

    protected void handleIntent() {
    }

    protected void initExtras() {
    }

    protected void initIntentData() {
    }

    protected void initArguments() {
    }

    protected void initParams() {
    }

    protected void initContext() {
    }

    protected void initVariables() {
    }

    protected void initDefaults() {
    }

    protected void initAppConfig() {
    }

    protected void init() {
    }

    protected void prepare() {
    }

    protected void prepareData() {
    }

    protected void checkNetwork() {
    }

    protected void afterLoad() {
    }

    protected void buildRequestUrl() {
    }

    protected void initHelper() {
    }

    protected void initData() {
    }

    protected void initData3() {
    }

    protected void initData10() {
    }

    protected void initData13() {
    }

    protected void initData17() {
    }

    protected void initData25() {
    }

    protected void initData29() {
    }

    protected void initData31() {
    }

    protected void initData32() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void initView() {
    }

    protected void bindViews() {
    }

    protected void initWidgets() {
    }

    protected void initTitle() {
    }

    protected void initViewPager() {
    }

    protected void initFooter() {
    }

    protected void initState() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void initListener() {
    }

    protected void setClickListeners() {
    }

    protected void registerEventBus() {
    }

    protected void createHandler() {
    }

    protected void initHandler() {
    }

    protected void initDownloadManager() {
    }

    protected void initWebView() {
    }

    protected void configureWebView() {
    }

    protected void initAll() {
    }

    protected void bindData() {
    }

    protected void fillViews() {
    }

    protected void fillData() {
    }

    protected void refreshTitle() {
    }

    protected void updateViews() {
    }

    protected void resetViews() {
    }

    protected void setupGuideViews() {
    }

    protected void loadData() {
    }

    protected void loadContent() {
    }

    protected void onLoadData() {
    }

    protected void updateUI() {
    }

    protected void refreshUi() {
    }

    protected void onDataLoaded() {
    }

    protected void onPostStart() {
    }

    protected void releaseResources() {
    }

    protected void cleanup() {
    }

    protected void clearState() {
    }
}
