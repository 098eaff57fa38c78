package com.obdera.accmobile.exam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.PaperActivity;

import java.util.ArrayList;

/**
 * 试卷列表：试卷名与未做/错题/收藏数，已下载的标注出来；点击进入做题
 */
public class PaperAdapter<T> extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<ExamPaper> papers;
    private final ExamCenter center;
    private final CourseDetail subject;

    public PaperAdapter(Activity activity, ArrayList<ExamPaper> papers, ExamCenter center, CourseDetail subject) {
        this.activity = activity;
        this.papers = papers;
        this.center = center;
        this.subject = subject;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(activity);
            int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(0xFF333333);
        }
        final ExamPaper paper = papers.get(position);
        view.setText(paper.getName() + ("1".equals(paper.getDownloadFlag()) ? "（已下载）" : "")
                + "\n未做 " + paper.getUndoneCount() + "  错题 " + paper.getWrongCount()
                + "  收藏 " + paper.getFavoriteCount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof PaperActivity) {
                    // 回到列表时刷新这一项的未做/错题/收藏数
                    ((PaperActivity) activity).setPendingPosition(position);
                }
                Intent intent = new Intent(activity, DoQuestionActivity.class);
                intent.putExtra("center", center);
                intent.putExtra("paper", paper);
                intent.putExtra("subject", subject);
                intent.putExtra("cmd", 0);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
