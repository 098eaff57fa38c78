/*
 * Lists one PracticePaper in a RecyclerView and picks the rows by paper name. "实训" shows its items
 * by title, "资源" shows its records by user answer, and any other name yields no rows. Every row
 * uses one layout and a PracticeViewHolder, and a click hands the element bound to that row, cast
 * to S, to the ChapterClickListener.
 */
package com.obdera.accmobile.wzwpractice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.player.viewmodel.holder.PracticeViewHolder;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.wzwpractice.model.PracticeItem;
import com.obdera.accmobile.wzwpractice.model.PracticePaper;
import com.obdera.accmobile.wzwpractice.model.PracticeRecord;

public class ResourceAdapter<S> extends RecyclerView.Adapter{
    private PracticePaper dataSource;
    private ChapterClickListener<S> clickListener;
    /**
     * Scratch slot for the element just bound; it changes on every bind, so bindItem copies it
     * before creating the click listener.
     */
    private S root;

    public ResourceAdapter(PracticePaper source ,ChapterClickListener<S>clickListener) {
        dataSource = source;
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        int count = 0;
        if (dataSource != null) {
            // A null paper name makes the String switch throw a NullPointerException.
            switch (dataSource.getPaperName()) {
                case "实训":
                    if (dataSource.getItems() != null) {
                        count = dataSource.getItems().size();
                    }
                    break;
                case "资源":
                    if (dataSource.getRecords() != null) {
                        count = dataSource.getRecords().size();
                    }
                    break;
            }
        }
       return count;
    }

    /**
     * viewType is ignored, as there is only one row type.
     */
    public PracticeViewHolder createChildHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.player_video_child_item, parent, false);
        return new PracticeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PracticeViewHolder) holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    /**
     * Relies on getItemCount: rows exist only when the matching list is non-null, so get(position)
     * is in range.
     */
    public void bindItem(final PracticeViewHolder holder, int position) {
       if (dataSource != null) {
            switch (dataSource.getPaperName()) {
                case "实训":
                        PracticeItem item = dataSource.getItems().get(position);
                        holder.titleText.setText(item.getTitle());
                        // This cast is unchecked; a mismatch with S only shows up where the
                        // listener uses the element.
                        root = (S)item;
                    break;
                case "资源":
                        PracticeRecord record = dataSource.getRecords().get(position);
                        holder.titleText.setText(record.getUserAnswer());
                        root = (S) record;
                    break;
            }
            // Without this copy, every row's listener would read root as left by the latest bind
            // and report the wrong element.
            final S clickedItem = root;
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    clickListener.onChapterClick(clickedItem);
                }
            });
        }
    }
}
