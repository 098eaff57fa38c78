package com.obdera.accmobile.home.presenter;

import android.view.ViewGroup;

import com.obdera.accmobile.home.holder.BaseItemHolder;

/**
 * 按视图类型创建首页模块的 holder
 */
public interface HomePresenter {

    BaseItemHolder createItemHolder(ViewGroup parent, int viewType);

    BaseItemHolder createViewHolder(ViewGroup parent, int viewType);
}
