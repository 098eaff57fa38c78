package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.presenter.HomePresenter;

/**
 * 首页各模块的 holder 工厂。视图类型与 HomeMixedAdapter、HomeGridAdapter、CourseRecyclerAdapter 的一致：
 * 1 免费视频，3/10/1418 资讯列表，5 轮播图，6 分类，7 直播，8 今日推荐，9 名师，11/12 标题，13 跑马灯，
 * 14 应用，24 微信直播，25 财税法规，26 书店，29 占位入口，30 单条资讯，61 热点课程；其它为空行。
 */
public class HomeItemViewHolder implements HomePresenter {

    /** 轮播图的宽高比 */
    private static final float BANNER_RATIO = 2.34375f;

    private static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public BaseItemHolder createItemHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 1:
                return new FreeVideoViewHolder(inflate(parent, R.layout.home_item_list));
            case 3:
            case 10:
            case 1418:
                return new NewsListItemHolder(inflate(parent, R.layout.home_item_news_list), viewType, context);
            case 5:
                return new BannerHolder(inflate(parent, R.layout.rotate_pic_one_layout), context, BANNER_RATIO);
            case 6:
                return new SecondColumnHolder(inflate(parent, R.layout.home_item_second_column), context);
            case 7:
                return new LiveClassHolder(inflate(parent, R.layout.home_item_list));
            case 8:
                return new HotVideoHolder(inflate(parent, R.layout.home_item_list));
            case 9:
                return new StarTeacherHolder(inflate(parent, R.layout.home_item_list));
            case 11:
            case 12:
                return new TextItemHolder(inflate(parent, R.layout.home_item_list));
            case 13:
                return new MarqueeHolder(inflate(parent, R.layout.home_item_marquee), viewType, context);
            case 14:
                return new AppGridViewHolder(inflate(parent, R.layout.home_item_recycler));
            case 24:
                return new WechatLiveHolder(inflate(parent, R.layout.home_item_wechat), context);
            case 25:
                return new TaxRuleHolder(inflate(parent, R.layout.home_item_tax), context);
            case 26:
                return new EbookListItemHolder(inflate(parent, R.layout.home_item_news_list), context);
            case 29:
                return new EntranceItemHolder(inflate(parent, R.layout.home_item_entrance), context);
            case 30:
                return new NewsViewHolder(inflate(parent, R.layout.home_item_news), context);
            case 61:
                return new HotCourseViewHolder(inflate(parent, R.layout.home_item_recycler));
            default:
                return new EmptyItemHolder(inflate(parent, R.layout.home_item_empty));
        }
    }

    @Override
    public BaseItemHolder createViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
