package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.personal.model.ResultInfo;

import java.util.List;

/**
 * 个人页横排的推荐应用：图标和名称
 */
public class AppRecommendAdapter extends BaseAdapter {

    private final Context context;
    private final List<ResultInfo> apps;

    public AppRecommendAdapter(Context context, List<ResultInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public ResultInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(20, 10, 20, 10);
        ImageView icon = new ImageView(context);
        item.addView(icon, new LinearLayout.LayoutParams(100, 100));
        TextView name = new TextView(context);
        name.setText(getItem(position).getAppName());
        item.addView(name);
        ImageLoader.loadImage(context, icon, getItem(position).getAppIcon(), R.drawable.main_class_icon);
        return item;
    }
}
