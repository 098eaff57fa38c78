/*
 * Lists the names of menu items in a RecyclerView and reports each tap to an
 * OnPopupItemSelectedListener, together with the previously tapped position. Each row's selected
 * state comes from a Boolean list supplied by the caller and indexed like items, so selections
 * needs at least as many entries as items. The adapter only reads that list and calls no notify
 * method itself.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.ClassifyMenu;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ClassifyMenu.Group.Item> items;
    private OnPopupItemSelectedListener listener;
    private ArrayList<Boolean> selections;
    /**
     * Last tapped position. It is 0 before any tap, so the first tap reports 0 as the old
     * position.
     */
    private int selectedPosition;
    public interface OnPopupItemSelectedListener {
        void onPopupItemSelected(TextView selectedItem,int position,int oldSelectedPosition);
    }

    public PopupListAdapter(Context context, List<ClassifyMenu.Group.Item> items,ArrayList<Boolean> selections) {
        this.context = context;
        this.items = items;
        this.selections = selections;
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
        bindHolder((PopupViewHolder) holder, position);
    }

    public class PopupViewHolder extends RecyclerView.ViewHolder {
        private final TextView popupText;

        public PopupViewHolder(View view) {
            super(view);
            popupText = (TextView)view.findViewById(R.id.popup_recyclerView_tv);
        }
    }

    public PopupViewHolder createHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(context,R.layout.popup_recyclerview_item,null);
        return new PopupViewHolder(contentView);
    }

    public void setListener(OnPopupItemSelectedListener listener){
        this.listener = listener;
    }

    public void bindHolder(final PopupViewHolder holder, final int position){
        // The selected state is read from selections on every bind, so a recycled row shows the
        // state of its new position.
        holder.popupText.setSelected(selections.get(position));
        holder.popupText.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The listener runs before selectedPosition moves, which is why it receives the
                // earlier tap. For example, taps on 2 and then 5 report (2, 0) and then (5, 2).
                listener.onPopupItemSelected(holder.popupText,position,selectedPosition);
                selectedPosition = position;
            }
        });
    }
}
