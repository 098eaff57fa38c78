package com.obdera.accmobile.coursefree.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.coursefree.entity.CourseBuyEvent;
import com.obdera.accmobile.coursefree.entity.CourseFreeBook;
import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.ImageLoader;
import org.simple.eventbus.EventBus;

/**
 * A block of a subject page. The item view is an empty vertical LinearLayout that bind fills
 * anew each time from the block; the helpers here add its texts, pictures and buttons.
 */
public abstract class BaseCourseHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    protected final LinearLayout root;
    protected String category;

    public BaseCourseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        root = (LinearLayout) itemView;
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(10);
        root.setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public final void bind(CourseFreeInfo info) {
        root.removeAllViews();
        onBind(info);
    }

    protected abstract void onBind(CourseFreeInfo info);

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Adds a text (nothing for an empty one) of the size in sp, bold if asked. */
    protected TextView addText(ViewGroup parent, String text, int sizeSp, boolean bold) {
        TextView view = new TextView(context);
        if (TextUtils.isEmpty(text)) {
            return view;
        }
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(bold ? Color.BLACK : Color.DKGRAY);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setPadding(0, dp(3), 0, dp(3));
        parent.addView(view);
        return view;
    }

    protected ImageView addImage(ViewGroup parent, String url, int widthDp, int heightDp) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView(image, new LinearLayout.LayoutParams(widthDp <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : dp(widthDp), dp(heightDp)));
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(context, image, url, 0);
        }
        return image;
    }

    /** Makes the view open the block's page, when it has one. */
    protected void linkTo(View view, final CourseFreeInfo info) {
        if (TextUtils.isEmpty(info.getUrl())) {
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PubH5DetailAcitivty.openPage(context, info.getUrl(), info.getTitle(), false);
            }
        });
    }

    /** A course row: name, description, price and a buy button (event "course_buy_btn"). */
    protected void addCourse(final CourseFreeInfo course) {
        addText(root, course.getTitle(), 16, true);
        addText(root, course.getContent(), 13, false);
        TextView price = addText(root, TextUtils.isEmpty(course.getPrice()) ? null : "¥" + course.getPrice(), 15, false);
        price.setTextColor(Color.RED);
        TextView buy = addText(root, "购买", 15, true);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CourseBuyEvent(course.getCourseID(), course.getEduSubjectID(),
                        course.getEduSubjectName()), "course_buy_btn");
            }
        });
    }

    /** A book row: picture if asked, name, price and an add button (broadcast "coursefree_add_book"). */
    protected void addBook(final CourseFreeBook book, boolean withImage) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (withImage) {
            addImage(row, book.getImageUrl(), 60, 80);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(10), 0, 0, 0);
        addText(texts, book.getName(), 15, true);
        addText(texts, TextUtils.isEmpty(book.getPrice()) ? null : "¥" + book.getPrice(), 14, false);
        TextView add = addText(texts, "加入书架", 14, true);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("coursefree_add_book");
                intent.putExtra("coursefreebook", book);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        row.addView(texts);
        root.addView(row);
    }

    /** The block's entries side by side (picture over title), scrolling sideways. */
    protected void addStrip(CourseFreeInfo info, int widthDp, int heightDp) {
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(context);
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        if (info.getItems() != null) {
            for (CourseFreeInfo item : info.getItems()) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setPadding(0, 0, dp(8), 0);
                addImage(cell, item.getImageUrl(), widthDp, heightDp);
                addText(cell, item.getTitle(), 13, false);
                linkTo(cell, item);
                strip.addView(cell);
            }
        }
        scroll.addView(strip);
        root.addView(scroll);
    }
}
