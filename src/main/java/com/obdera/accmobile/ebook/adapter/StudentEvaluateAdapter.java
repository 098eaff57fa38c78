/*
 * Shows student evaluations as a RecyclerView list. Each row holds the name and content text of
 * the EvaluationItem at the same position, and the row count follows the size of the list passed
 * in.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.EbookProduct;

import java.util.List;

/**
 * 描    述：学生评价
 */
public class StudentEvaluateAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, so getItemCount follows the caller's list. Any change to that list needs
     * a notify call from whoever makes it.
     */
    private List<EbookProduct.EvaluationItem> items;

    public StudentEvaluateAdapter( Context context,List<EbookProduct.EvaluationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StudentEvaluateViewHolder) holder,position);
    }

    public StudentEvaluateViewHolder createHolder(ViewGroup parent, int viewType) {
        // No parent is passed to View.inflate, so the row root's layout attributes are not
        // resolved against the RecyclerView.
        View contentView = View.inflate(context, R.layout.studentevaluate_adapter_item, null);
        return new StudentEvaluateViewHolder(contentView);
    }

    public class StudentEvaluateViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView contentText;

        public StudentEvaluateViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_student_name);
            contentText = (TextView) view.findViewById(R.id.tv_student_content);
        }
    }

    /**
     * Both texts are set on every bind, so a recycled row never shows the previous evaluation.
     */
    public void bindHolder(StudentEvaluateViewHolder holder, final int position){
        holder.nameText.setText(items.get(position).getName());
        holder.contentText.setText(items.get(position).getContent());
    }
}
