package com.obdera.accmobile.coursefree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;
import com.obdera.accmobile.coursefree.holder.ViewHolderFactory;
import com.obdera.accmobile.coursefree.viewholder.BaseCourseHolder;

import java.util.List;

/**
 * The blocks of a subject page, each drawn by the holder the factory gives for its type.
 */
public class CourseFreeListAdapter extends RecyclerView.Adapter<BaseCourseHolder> {

    private final ViewHolderFactory factory;
    private final String subjectId;
    private List<CourseFreeInfo> infos;

    public CourseFreeListAdapter(ViewHolderFactory factory, List<CourseFreeInfo> infos, String subjectId) {
        this.factory = factory;
        this.infos = infos;
        this.subjectId = subjectId;
    }

    public void setData(List<CourseFreeInfo> infos) {
        this.infos = infos;
    }

    @Override
    public int getItemViewType(int position) {
        return infos.get(position).getType();
    }

    @Override
    public BaseCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType, subjectId);
    }

    @Override
    public void onBindViewHolder(BaseCourseHolder holder, int position) {
        holder.bind(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }
}
