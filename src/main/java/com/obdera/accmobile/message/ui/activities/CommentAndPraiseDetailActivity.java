/*
 * Shows the details of one comment or like passed in through the launching intent, with the
 * author's avatar, name, date, level and text, above a one-tab indicator whose page is a
 * CommentListFragment of replies. init reads the CommentAndPraise extra and builds the image
 * options, updateUI fills the header from it, and findViews ties the indicator, view pager and
 * CommentPagerAdapter together through IndicatorBinder. The tab title holds the reply count, and
 * the fragment's save callback raises that count and rewrites the title. On leaving by the back
 * key or the title bar's left button, the first fragment's comment component decides whether an
 * empty Bundle is posted on the EventBus under this class's simple name.
 */
package com.obdera.accmobile.message.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.ui.follow.CommentListFragment;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ToastUtil;
import com.tencent.TIMConversationType;

import org.simple.eventbus.EventBus;

public class CommentAndPraiseDetailActivity<S> extends BaseModelFragmentActivity implements ResponseCallback {

    /**
     * Author and content shown in the header, read from the "commentAndPraise" extra; it is null
     * when the extra is missing, and updateUI then leaves the header empty.
     */
    public CommentAndPraise comment;

    private IndicatorBinder indicatorHelper;

    private CommentPagerAdapter pagerAdapter;

    private FixedIndicatorView indicatorView;

    private SViewPager viewPager;

    private ImageView headView;

    private TextView usernameView;

    private TextView dateView;

    private TextView gradeView;

    private TextView sendMsgView;

    private TextView otherCommentView;

    private String pageType;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Tells the indicator which TextView to recolour for each tab, taking the one that
     * getViewForTab stored in the IndicatorWrapperRelativeLayout.
     */
    com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition titleProvider = new com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition() {

        @Override
        public TextView getTextView(View tabItemView, int position) {
            return ((IndicatorWrapperRelativeLayout) tabItemView).getTextView();
        }
    };

    @Override
    public void onResponse(ApiResponse response) {

    }

    @Override
    protected void findViews() {
        headView = (ImageView) findViewById(R.id.iv_head);
        usernameView = (TextView) findViewById(R.id.tv_username);
        dateView = (TextView) findViewById(R.id.tv_date);
        gradeView = (TextView) findViewById(R.id.tv_grade_cur);
        sendMsgView = (TextView) findViewById(R.id.tv_send_msg);
        otherCommentView = (TextView) findViewById(R.id.tv_other_comment_conent);
        indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
        viewPager = (SViewPager) findViewById(R.id._viewPager);

        // The transition recolours tab titles between the main colour and the black4 text colour
        // as the pager moves.
        indicatorView.setOnTransitionListener(titleProvider.setColor(ContextCompat.getColor(this, R.color.main_color),
                getResources().getColor(R.color.text_black4_color)));
        indicatorHelper = new IndicatorBinder(indicatorView, viewPager);
        baseTitleBar.getRightButton().setVisibility(View.GONE);
        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        // Gives the first tab's icon the btn_huifu_s drawable, in place of the btn_huifu_n
        // drawable that getViewForTab assigns.
        ImageView leftIcon = (ImageView) indicatorView.getItemView(0).findViewById(R.id.iv_left_icon);
        leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_huifu_s));
        baseTitleBar.getTitleView().setText("详情");
    }

    @Override
    protected void init() {
        comment = (CommentAndPraise) getIntent().getSerializableExtra("commentAndPraise");
        pageType = getIntent().getStringExtra("type");
        imageLoader = ImageLoader.getInstance();
        // Every avatar load shows def_nan while loading, for an empty URL and on failure, caches
        // in memory and on disk, and scales exactly to the view.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_nan).showImageForEmptyUri(R.drawable.def_nan).showImageOnFail(R.drawable.def_nan).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reads the type flag from the first fragment's comment component, which is taken to be
        // the CommentListFragment the pager adapter creates; only when it is true is the empty
        // Bundle posted, tagged "CommentAndPraiseDetailActivity".
        if (((CommentListFragment) getSupportFragmentManager().getFragments().get(0)).getCommentComponent().type) {
            EventBus.getDefault().post(new Bundle(), getClass().getSimpleName());
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.message_comment_and_praise_detail_activity);
    }

    @Override
    protected void setListeners() {
        sendMsgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (comment != null) {

                    // Comparing the author's uid with the logged-in uid stops a chat from being
                    // opened with oneself.
                    if (comment.getUid().equals(AppState.getUid())) {
                        // 不能给自己发消息
                        ToastUtil.showToast(context, "不能给自己发消息");
                    } else {
                        ChatActivity.startChat(context, comment.getUid(), TIMConversationType.C2C);
                    }
                }
            }
        });

        baseTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Same check and post as onBackPressed, so leaving through the title bar signals
                // listeners the same way as the back key before finish().
                if (((CommentListFragment) getSupportFragmentManager().getFragments().get(0)).getCommentComponent().type) {
                    EventBus.getDefault().post(new Bundle(), CommentAndPraiseDetailActivity.this.getClass().getSimpleName());
                }
                finish();
            }
        });

        headView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PersonalNavigator.openPersonalPage(CommentAndPraiseDetailActivity.this, comment.getUid());

            }
        }));
    }

    @Override
    protected void updateUI() {
        if (comment == null) {
            return;
        }

        // The avatar loads asynchronously through the shared ImageLoader with the options from
        // init.
        imageLoader.displayImage(comment.getHeadUrl(), headView, displayOptions);
        headView.setScaleType(ImageView.ScaleType.FIT_XY);
        usernameView.setText(comment.getNickName().trim());
        dateView.setText(DateUtil.formatDate(comment.getCreateTime()));
        // The level is shown with an "LV" prefix, for example level 3 becomes "LV3".
        gradeView.setText("LV" + comment.getLevel());
        otherCommentView.setText(comment.getContent());
    }

    /**
     * 评论点赞页面适配器
     * 
     */
    private class CommentPagerAdapter extends IndicatorBinder.IndicatorFragmentAdapter {

        /**
         * Holds exactly one entry, so getCount returns 1 and the indicator has a single tab.
         */
        private String[] titles;

        private LayoutInflater inflater;

        /**
         * Last tab title view built by getViewForTab; with one tab it is the first tab's title,
         * which onCommentSaved updates.
         */
        private TextView titleView;


        public CommentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
            if (comment != null) {
                titles = new String[1];
                // The tab title is the reply count as text, for example 5 replies gives "5"; when
                // comment is still null at construction the title is "0".
                titles[0] = "" + comment.getReplyCount();
            } else {
                titles = new String[1];
                titles[0] = "0";
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment is made on each call and given type "1".
            CommentListFragment simpleVideoListFragment = new CommentListFragment<>();
            simpleVideoListFragment.setType(1 + "");
            simpleVideoListFragment.setCallback(new CommentListFragment.OnCommentChangedListener() {

                @Override
                public void onCommentSaved() {
                    // Each saved reply adds one to the comment's reply count and writes it into
                    // the tab title, so 5 becomes "6" without reloading.
                    comment.setReplyCount(comment.getReplyCount() + 1);
                    pagerAdapter.getTitleView().setText("" + comment.getReplyCount());
                }
            });
            return simpleVideoListFragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the view passed in and inflates the indicator layout only when none is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.comment_and_praise_indicator_layout, container, false);
            }
            IndicatorWrapperRelativeLayout rootView = (IndicatorWrapperRelativeLayout) convertView.findViewById(R.id.ir_root_layout);
            TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_indicator_title);
            titleTextView.setText(titles[position]);
            // Registers the title view with the wrapper layout so titleProvider can find it when
            // recolouring.
            rootView.setTextView(titleTextView);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_left_icon);
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.btn_huifu_n));
            titleView = titleTextView;
            // The icon is set to the pressed state on every tab view this method builds.
            iconView.setPressed(true);
            return rootView;
        }

        public TextView getTitleView() {
            return titleView;
        }

    }
}
