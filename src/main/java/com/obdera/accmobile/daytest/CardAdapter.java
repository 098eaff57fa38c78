package com.obdera.accmobile.daytest;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.entity.Question;

import java.util.List;

/**
 * One card per subject for the day: the subject, the day, and whether its question can be
 * done. A tap or a long press on a card goes to the OnCardClickListener.
 */
public class CardAdapter extends BaseAdapter {

    private final Context context;
    private final List<CourseDetail> subjects;
    private final String practiceDate;
    private List<Question> questions;
    private OnCardClickListener listener;

    public CardAdapter(Context context, List<CourseDetail> subjects, String practiceDate) {
        this.context = context;
        this.subjects = subjects;
        this.practiceDate = practiceDate;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView card = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7f);
        card.setLayoutParams(new Gallery.LayoutParams(width, width * 4 / 3));
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.WHITE);
        card.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        Question question = questions != null && position < questions.size() ? questions.get(position) : null;
        String state = question == null || question.isEmpty() ? "今日暂无题目" : "点击开始练习";
        card.setText(subjects.get(position).getCourseName() + "\n\n" + practiceDate + "\n\n" + state);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(position);
                }
            }
        });
        card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCardLongClick(position);
                }
                return true;
            }
        });
        return card;
    }

    public interface OnCardClickListener {
        void onCardClick(int position);

        void onCardLongClick(int position);
    }
}
