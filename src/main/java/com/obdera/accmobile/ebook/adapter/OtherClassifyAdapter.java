/*
 * Shows a list of book entries in a RecyclerView, each row with a cover, badge, title, prices and
 * action buttons, and forwards taps to one OnClassifyActionListener by row position.
 * onCreateViewHolder inflates a row through createHolder. onBindViewHolder casts it to
 * ClassifyViewHolder and fills it in bindHolder, which picks the visible buttons and price layout
 * from the entry's sale status, ebook type and read flag. The items list given to the constructor
 * is the adapter's backing list. refreshData clears or appends to it in place, so the caller's
 * list changes too. setListener must be called before any row is tapped, because every click
 * handler calls the listener directly.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.ClassifyData;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.baseui.activity.view.StatusView;

import java.util.List;

public class OtherClassifyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ClassifyData.BookEntity> items;
    /**
     * Receives every row and button tap. It is null until setListener is called.
     */
    private OnClassifyActionListener listener;

    /**
     * Each callback gets the adapter position the row was bound at, which is an index into items.
     */
    public interface OnClassifyActionListener {
        void onDetailClick(int position);
        void onBuyClick(int position);
        void onReadClick(int position);
        void onReserveClick(int position);
        void onProbationClick(int position);
    }

    /**
     * Keeps a reference to items rather than a copy. getItemCount and bindHolder read it, and
     * refreshData changes it.
     */
    public OtherClassifyAdapter(Context context, List<ClassifyData.BookEntity> items) {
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
        bindHolder((ClassifyViewHolder) holder, position);
    }

    /**
     * Looks up each row view once, when the holder is created, so later binds of a recycled row
     * reuse the same references.
     */
    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView titleText;
        private final TextView originalPriceText;
        private final TextView currentPriceText;
        private final TextView readText;
        private final TextView buyText;
        private final TextView reserveText;
        private final TextView probationReadText;
        private final ImageView ebookIcon;

        public ClassifyViewHolder(View view) {
            super(view);
            coverView = ((ImageView) view.findViewById(R.id.iv_book_cover));
            ebookIcon = ((ImageView) view.findViewById(R.id.iv_isEBook_PBook));
            titleText = ((TextView) view.findViewById(R.id.tv_title_content));
            originalPriceText = ((TextView) view.findViewById(R.id.tv_original_price));
            currentPriceText = ((TextView) view.findViewById(R.id.tv_current_price));
            readText = ((TextView) view.findViewById(R.id.tv_read));
            buyText = ((TextView) view.findViewById(R.id.tv_buy));
            reserveText = ((TextView) view.findViewById(R.id.tv_reserve));
            probationReadText = ((TextView) view.findViewById(R.id.tv_probation_read));
        }
    }

    /**
     * View.inflate gets no parent here, so the row root's layout attributes are not resolved
     * against the RecyclerView.
     */
    public ClassifyViewHolder createHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(context, R.layout.other_classify_recyclerview_item, null);
        return new ClassifyViewHolder(contentView);
    }

    public void setListener(OnClassifyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each branch sets the visibility of all five price and button views and the current price
     * text, because a recycled holder keeps whatever the previous row left. There are three
     * layouts. Sale status 1 shows only reserve. Otherwise ebook type 1 shows read when the read
     * flag is 1, or buy plus probation when it is not. Any other type shows buy alone.
     */
    public void bindHolder(ClassifyViewHolder holder, final int position) {
        ClassifyData.BookEntity itemData = items.get(position);
        Log.d("--->是否预定", "" + itemData.isReserved());
        holder.titleText.setText(itemData.getTitle());
        // Sale status 1 hides the original price whatever its value and shows only the current
        // price next to the reserve button.
        if (itemData.getSaleStatus() == 1) {
            //预售
            holder.reserveText.setVisibility(View.VISIBLE);
            holder.buyText.setVisibility(View.GONE);
            holder.readText.setVisibility(View.GONE);
            holder.probationReadText.setVisibility(View.GONE);
            holder.originalPriceText.setVisibility(View.GONE);
            holder.currentPriceText.setText("￥" + String.valueOf(itemData.getPrice()));
            if (itemData.getEbookType() == 1) {
                loadCoverAndBadge(itemData.getCoverUrl(), holder.coverView, holder.ebookIcon, itemData.getEbookType());
            } else {
                loadCoverAndBadge(itemData.getCoverUrl(), holder.coverView, holder.ebookIcon, itemData.getEbookType());
            }
        } else {
            //正售
            if (itemData.getEbookType() == 1) {
                loadCoverAndBadge(itemData.getCoverUrl(), holder.coverView, holder.ebookIcon, itemData.getEbookType());
                if (itemData.getReadFlag() == 1) {
                    holder.reserveText.setVisibility(View.GONE);
                    holder.buyText.setVisibility(View.GONE);
                    holder.readText.setVisibility(View.VISIBLE);
                    holder.probationReadText.setVisibility(View.GONE);
                    // An original price of 0 hides the struck-through field and leaves only the
                    // current price with its ￥ prefix.
                    if (itemData.getOriginalPrice() == 0) {
                        holder.originalPriceText.setVisibility(View.GONE);
                        holder.currentPriceText.setText("￥" + String.valueOf(itemData.getPrice()));
                    } else {
                        // The original price is shown without the ￥ prefix and struck through from
                        // index 0 to its full string length. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
                        // span from spreading to text inserted at either end.
                        String originalPriceStr = String.valueOf(itemData.getOriginalPrice());
                        SpannableString spannableString = new SpannableString(originalPriceStr);
                        StrikethroughSpan stringSpan = new StrikethroughSpan();
                        spannableString.setSpan(stringSpan, 0, originalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.originalPriceText.setVisibility(View.VISIBLE);
                        holder.originalPriceText.setText(spannableString);
                        holder.currentPriceText.setText("￥"+itemData.getPrice());
                    }
                } else {
                    holder.buyText.setVisibility(View.VISIBLE);
                    holder.probationReadText.setVisibility(View.VISIBLE);
                    holder.reserveText.setVisibility(View.GONE);
                    holder.readText.setVisibility(View.GONE);
                    if (itemData.getOriginalPrice() == 0) {
                        holder.originalPriceText.setVisibility(View.GONE);
                        holder.currentPriceText.setText("￥" + String.valueOf(itemData.getPrice()));
                    } else {
                        String originalPriceStr = String.valueOf(itemData.getOriginalPrice());
                        SpannableString spannableString = new SpannableString(originalPriceStr);
                        StrikethroughSpan stringSpan = new StrikethroughSpan();
                        spannableString.setSpan(stringSpan, 0, originalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.originalPriceText.setVisibility(View.VISIBLE);
                        holder.originalPriceText.setText(spannableString);
                        holder.currentPriceText.setText("￥"+itemData.getPrice());
                    }
                }
            } else {
                // Any ebook type other than 1 gets buy as its only button, with no probation
                // option and the same price rules as above.
                loadCoverAndBadge(itemData.getCoverUrl(), holder.coverView, holder.ebookIcon, itemData.getEbookType());
                holder.buyText.setVisibility(View.VISIBLE);
                holder.probationReadText.setVisibility(View.GONE);
                holder.reserveText.setVisibility(View.GONE);
                holder.readText.setVisibility(View.GONE);
                if (itemData.getOriginalPrice() == 0) {
                    holder.originalPriceText.setVisibility(View.GONE);
                    holder.currentPriceText.setText("￥" + String.valueOf(itemData.getPrice()));
                } else {
                    String originalPriceStr = String.valueOf(itemData.getOriginalPrice());
                    SpannableString spannableString = new SpannableString(originalPriceStr);
                    StrikethroughSpan stringSpan = new StrikethroughSpan();
                    spannableString.setSpan(stringSpan, 0, originalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                    holder.originalPriceText.setText(spannableString);
                    holder.currentPriceText.setText("￥"+itemData.getPrice());
                }
            }
        }

        // Handlers are replaced on every bind and capture position as it was at that bind. The
        // index a callback reports matches items as they were then. The notifyDataSetChanged calls
        // in refreshData cause rows to be bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onDetailClick(position);
            }
        });
        // Buttons set to GONE above keep their handlers but receive no taps while hidden.
        holder.buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onBuyClick(position);
            }
        });
        holder.readText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onReadClick(position);
            }
        });
        holder.reserveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onReserveClick(position);
            }
        });
        holder.probationReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onProbationClick(position);
            }
        });
    }

    /**
     * Type 0 and type 1 each load their own badge drawable. Any other value leaves the badge
     * ImageView as it was. The cover is loaded from coverUrl for every type.
     */
    public void loadCoverAndBadge(String coverUrl, ImageView coverImageView, ImageView badge, int eBookFlag) {
        switch (eBookFlag) {
            case 0:
                ActivityTransition.loadBadge(context,badge , R.drawable.dzs_icon_zzs);
                break;
            case 1:
                ActivityTransition.loadBadge(context,badge, R.drawable.dzs_icon_dzs);
                break;
            default:
                break;
        }
        ActivityTransition.loadCover(context, coverImageView, coverUrl);
    }

    /**
     * A null list is ignored. Page 1 replaces the items and later pages append, so page 1 with 10
     * entries and then page 2 with 10 gives 20 rows. An empty page 1 keeps the current items and
     * shows the StatusView with the no-data message. An empty later page appends nothing but still
     * notifies.
     */
    public void refreshData(List<ClassifyData.BookEntity> list, StatusView view, int pageNumber) {
        if (list != null) {
            if (pageNumber == 1) {
                if (list.size() > 0) {
                    items.clear();
                    items.addAll(list);
                    notifyDataSetChanged();
                } else {
                    view.show();
                    view.setMessage(R.string.not_classifyData);
                }

            } else {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
}
