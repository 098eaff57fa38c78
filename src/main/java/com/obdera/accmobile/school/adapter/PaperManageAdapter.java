package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;

import java.util.List;

/**
 * 老师的试卷列表：名称、更新时间、是否已发布
 */
public class PaperManageAdapter extends BaseAdapter {
    private List<TeacherPaper.PaperEntity> papers;
    private Context context;

    public PaperManageAdapter(List<TeacherPaper.PaperEntity> papers, Context context) {
        this.papers = papers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return papers == null ? 0 : papers.size();
    }

    @Override
    public TeacherPaper.PaperEntity getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_paper_item, parent, false);
        }
        TeacherPaper.PaperEntity paper = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_paper_name)).setText(paper.getPaperName());
        ((TextView) convertView.findViewById(R.id.tv_paper_time)).setText(paper.getUpdateTime());
        ((TextView) convertView.findViewById(R.id.tv_paper_status)).setText("1".equals(paper.getIsRelease()) ? "已发布" : "未发布");
        return convertView;
    }
}
