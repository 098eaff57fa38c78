package com.obdera.accmobile.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of BaseRecyclerAdapter; subclasses find their views in the constructor.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's position in the RecyclerView's adapter (headers of a wrapping adapter included). */
    public int getItemPosition() {
        return getAdapterPosition();
    }
}
