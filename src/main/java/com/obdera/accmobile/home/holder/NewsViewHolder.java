/*
 * Binds one news or advert row: title, source name and formatted time, plus either three
 * thumbnails or one large image depending on the column type. Tapping the row records an analytics
 * event and opens the column's link in the H5 detail page, but only when the link is non-empty.
 * The holder keeps no state between binds other than its views and context.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.home.utils.HomeViewUtils;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.framework.util.StringUtil;

/**
 * 显示最新资讯和广告的ViewHolder
 */
public class NewsViewHolder extends BaseItemHolder {
    private TextView timeView;

    /**
     * Supplied by the caller rather than read from the item view; used for image sizing, image
     * loading and starting the detail page.
     */
    private Context context;
    private ImageView image;//广告图片
    private TextView titleView;//咨询标题
    private TextView userView;//咨询来源
    private LinearLayout rootLayout;
    private LinearLayout baseLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;

    public NewsViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        image = (ImageView) itemView.findViewById(R.id.iv_pic);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
        baseLayout = (LinearLayout) itemView.findViewById(R.id.ll_base_layout);
        firstImage = (ImageView) itemView.findViewById(R.id.iv_first);
        secondImage = (ImageView) itemView.findViewById(R.id.iv_second);
        thirdImage = (ImageView) itemView.findViewById(R.id.iv_third);

        // All four image views are sized by the same helper once, before any bind.
        HomeViewUtils.setImageSize(context, image);
        HomeViewUtils.setImageSize(context, firstImage);
        HomeViewUtils.setImageSize(context, secondImage);
        HomeViewUtils.setImageSize(context, thirdImage);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        userView = (TextView) itemView.findViewById(R.id.tv_news_user);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindData(int position, final ColumnBean column) {
        titleView.setText(column.getTitle());
        userView.setText(column.getUserName());
        timeView.setText(DateUtil.formatTime(column.getTime()));
        // Type "3" shows the three-image layout and hides the single image; any other value, null
        // included, does the reverse. Each bind sets both visibilities, so a recycled holder never
        // keeps the previous row's layout.
        if ("3".equals(column.getType())) {
            setLayoutVisible(true);
            setImageVisible(false);
            loadImages(column);
        } else {
            setLayoutVisible(false);
            setImageVisible(true);
            // A null image URL is passed on as an empty URL, so the placeholder is shown.
            String imageUrl = column.getImageUrl();
            ImageLoader.loadImage(context, image, imageUrl == null ? "" : imageUrl.trim(), R.drawable.p_mrt_bg1);
        }

        // A new listener on each bind captures this row's column, so a tap uses the data currently
        // shown.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                //添加点击统计
                ZhugeTracker.trackEventWithProperty("点击-首页-广告", "广告内容", column.getName());
                openDetail(column.getLinkUrl(), column.getName());
            }
        });
    }

    /**
     * 打开H5详情页
     */
    private void openDetail(String url, String title) {
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setUrl(url);
        newsEntity.setTitle(title);
        // A link that StringUtil reports as empty leaves the tap with only the analytics event.
        if (!StringUtil.isEmpty(url)) {
            PubH5DetailAcitivty.openPage(context, url, title, true);
        }
    }

    /**
     * 设置广告图片是否显示
     *
     * @param isVisible
     */
    public void setImageVisible(boolean isVisible) {
        // Switches between VISIBLE and GONE, so a hidden image takes up no space in the layout.
        if (isVisible) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * 设置广告布局是否显示
     *
     * @param isVisible
     */
    public void setLayoutVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden three-image layout takes up no space.
        if (isVisible) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载广告图片
     *
     * @param column 配置项
     */
    private void loadImages(ColumnBean column) {
        // Starts empty so that a missing image URL still sends an empty URL to all three slots.
        String[] strings = new String[0];
        if (!StringUtil.isEmpty(column.getImageUrl())) {
            // split takes a regex, so the bar is escaped. For example, "a.png|b.png" fills the
            // first two slots. Slots past the number of URLs get an empty URL and the placeholder.
            strings = column.getImageUrl().split("\\|");
        }
        // A value made only of separators, such as "||", splits to an empty array, so every slot
        // gets an empty URL.
        ImageLoader.loadImage(context, firstImage, strings.length >= 1 ? strings[0] : "", R.drawable.p_mrt_bg1);
        ImageLoader.loadImage(context, secondImage, strings.length >= 2 ? strings[1] : "", R.drawable.p_mrt_bg1);
        ImageLoader.loadImage(context, thirdImage, strings.length >= 3 ? strings[2] : "", R.drawable.p_mrt_bg1);
    }
}
