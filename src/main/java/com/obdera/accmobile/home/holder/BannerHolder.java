/*
 * Shows a home-page carousel for one ColumnBean, sized from the screen width and a given aspect
 * ratio, with a static image shown in its place when there are no entries. bindData reuses entries
 * already stored on the column. Otherwise it fetches them from the server when online, or parses
 * the local cache when offline, and stores the result back on the column so a later bind can reuse
 * it. The banners and bannerImages lists are kept in the same order, so a tap's index maps to the
 * CourseTeacher whose image was shown. A tap acts on that entry's getTeacherSite value, and
 * tapping the static image requests the pictures again.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseTeacher;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.image.BannerImageLoader;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.parser.PictureParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：轮播图</p>
 */
public class BannerHolder<S> extends BaseItemHolder {
    /**
     * Context used to start every activity that a tap opens.
     */
    private Context context;
    /**
     * Carousel shown while there are entries; it is hidden in favour of staticImage when there are
     * none.
     */
    private MyBanner banner;
    /**
     * Fallback image shown when no entries are available; tapping it requests the pictures again.
     */
    private ImageView staticImage;
    /**
     * Spacer that is hidden only when pageIndex is 0.
     */
    private View blankView;
    private DataRequest<S> bannerRequest;
    /**
     * Entries currently on the carousel, in display order. The click handler indexes into this
     * list, so it must stay in step with the images handed to the banner.
     */
    private List<CourseTeacher> banners = new ArrayList<>();
    /**
     * Stays -1 until setPageIndex is called. Any value other than 0 leaves the blank spacer
     * visible.
     */
    private int pageIndex = -1;
    /**
     * Image URLs fed to the carousel, rebuilt from each entry's getTeacherDesc.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Column that was bound last. Callbacks compare against it to detect a rebind that happened
     * while a request was in flight.
     */
    private ColumnBean column;

    public BannerHolder(View itemView, Context context, float ratio) {
        super(itemView);
        this.context = context;
        staticImage = (ImageView) itemView.findViewById(R.id.iv_static);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        blankView = itemView.findViewById(R.id.v_blank);
        int width = ScreenUtils.getScreenWidth(context);
        banner = (MyBanner) itemView.findViewById(R.id.banner);
        // Height is width divided by ratio. For example, a 1080-pixel screen with ratio 2.0 gives
        // a 1080 by 540 box. Both views get these params, so the fallback image fills the same box
        // as the carousel.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width / ratio));
        staticImage.setLayoutParams(params);
        banner.setLayoutParams(params);

        // 设置样式
        banner.setBannerStyle(1);
        // 加载器
        banner.setImageLoader(new BannerImageLoader());
        // 动画效果
        banner.setBannerAnimation(com.youth.banner.c_2.g);
        // 设置轮播
        banner.setAutoPlay(true);
        // 轮播时间
        banner.setDelayTime(2000);
        // 设置指示器的位置
        banner.setIndicatorGravity(7);

        // This is the retry path after a fetch came back empty.
        staticImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                requestPictures();
            }
        });

        // The listener is attached once. It reads the banners field at tap time, so it follows
        // later refreshes.
        setupBannerClick(context);
    }

    /**
     * Fetches the pictures for the bound column's category and district ids and stores them on the
     * column that was bound when the request started.
     */
    private void requestPictures() {
        // Captured so the callback can tell whether the holder was rebound to another column
        // during the request.
        final ColumnBean requestColumn = column;
        bannerRequest = new DataRequest<>(HomeApi.GET_PICTURE, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> response) {
                if (response.isSuccess()) {
                    List<S> banners = response.getResult();
                    // When current is false the holder now shows another column. The data is still
                    // saved on its own column, but the views are left alone.
                    boolean current = requestColumn == column;
                    if (banners != null && banners.size() > 0) {
                        requestColumn.setData(banners);
                        if (!current) {
                            return;
                        }
                        // 刷新
                        banner.setVisibility(View.VISIBLE);
                        staticImage.setVisibility(View.GONE);
                        BannerHolder.this.banners.clear();
                        BannerHolder.this.banners.addAll(
                                 (List<CourseTeacher>) banners);
                        refreshBannerImages();
                    } else if (current) {
                        banner.setVisibility(View.GONE);
                        staticImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // These parameters are read from the column field, which at this point is still
        // requestColumn.
        bannerRequest.getParams().addParam("categoryID", column.getCategoryId());
        bannerRequest.getParams().addParam("disID", column.getDisId());
        bannerRequest.execute();
    }

    private void setupBannerClick(Context context) {
        banner.setOnBannerListener(new com.youth.banner.a.a_2() {

            @Override
            public void a(int i) {
                // Taps that arrive before any entries are loaded are ignored.
                if (banners.size() > 0) {
                    // The listener's index is treated as starting at 1, so i of 1 selects
                    // banners.get(0).
                    CourseTeacher banner = banners.get(i - 1);
                    if (banner == null) {
                        return;
                    }
                    // The site value picks the action: "1" opens getTeacherPhoto as an H5 page,
                    // "2" plays a video, "3" opens the in-app browser and "4" goes to a target
                    // page. Any other value only records the analytics event.
                    switch (banner.getTeacherSite()) {
                        case "1":
                            // H5跳转
                            PubH5DetailAcitivty.openPage(context,
                                    banner.getTeacherPhoto(), "", true);
                            break;
                        case "2":
                            // 视频背课
                            Intent videoIntent = new Intent(context, PlayerActivity.class);
                            // Builds the player's CourseItem from the entry's fields. The course
                            // id comes from getTeacherLevel, the cware id from getTeacherSubject,
                            // the URL from getTeacherAddress and the subject id from
                            // getTeacherEmail. The course and subject ids are also set on AppState
                            // before the player starts.
                            CourseItem courseltem = new CourseItem();
                            courseltem.setCourseId(banner.getTeacherLevel());
                            AppState.setCourseId(banner.getTeacherLevel());
                            AppState.setSubjectId(banner.getTeacherEmail());
                            courseltem.setCwareName("");
                            courseltem.setCwareId((banner.getTeacherSubject()));
                            courseltem.setCwareUrl(((banner.getTeacherAddress())));
                            courseltem.setTeacherName("");
                            courseltem.setCwareImage("");
                            courseltem.setSubjectId((banner.getTeacherEmail()));
                            videoIntent.putExtra("cware_extra", courseltem);
                            videoIntent.putExtra("isBuy", false);
                            context.startActivity(videoIntent);
                            break;
                        case "3":
                            // 内部浏览器
                            Intent intent1 = new Intent(context, ShareWebActivity.class);
                            intent1.putExtra("webUrl", new StringBuffer("http://")
                                    .append(banner.getTeacherPhoto()).append("?f=")
                                    .append(AppState.getUid())
                                    .append("&s=")
                                    .append("1")
                                    .append("&sid=")
                                    .append(AppState.getSid()).toString());
                            context.startActivity(intent1);
                            break;
                        case "4":
                            // 目标跳转
                            openBannerTarget(banner);
                            break;
                        default:
                            break;
                    }
                    // The event is recorded for every non-null entry tapped, whatever its site
                    // value.
                    ZhugeTracker.trackEventWithProperty("点击-轮播图", "轮播图名称", banner.getTeacherTitle());
                }
            }
        });
    }

    /**
     * 运营位点击之后的跳转行为
     */
    private void openBannerTarget(CourseTeacher courseItem) {
        // An empty intro value means there is no target, so nothing opens.
        if (StringUtil.isEmpty(courseItem.getTeacherIntro())) {
            return;
        }
        Intent intent = new Intent();
        // The intro value chooses the page. getTeacherLevel carries the id to pass on and
        // getTeacherAvatar the display name. Unknown values do nothing.
        switch (courseItem.getTeacherIntro()) {
            case "jixujiaoyu":// 继续教育
                intent.setClass(context, ContinueEduHomeActivity.class);
                context.startActivity(intent);
                break;
            case "xuanke":// 跳转至选课中心
                CourseFreeMainActivity.start(context, courseItem.getTeacherLevel());
                break;
            case "mianfeishu":// 跳转至免费书城
                intent.setClass(context, FreeBookActivity.class);
                intent.putExtra("typeID", courseItem.getTeacherLevel());
                context.startActivity(intent);
                break;
            case "fudaoshu":// 辅导书
                intent.setClass(context, BookCityClassifyActivity.class);
                // Here the level is sent as an int extra, unlike the String extras of the other
                // cases, and it is left out when null.
                if (courseItem.getTeacherLevel() != null) {
                    intent.putExtra("courseEduID", Integer.parseInt(courseItem.getTeacherLevel()));
                }
                intent.putExtra("courseEduName", courseItem.getTeacherAvatar());
                context.startActivity(intent);
                break;
            case "zhibo":// 直播课
                intent.setClass(context, LiveClassActivity.class);
                intent.putExtra("courseEduID", courseItem.getTeacherLevel());
                intent.putExtra("courseName", courseItem.getTeacherAvatar());
                context.startActivity(intent);
                break;

            // The three question-bank values map to modes 1, 3 and 2 respectively.
            case "caishuiwenda":
                openQuestionBank(1);

                break;

            case "caishuiwenda01":
                openQuestionBank(3);

                break;

            case "caishuiwenda02":
                openQuestionBank(2);

                break;

            default:
                break;
        }
    }

    /**
     * 打开题库，已登录时带上用户ID
     */
    private void openQuestionBank(int num) {
        // 判断用户是否登录
        if (AppState.isLogin()) {
            QuestionNavigator.start(context, AppState.getUid(), num);
        } else {
            // When logged out, an empty user id is passed instead.
            QuestionNavigator.start(context, "", num);
        }
    }

    /**
     * 读取本地缓存的轮播图列表
     */
    private void loadLocalBanners() {
        // The cache is keyed by the column's district id, the same id sent as disID in
        // requestPictures. The parser is called with null as its first argument.
        List<CourseTeacher> bannerList = (new PictureParser<CourseTeacher>())
                .parse(null, CourseDataHelper.getCachedData(
                        column.getDisId()));
        if (bannerList != null && bannerList.size() > 0) {
            // 刷新
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            banners.clear();
            banners.addAll(bannerList);
            // Storing the list on the column lets the next bindData skip the cache read.
            column.setData(bannerList);
            refreshBannerImages();
        } else {
            banner.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the image list in the same order as banners so that tap indexes stay aligned.
     */
    private void refreshBannerImages() {
        bannerImages.clear();
        for (CourseTeacher item : banners) {
            bannerImages.add(item.getTeacherDesc());
        }
        banner.setImages(bannerImages);
    }

    @Override
    public void bindData(int position, ColumnBean columnBean) {
        // Only page 0 hides the spacer, and that includes the default -1.
        if (pageIndex == 0) {
            blankView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(View.VISIBLE);
        }
        column = columnBean;
        // Null data means this column has not been loaded yet. An empty non-null list takes the
        // else branch and shows an empty carousel.
        List<CourseTeacher> bannerList = (List<CourseTeacher>) columnBean.getData();
        if (bannerList == null) {
            boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
            if (isNetworkConnected) {
                // Online binds always go to the server here. The cache is read only when the
                // network is unavailable.
                requestPictures();
            } else {
                loadLocalBanners();
            }
        } else {
            // Data already stored on the column is shown directly, with no request, when the row
            // is bound again.
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            banners.clear();
            banners.addAll(bannerList);
            bannerImages.clear();
            for (CourseTeacher item : bannerList) {
                bannerImages.add(item.getTeacherDesc());
            }
            banner.setImages(bannerImages);
        }
    }

    /**
     * Must be called before bindData for the spacer to reflect it.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
