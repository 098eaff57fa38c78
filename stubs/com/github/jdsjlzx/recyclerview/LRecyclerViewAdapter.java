// Stand-in for LRecyclerView's LRecyclerViewAdapter (com.github.jdsjlzx), not served by a registry. Wraps the
// app's adapter: rows are [refresh header][header views][app items][footer view][load-more footer]; the two
// outer rows come from the LRecyclerView it is set on.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_LOAD_MORE = 10002;
    private static final int TYPE_HEADER_BASE = 10003;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<View>();
    private View footer;
    private OnItemClickListener itemClickListener;
    LRecyclerView owner;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + innerOffset(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + innerOffset(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + innerOffset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + innerOffset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    /** One footer view at a time: a new one replaces the old. */
    public void addFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headers.isEmpty() ? null : headers.get(0);
    }

    public void removeHeaderView() {
        if (!headers.isEmpty()) {
            headers.remove(0);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView() {
        if (footer != null) {
            footer = null;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        notifyDataSetChanged();
    }

    private boolean hasRefreshHeader() {
        return owner != null && owner.hasRefreshHeader();
    }

    private boolean hasLoadMoreFooter() {
        return owner != null && owner.hasLoadMoreFooter();
    }

    private int innerOffset() {
        return (hasRefreshHeader() ? 1 : 0) + headers.size();
    }

    @Override
    public int getItemCount() {
        return innerOffset() + inner.getItemCount() + (footer != null ? 1 : 0) + (hasLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasRefreshHeader() && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        int p = position - (hasRefreshHeader() ? 1 : 0);
        if (p < headers.size()) {
            return TYPE_HEADER_BASE + p;
        }
        p -= headers.size();
        if (p < inner.getItemCount()) {
            return inner.getItemViewType(p);
        }
        p -= inner.getItemCount();
        return (footer != null && p == 0) ? TYPE_FOOTER : TYPE_LOAD_MORE;
    }

    private boolean isInnerType(int viewType) {
        return viewType < TYPE_REFRESH_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isInnerType(viewType)) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = owner.refreshHeader;
        } else if (viewType == TYPE_LOAD_MORE) {
            view = owner.loadMoreFooter;
        } else if (viewType == TYPE_FOOTER) {
            view = footer;
        } else {
            view = headers.get(viewType - TYPE_HEADER_BASE);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bind(holder, position, payloads);
    }

    private void bind(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int p = position - innerOffset();
        if (p < 0 || p >= inner.getItemCount()) {
            return;
        }
        if (payloads == null) {
            inner.onBindViewHolder(holder, p);
        } else {
            inner.onBindViewHolder(holder, p, payloads);
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition() - innerOffset();
                    if (itemClickListener != null && at >= 0 && at < inner.getItemCount()) {
                        itemClickListener.onItemClick(v, at);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (!isInnerType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return old == null ? 1 : old.getSpanSize(position - innerOffset());
                }
            });
        }
        inner.onAttachedToRecyclerView(recyclerView);
    }
}
