// Stand-in for the obfuscated name the app was built with for advrecyclerview's AbstractExpandableItemAdapter
// (its c.a_2); hands on to the served advrecyclerview 0.11.0: b() = getGroupCount, e(group) = getChildCount,
// f(group) = getGroupId, e(group, child) = getChildId, f(parent, type) = onCreateGroupViewHolder,
// e(parent, type) = onCreateChildViewHolder, a(holder, group, type) = onBindGroupViewHolder,
// a(holder, group, child, type) = onBindChildViewHolder, a(holder, group, x, y, expand) =
// onCheckCanExpandOrCollapseGroup, b(stable) = setHasStableIds.
package com.h6ah4i.android.widget.advrecyclerview.c;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

public abstract class a_2 extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    public abstract int b();

    public final void b(boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }

    public abstract int e(int groupPosition);

    public abstract long f(int groupPosition);

    public abstract long e(int groupPosition, int childPosition);

    public abstract RecyclerView.ViewHolder f(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder e(ViewGroup parent, int viewType);

    public abstract void a(RecyclerView.ViewHolder holder, int groupPosition, int viewType);

    public abstract void a(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType);

    public abstract boolean a(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand);

    @Override
    public int getGroupCount() {
        return b();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return e(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return f(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return e(groupPosition, childPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return f(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return e(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        a(holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
            int viewType) {
        a(holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y,
            boolean expand) {
        return a(holder, groupPosition, x, y, expand);
    }
}
