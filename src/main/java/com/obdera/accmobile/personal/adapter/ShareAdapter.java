package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.personal.model.AccountInfo;

import java.util.List;

/**
 * 个人页的分享（邀请）活动列表：图标和标题
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {

    private final Context context;
    private final List<AccountInfo> items;

    public ShareAdapter(Context context, List<AccountInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AccountInfo item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoader.loadImage(context, holder.icon, item.getIconUrl(), R.drawable.main_class_icon);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(LinearLayout row) {
            super(row);
            icon = new ImageView(row.getContext());
            title = new TextView(row.getContext());
            row.addView(icon, new LinearLayout.LayoutParams(80, 80));
            row.addView(title);
        }
    }
}
