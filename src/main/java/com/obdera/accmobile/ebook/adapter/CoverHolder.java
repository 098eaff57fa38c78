package com.obdera.accmobile.ebook.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * A book in a list: its cover, its name and a selection mark (hidden unless used).
 */
public class CoverHolder extends RecyclerView.ViewHolder {

    public final ImageView coverView;
    public final ImageView selectView;
    public final TextView titleView;

    public CoverHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_cover_item, parent, false));
        coverView = (ImageView) itemView.findViewById(R.id.ebook_item_cover);
        selectView = (ImageView) itemView.findViewById(R.id.ebook_item_select);
        titleView = (TextView) itemView.findViewById(R.id.ebook_item_title);
    }

    /** Sends clicks on the item to listener with the item's position. */
    public void onClick(final PositionListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPosition(getAdapterPosition());
                }
            }
        });
    }

    public interface PositionListener {
        void onPosition(int position);
    }
}
