package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduDetailBean;

import java.util.List;

/**
 * The subjects of a category, with their major; a tap opens the subject's page.
 */
public class CourseFreeSubjectAdapter extends RecyclerView.Adapter<CourseFreeSubjectAdapter.SubjectHolder> {

    private final Context context;
    private List<MajorEduDetailBean> subjects;

    public CourseFreeSubjectAdapter(Context context, List<MajorEduDetailBean> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    public void setData(List<MajorEduDetailBean> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SubjectHolder(text);
    }

    @Override
    public void onBindViewHolder(SubjectHolder holder, int position) {
        final MajorEduDetailBean subject = subjects.get(position);
        String major = subject.getMajorName();
        holder.text.setText(major == null || major.length() == 0 ? subject.getSubjectName()
                : subject.getSubjectName() + "  (" + major + ")");
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseFreeSubjectActivity.class);
                intent.putExtra("subjectID", subject.getSubjectID());
                intent.putExtra("subjectName", subject.getSubjectName());
                intent.putExtra("image", subject.getImgUrl());
                intent.putExtra("majorID", subject.getMajorID());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    static class SubjectHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SubjectHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
