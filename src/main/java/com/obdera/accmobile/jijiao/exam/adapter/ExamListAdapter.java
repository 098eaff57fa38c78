package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.exam.bean.ExamPaper;

import java.util.List;

/**
 * Exam papers: title, time allowed and attempts made of those allowed; papers that can't be taken
 * now are greyed.
 */
public class ExamListAdapter extends BaseAdapter {

    private final Context context;
    private List<ExamPaper> papers;

    public ExamListAdapter(Context context, List<ExamPaper> papers) {
        this.context = context;
        this.papers = papers;
    }

    public void setData(List<ExamPaper> papers) {
        this.papers = papers;
    }

    @Override
    public int getCount() {
        return papers == null ? 0 : papers.size();
    }

    @Override
    public ExamPaper getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        ExamPaper paper = getItem(position);
        view.setTextColor(Color.parseColor("0".equals(paper.getIsCanExam()) ? "#999999" : "#333333"));
        view.setText(paper.getTitle() + "\n时长：" + paper.getExamTotalTime() + "分钟  已考：" + paper.getUserExamNum()
                + "/" + paper.getExamMaxNum() + "次");
        return view;
    }
}
