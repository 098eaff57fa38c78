package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.CourseEntity;
import com.obdera.accmobile.home.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章：每行为勋章图、名称和说明；可点亮（lightStatus 为 "1"）的勋章说明处显示“点亮”，点它回调 onLightClick，
 * 点行回调 onMedalClick。
 */
public class InfoMedalAdapter extends BaseAdapter {

    public interface OnMedalItemListener {
        void onMedalClick(CourseEntity medal);

        void onLightClick(CourseEntity medal);
    }

    private final Context context;
    private final OnMedalItemListener listener;
    private List<CourseEntity> medals;

    public InfoMedalAdapter(Context context, List<CourseEntity> medals, OnMedalItemListener listener) {
        this.context = context;
        this.listener = listener;
        setMedals(medals);
    }

    public void setMedals(List<CourseEntity> medals) {
        this.medals = medals == null ? new ArrayList<CourseEntity>() : medals;
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    @Override
    public CourseEntity getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_adapter_item, parent, false);
        }
        HomeBaseAdapter.ItemHolder holder = new HomeBaseAdapter.ItemHolder(view);
        final CourseEntity medal = getItem(position);
        ImageLoader.loadImage(context, holder.image, medal.getMedalImg(), R.drawable.p_mrt_bg1);
        holder.title.setText(medal.getMedalName());
        boolean canLight = "1".equals(medal.getLightStatus());
        holder.desc.setText(canLight ? "点亮" : medal.getDescribe());
        holder.desc.setOnClickListener(!canLight ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLightClick(medal);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMedalClick(medal);
            }
        });
        return view;
    }
}
