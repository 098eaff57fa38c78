package com.obdera.baseui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.bar.ActivityNavigationBar;
import com.obdera.baseui.activity.bar.ActivityToolBar;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.baseui.activity.view.BaseView;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;

/**
 * An activity whose content sits under a title bar (and an optional navigation bar) and above an
 * optional tool bar. The loading and error views lie over the content, hidden until shown. The
 * bars and views come from the create methods, called once in onCreate; a null one is left out.
 * setContentView puts the layout into the content area.
 */
public abstract class BaseTitleActivity extends FragmentActivity {
    protected Context context;
    protected BaseTitleBar titleBar;
    /** The same bar as titleBar. */
    protected BaseTitleBar baseTitleBar;
    protected BaseLoadingView loadingView;
    protected BaseErrorView errorView;
    protected ActivityNavigationBar navigationBar;
    protected ActivityToolBar toolBar;
    private FrameLayout contentFrame;

    public abstract BaseTitleBar createTitleBar();

    public abstract BaseLoadingView createLoadingView();

    public abstract BaseErrorView createErrorView();

    public ActivityNavigationBar createNavigationBar() {
        return null;
    }

    public ActivityToolBar createToolBar() {
        return null;
    }

    /** Frees what the screen holds; called from onDestroy. */
    protected abstract void release();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        titleBar = createTitleBar();
        baseTitleBar = titleBar;
        navigationBar = createNavigationBar();
        toolBar = createToolBar();
        loadingView = createLoadingView();
        errorView = createErrorView();
        // The view is built first: some bars hand out their buttons without building it.
        if (titleBar != null && titleBar.getView() != null && titleBar.getLeftButton() != null) {
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, ensureFrame(), false);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout frame = ensureFrame();
        frame.removeAllViews();
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addHidden(frame, loadingView);
        addHidden(frame, errorView);
    }

    /** Also shows the title in the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null && title != null) {
            titleBar.setTitle(title.toString());
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Builds the frame on first use: title bar (inside its own FrameLayout), navigation bar,
     * content area, tool bar.
     */
    private FrameLayout ensureFrame() {
        if (contentFrame == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            if (titleBar != null && titleBar.getView() != null) {
                FrameLayout titleContainer = new FrameLayout(this);
                titleContainer.addView(titleBar.getView());
                root.addView(titleContainer, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            addBar(root, navigationBar);
            contentFrame = new FrameLayout(this);
            root.addView(contentFrame, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            addBar(root, toolBar);
            super.setContentView(root);
        }
        return contentFrame;
    }

    private void addBar(LinearLayout root, BaseView bar) {
        if (bar != null && bar.getView() != null) {
            root.addView(bar.getView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addHidden(FrameLayout frame, BaseView part) {
        if (part != null && part.getView() != null) {
            if (part.getView().getParent() != null) {
                ((ViewGroup) part.getView().getParent()).removeView(part.getView());
            }
            frame.addView(part.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            part.hide();
        }
    }
}
