/*
 * Drives a RecyclerView of ColumnBean rows. Holder creation is delegated to HomePresenter and
 * binding to each BaseItemHolder. getItemViewType turns a column's watch status, kind, column
 * style and video style into an integer. The same integer is handed to the presenter when a holder
 * is created and passed again to bindData, so the presenter must handle every number produced
 * here. A BannerHolder also receives its adapter position as a page index before its data is
 * bound.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.holder.BannerHolder;
import com.obdera.accmobile.home.holder.BaseItemHolder;
import com.obdera.accmobile.home.presenter.HomePresenter;

import java.util.List;

/**
 * 课程开通recyclerview adapter
 */

public class CourseRecyclerAdapter extends RecyclerView.Adapter {
    private HomePresenter presenter;
    private List<ColumnBean> items;
    public CourseRecyclerAdapter(HomePresenter presenter, List<ColumnBean> items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view.
        return null == items ? 0 : items.size();
    }

    /**
     * Every holder comes from the presenter, and the cast in onBindViewHolder depends on each one
     * being a BaseItemHolder.
     */
    public BaseItemHolder createHolder(ViewGroup parent, int type) {
        return presenter.createViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseItemHolder) holder, position);
    }

    public void bindHolder(BaseItemHolder holder, int sourcePos) {
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).setPageIndex(sourcePos);
        }

        // The view type is computed again from the item at bind time rather than read from the
        // holder.
        holder.bindData(getItemViewType(sourcePos), items.get(sourcePos));
    }

    @Override
    public int getItemViewType(int position) {
        // Any combination not matched below keeps type 0, including a null or unrecognised watch
        // status.
        int viewtype = 0;

        String columnKind = items.get(position).getColumnKind();
        String columnStyle = items.get(position).getColumnStyle();
        String columnVideoStyle = items.get(position).getVideoStyle();
        String watchStatus = items.get(position).getWatchStatus();

        // Watch status "1" branches on the column kind and then on a style. For example, kind
        // "hotVideo" with video style "3" gives 61, and kind "news" with column style "2" gives 3.
        if ("1".equals(watchStatus)) {
            // When watch status is "1", columnKind must not be null, because a switch on a null
            // String throws NullPointerException.
            switch (columnKind) {
                case "news":
                    if ("2".equals(columnStyle)) {
                        viewtype = 3;
                    } else if ("3".equals(columnStyle)) {
                        viewtype = 10;
                    } else {
                        viewtype = 0;
                    }

                    break;
                case "hotVideo":
                    if ("2".equals(columnVideoStyle)) {
                        viewtype = 8;
                    } else if ("4".equals(columnVideoStyle) || "3".equals(columnVideoStyle) || "1".equals(columnVideoStyle)) {
                        viewtype = 61;
                    } else {
                        viewtype = 0;
                    }
                    break;
                default:
                    viewtype = 0;
                    break;

            }
        } else if ("2".equals(watchStatus)) {

            // Watch status "2" ignores kind and column style. Video style "2" gives 11, "3" gives
            // 12, and anything else gives 0.
            if ("2".equals(columnVideoStyle)) {
                viewtype = 11;
            } else if ("3".equals(columnVideoStyle)) {
                viewtype = 12;
            } else {
                viewtype = 0;
            }
        }



        return viewtype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


}
