/*
 * Drives the mixed home feed. Each ColumnBean is mapped to an integer view type, HomePresenter
 * builds the matching BaseItemHolder for that type, and bindHolder hands the same type and the
 * bean back to the holder. The codes returned by getItemViewType are therefore the contract shared
 * with the presenter's factory. Before binding, a BannerHolder also receives its adapter position.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.holder.BannerHolder;
import com.obdera.accmobile.home.holder.BaseItemHolder;
import com.obdera.accmobile.home.presenter.HomePresenter;

import java.util.List;

/**
 * 首页分类模块
 */
public class HomeMixedAdapter extends RecyclerView.Adapter {

    private List<ColumnBean> items;
    private HomePresenter viewHolderFactory;


    public HomeMixedAdapter(HomePresenter viewHolderFactory, List<ColumnBean> items) {
        this.viewHolderFactory = viewHolderFactory;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is created or bound.
        return items == null ? 0 : items.size();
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
        // A BannerHolder is given its position before bindData runs, so bindData sees the current
        // page index.
        if (holder instanceof BannerHolder){
            ((BannerHolder)holder).setPageIndex(position);
        }
        holder.bindData(getItemViewType(position),items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).getType();
        String subType = items.get(position).getSubType();
        String style = items.get(position).getStyle();
        String flag = items.get(position).getFlag();
        // The type switch is used only when the flag is "1". A type that matches no case leaves
        // the switch and reaches the final return 0.
        if ("1".equals(flag)){
            switch (type) {
                case "rotate1":
                case "rotate-new":
                    return 5;//轮播图
                case "column":
                    return 6;//分类
                case "freeVideo":
                    return 1;//单列视频
                case "hotVideo":
                    // hotVideo is split further by style: "3" or "4" give 61, "2" gives 8, and any
                    // other style gives 0.
                    if("3".equals(style) || "4".equals(style)){
                        return 61;//高端直播
                    }else if("2".equals(style)){
                        return 8;//今日推荐
                    }else {
                        return 0;
                    }
                case "liveradio":
                    return 7;//直播
                case "horseRace":
                    return 13;//跑马灯
                case "application":
                    return 14;//应用 app
                case "news":
                    // news depends on subType: "2" gives 3, "3" gives 10, and any other value
                    // gives 0.
                    if("2".equals(subType)){
                        return 3;//窗口新闻 新闻
                    }else if("3".equals(subType)){
                        return 10;//窗口新闻 互动
                    }else return 0;
                case "teacher":
                    return 9;//考证秘籍
                case "weixinType":
                    return 24;
                case "bookshop":
                    return 26;
                case "taxclume":
                    return 25;//增值税法宝，个人所得税法宝
                case "taxquestion":
                    return 30;//个人所得税问答
                case "zhanwei":
                    return 29;//占位
            }
        }else if ("2".equals(flag)) {
            // With flag "2" only the style matters: "2" gives 11 and "3" gives 12. Other styles,
            // and flags other than "1" and "2", fall through to 0.
            if("2".equals(style)){//误差表格
                return 11;
            }else if ("3".equals(style)){//雷达图
                return 12;
            }
        }
        // 0 is the shared fallback for every combination not matched above.
        return 0;
    }

}
