package com.obdera.accmobile.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.ui.MakeUpLessonActivity;
import com.obdera.accmobile.school.ui.MyRankActivity;
import com.obdera.accmobile.school.ui.RankManageActivity;
import com.obdera.accmobile.school.ui.SchoolClassesActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.obdera.accmobile.school.ui.SchoolStudyPlanActivity;

import java.util.List;

/**
 * 面授班首页功能图标。图标代码：1 课程表，2 补课记录，3 成绩（有权限的角色进成绩管理，其余看
 * 自己的排名），4 二维码签到（仅有权限的角色），5 学习计划。
 */
public class IndexIconAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<IndexIcon.IconListEntity> icons;
    private boolean hasPermission;

    public IndexIconAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setIcons(List<IndexIcon.IconListEntity> icons) {
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons == null ? 0 : icons.size();
    }

    @Override
    public IndexIcon.IconListEntity getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_icon_item, parent, false);
        }
        final IndexIcon.IconListEntity icon = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_school_icon)).setText(icon.getIconName());
        ImageLoader.loadImage(context, (ImageView) convertView.findViewById(R.id.iv_school_icon),
                icon.getIconUrl(), R.drawable.school_icon_default);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                open(icon.getIconCode());
            }
        });
        return convertView;
    }

    private void open(String code) {
        Class<?> target = null;
        if ("1".equals(code)) {
            target = SchoolScheduleActivity.class;
        } else if ("2".equals(code)) {
            target = MakeUpLessonActivity.class;
        } else if ("3".equals(code)) {
            target = hasPermission ? RankManageActivity.class : MyRankActivity.class;
        } else if ("4".equals(code) && hasPermission) {
            target = SchoolClassesActivity.class;
        } else if ("5".equals(code)) {
            target = SchoolStudyPlanActivity.class;
        }
        if (target != null) {
            activity.startActivity(new Intent(activity, target));
        }
    }
}
