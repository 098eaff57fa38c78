package com.telnofen.questionlibray.common;

/**
 * 问答模块页面的基类：沿用 App 的页面骨架（标题栏、加载层、错误层），
 * 子类按 initContentView、initData、initViews、initListeners 的顺序搭建页面，销毁时 releaseResources。
 */
public abstract class BaseModelActivity extends com.obdera.accmobile.app.ui.BaseModelActivity {

    @Override
    protected abstract void initContentView();

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initViews();

    @Override
    protected abstract void initListeners();

    @Override
    protected abstract void releaseResources();
}
