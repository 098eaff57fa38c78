package com.obdera.accmobile.home.adapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.LiveMenuItem;
import com.obdera.accmobile.home.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播辅导分类菜单。"tab_menu" 模式（直播首页）最多显示 9 项，多出时第 10 项为“更多”；
 * "tab_all" 模式显示全部。点击时回调完整列表和所点的项，“更多”的项为 null。
 */
public class TabMenuAdapter extends HomeBaseAdapter<LiveMenuItem> {

    public interface OnMenuClickListener {
        void onClick(ArrayList<LiveMenuItem> list, LiveMenuItem item);
    }

    private static final int MENU_SIZE = 9;

    private final boolean limited;
    private ArrayList<LiveMenuItem> allItems = new ArrayList<>();
    private OnMenuClickListener listener;

    public TabMenuAdapter(String mode) {
        this.limited = "tab_menu".equals(mode);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(List<? extends LiveMenuItem> list) {
        allItems = list == null ? new ArrayList<LiveMenuItem>() : new ArrayList<LiveMenuItem>(list);
        if (limited && allItems.size() > MENU_SIZE) {
            List<LiveMenuItem> shown = new ArrayList<>(allItems.subList(0, MENU_SIZE));
            LiveMenuItem more = new LiveMenuItem();
            more.setCourseName("更多");
            more.setImageUrl("");
            shown.add(more);
            super.setData(shown);
        } else {
            super.setData(allItems);
        }
    }

    public void setMenuList(ArrayList<LiveMenuItem> list) {
        setData(list);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    protected int imageHeight() {
        return 40;
    }

    @Override
    protected void bind(ItemHolder holder, LiveMenuItem item, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, item.getImageUrl(), R.drawable.p_mrt_bg1);
        holder.title.setText(item.getCourseName());
        holder.title.setGravity(android.view.Gravity.CENTER);
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener == null) {
            return;
        }
        boolean isMore = limited && allItems.size() > MENU_SIZE && position == MENU_SIZE;
        listener.onClick(allItems, isMore ? null : data.get(position));
    }
}
