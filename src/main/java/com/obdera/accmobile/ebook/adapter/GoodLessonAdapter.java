package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseItem;

import java.util.List;

/**
 * The courses that go with a book, one line each.
 */
public class GoodLessonAdapter extends RecyclerView.Adapter<GoodLessonAdapter.LessonHolder> {

    private final List<CourseItem> courses;
    private GoodLessonClickListener listener;

    public GoodLessonAdapter(Context context, List<CourseItem> courses) {
        this.courses = courses;
    }

    public void setOnItemClickListener(GoodLessonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonHolder holder, int position) {
        holder.textView.setText(courses.get(position).getCwareName());
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public interface GoodLessonClickListener {
        void onItemClick(int position);
    }

    class LessonHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        LessonHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.ebook_item_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
