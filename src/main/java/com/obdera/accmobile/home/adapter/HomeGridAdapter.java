/*
 * Feeds a menu of ColumnBean entries into holders built by HomePresenter, which acts as the
 * factory for whatever view type getItemViewType picks. Binding passes that same computed type and
 * the bean to BaseItemHolder.bindData, so the factory and the holder must agree on the codes.
 * Codes 11 and 12 are the same numbers HomeMixedAdapter uses for its flag 2 styles.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.holder.BaseItemHolder;
import com.obdera.accmobile.home.presenter.HomePresenter;

import java.util.List;

/**
 * 首页目录菜单
 */
public class HomeGridAdapter extends RecyclerView.Adapter {

    private List<ColumnBean> items;
    private HomePresenter viewHolderFactory;
    private boolean[] selected;

    public HomeGridAdapter(HomePresenter viewHolderFactory, List<ColumnBean> items) {
        this.viewHolderFactory = viewHolderFactory;
        this.items = items;
        // The selection array is sized to the list only when the list is non-empty; otherwise it
        // stays null.
        if (null != items && items.size() > 0) selected = new boolean[items.size()];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseItemHolder createHolder(ViewGroup parent, int viewType){
        return  viewHolderFactory.createItemHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseItemHolder) holder,position);
    }

    public void bindHolder(BaseItemHolder holder, int position){
        holder.bindData(getItemViewType(position),items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        String style = items.get(position).getStyle();
        String flag = items.get(position).getFlag();
        // The flag takes priority over the style. Flag "1" gives 1418; otherwise style "3" gives
        // 12; any other case, including null flag or style, gives 11.
        return "1".equals(flag)?1418:"3".equals(style)?12:11;
    }

}
