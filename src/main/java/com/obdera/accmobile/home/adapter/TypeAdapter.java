package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.TypeBean;
import com.obdera.accmobile.home.holder.RecommendColumnHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部考试页：每个分类一行，下面是它的二级类目；编辑模式下可调整“我的辅导”
 */
public class TypeAdapter extends RecyclerView.Adapter<RecommendColumnHolder> {

    private List<TypeBean> data = new ArrayList<>();
    private boolean editMode;

    public void setData(List<TypeBean> list) {
        data = list == null ? new ArrayList<TypeBean>() : list;
    }

    public List<TypeBean> getData() {
        return data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecommendColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendColumnHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item_type, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecommendColumnHolder holder, int position) {
        holder.bindData(data.get(position), editMode, this);
    }
}
