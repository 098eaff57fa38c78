/*
 * Lists category books in a RecyclerView, where each row shows a cover, a type icon, a title,
 * prices and action buttons chosen from the book's reserve, type, purchase and trial flags.
 * bindHolder decides which of the reserve, buy, read and trial buttons are visible and whether a
 * struck-through original price appears. It then wires each button to the matching
 * ClassifyListener method with the row position. setBooks and setBooksForPage fill the shared
 * items list and refresh every row, or show the given ErrorView when a first load comes back
 * empty.
 */
package com.obdera.accmobile.ebook.adapter2;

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
import com.obdera.baseui.activity.view.ErrorView;

import java.util.List;

/**
 * 分类适配器
 */
public class ClassifyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ClassifyData.BookEntity> items;
    private ClassifyListener listener;


    public ClassifyAdapter(Context context,List<ClassifyData.BookEntity> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which setBooks and setBooksForPage change in
        // place.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only ClassifyViewHolder.
        bindHolder((ClassifyViewHolder) holder,position);
    }

    /**
     * Each callback receives the position captured when the row was bound, an index into items; a
     * listener must be set before any row is tapped.
     */
    public interface ClassifyListener{
        void onBuyClick(int position);
        void onItemClick(int position);
        void onReserveClick(int position);
        void onProbationReadClick(int position);
        void onReadClick(int position);
    }

    public void  setListener(ClassifyListener listener){
        this.listener = listener;
    }

    public ClassifyViewHolder createHolder(ViewGroup parent, int viewType){
        View view = View.inflate(context, R.layout.classify_recyclerview_item,null);
        return new ClassifyViewHolder(view);
    }


    /**
     * Every branch below sets the visibility of all four action buttons and of the original price
     * view, since a recycled holder may still show another row's state. Decision order: canReserve
     * equal to 1 shows only the reserve button; otherwise a type 1 book with isBuy equal to 1
     * shows only read, a type 1 book without it shows buy plus trial, and any other type shows
     * only buy.
     */
    public void bindHolder(final ClassifyViewHolder holder, final int position){
        //获取对象
        ClassifyData.BookEntity bookEntity = items.get(position);
        Log.d("--->是否预定",bookEntity.getReserveState()+"");
        //显示书名
        holder.titleView.setText(bookEntity.getBookName());
        //判断是否可以预定,如果可预定加载所需内容
        if(bookEntity.getCanReserve() == 1){
            // Reservable books skip the purchase and trial checks; only the current price is
            // shown, and both type branches below make the same bindCover call.
            holder.reserveView.setVisibility(View.VISIBLE);
            holder.buyView.setVisibility(View.GONE);
            holder.readView.setVisibility(View.GONE);
            holder.probationReadView.setVisibility(View.GONE);
            holder.originalPriceView.setVisibility(View.GONE);
            //加载价格
            holder.currentPriceView.setText("￥" + String.valueOf(bookEntity.getPrice()));
            /**
             * 加载图书封面
             */
            if(bookEntity.getBookType() == 1){
                //电子书
                bindCover(bookEntity.getCoverUrl(),holder.coverView,holder.typeIcon,bookEntity.getBookType());
            }else {
                //实体书
                bindCover(bookEntity.getCoverUrl(),holder.coverView,holder.typeIcon,bookEntity.getBookType());
            }
        }
        /**
         * 如果不可预定,判断是电子图书还是实体图书
         */
        else {
            //显示电子书还是实体书
            if(bookEntity.getBookType() == 1){
                //加载封面
                bindCover(bookEntity.getCoverUrl(),holder.coverView,holder.typeIcon,bookEntity.getBookType());
                // With isBuy equal to 1 only the read button is shown; the price layout that
                // follows matches the other branches.
                if(bookEntity.getIsBuy() == 1){
                    holder.reserveView.setVisibility(View.GONE);
                    holder.buyView.setVisibility(View.GONE);
                    holder.readView.setVisibility(View.VISIBLE);
                    holder.probationReadView.setVisibility(View.GONE);
                    // A zero original price hides the struck-through label and shows only the
                    // current price with the ￥ prefix.
                    if(bookEntity.getOriginalPrice() == 0){
                        holder.originalPriceView.setVisibility(View.GONE);
                        holder.currentPriceView.setText("￥" + String.valueOf(bookEntity.getPrice()));
                    }else{
                        String originalText = String.valueOf(bookEntity.getOriginalPrice());
                        SpannableString originalPrice = new SpannableString(originalText);
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        // The span runs from index 0 to the text's length, so the whole string is
                        // struck: a text such as 39.9 has length 4 and is covered from 0 to 4. The
                        // original price carries no ￥ prefix, unlike the current price.
                        originalPrice.setSpan(strikethroughSpan,0,originalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.originalPriceView.setText(originalPrice);
                        holder.originalPriceView.setVisibility(View.VISIBLE);
                        //加载价格
                        holder.currentPriceView.setText("￥" + bookEntity.getPrice());
                    }
                }else{
                    //是否可试读
                    holder.buyView.setVisibility(View.VISIBLE);
                    // A trial status above 1 hides the trial button; 1 or any lower value shows it
                    // beside buy.
                    if(bookEntity.getTrialStatus() > 1){
                        holder.probationReadView.setVisibility(View.GONE);
                    }else{
                        holder.probationReadView.setVisibility(View.VISIBLE);
                    }
                    holder.reserveView.setVisibility(View.GONE);
                    holder.readView.setVisibility(View.GONE);
                    if(bookEntity.getOriginalPrice() == 0){
                        holder.originalPriceView.setVisibility(View.GONE);
                        holder.currentPriceView.setText("￥" + String.valueOf(bookEntity.getPrice()));
                    }else{
                        String originalText = String.valueOf(bookEntity.getOriginalPrice());
                        SpannableString originalPrice = new SpannableString(originalText);
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        originalPrice.setSpan(strikethroughSpan,0,originalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.originalPriceView.setText(originalPrice);
                        holder.originalPriceView.setVisibility(View.VISIBLE);
                        //加载价格
                        holder.currentPriceView.setText("￥" + bookEntity.getPrice());
                    }
                }
            }else{
                //加载封面
                bindCover(bookEntity.getCoverUrl(),holder.coverView,holder.typeIcon,bookEntity.getBookType());
                // Books of any type other than 1 get only the buy button; trial and read stay
                // hidden for them.
                holder.buyView.setVisibility(View.VISIBLE);
                holder.probationReadView.setVisibility(View.GONE);
                holder.reserveView.setVisibility(View.GONE);
                holder.readView.setVisibility(View.GONE);
                if(bookEntity.getOriginalPrice() == 0){
                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.currentPriceView.setText("￥" + String.valueOf(bookEntity.getPrice()));
                }else{
                    String originalText = String.valueOf(bookEntity.getOriginalPrice());
                    SpannableString originalPrice = new SpannableString(originalText);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    originalPrice.setSpan(strikethroughSpan,0,originalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.originalPriceView.setText(originalPrice);
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    //加载价格
                    holder.currentPriceView.setText("￥" + bookEntity.getPrice());
                }
            }
        }

        /**
         * 监听器设置
         */
        //条目监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the five handlers logs the click through ViewClickTracker before calling
                // its listener method with the bound position.
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });
        //购买按钮监听器
        holder.buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onBuyClick(position);
            }
        });
        //立即阅读监听器
        holder.readView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onReadClick(position);
            }
        });
        //预定监听器
        holder.reserveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onReserveClick(position);
            }
        });
        //试读监听器
        holder.probationReadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onProbationReadClick(position);
            }
        });
    }
    /**
     * Holds the nine child views looked up once at creation; bindHolder toggles the four button
     * TextViews and the original price label on every bind.
     */
    public class ClassifyViewHolder extends RecyclerView.ViewHolder{

        private final ImageView coverView;
        private final ImageView typeIcon;
        private final TextView titleView;
        private final TextView originalPriceView;
        private final TextView currentPriceView;
        private final TextView buyView;
        private final TextView readView;
        private final TextView reserveView;
        private final TextView probationReadView;

        public ClassifyViewHolder(View view) {
            super(view);
            //封面
            coverView = (ImageView) view.findViewById(R.id.iv_book_cover);
            //是电子书还是实体书
            typeIcon = (ImageView) view.findViewById(R.id.iv_isEBook_PBook);
            //图书标题
            titleView = (TextView) view.findViewById(R.id.tv_title_content);
            //原价
            originalPriceView = (TextView) view.findViewById(R.id.tv_original_price);
            //现价
            currentPriceView = (TextView) view.findViewById(R.id.tv_current_price);
            //立即阅读
            readView = (TextView) view.findViewById(R.id.tv_read);
            //购买按钮
            buyView = (TextView) view.findViewById(R.id.tv_buy);
            //预定按钮
            reserveView = (TextView) view.findViewById(R.id.tv_reserve);
            //试读按钮
            probationReadView = (TextView) view.findViewById(R.id.tv_probation_read);
        }

    }
    //绑定封面
    public void bindCover(String imgUrl, ImageView coverView, ImageView typeImg, int type){
        // Types 0 and 1 each load their own drawable into the type icon; other types load none,
        // while the cover is loaded for every type.
        switch(type){
            case 0:
                //通过分类显示实体书内容
                ActivityTransition.loadDrawable(context,typeImg,R.drawable.dzs_icon_zzs);
                break;
            case 1:
                //通过分类显示电子书内容
                ActivityTransition.loadDrawable(context,typeImg,R.drawable.dzs_icon_dzs);
                break;
        }
        //显示封面
        ActivityTransition.loadCover(context,coverView,imgUrl);
    }


    /**
     * A null list changes nothing. An empty list leaves the current items in place and shows the
     * ErrorView with R.string.not_classifyData; a non-empty list replaces items and redraws every
     * row.
     */
    public void setBooks(List<ClassifyData.BookEntity> datas, ErrorView baseActivity) {
        if(datas != null){
            if(datas.size() > 0){
                items.clear();
                items.addAll(datas);
                notifyDataSetChanged();
            }else{
                baseActivity.show();
                baseActivity.setErrorText(R.string.not_classifyData);
            }
        }
    }

    /**
     * 分页设置数据
     * @param datas
     * @param baseActivity
     * @param i 为1时替换列表数据,否则追加
     */

    public void setBooksForPage(List<ClassifyData.BookEntity> datas, ErrorView baseActivity, int i) {
        // Page 1 behaves like setBooks, replacing items or showing the ErrorView when empty. Any
        // other page appends, so 10 books loaded as page 2 after a first page of 20 leave 30 rows;
        // an empty later page appends nothing and shows no error, but still refreshes every row.
        if(datas != null){
            if(i == 1){
                if(datas.size() > 0){
                    items.clear();
                    items.addAll(datas);
                    notifyDataSetChanged();
                }else{
                    baseActivity.show();
                    baseActivity.setErrorText(R.string.not_classifyData);
                }
            }else{
                items.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }
}
