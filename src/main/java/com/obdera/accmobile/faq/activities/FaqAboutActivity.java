/*
 * Shows two FAQ question lists for one FAQ entry, passed in as the serialized "faq" extra, in a
 * two-page pager with custom tabs, and lets a signed-in user start a new question. init reads the
 * item and its faqId, and findViews builds both FaqListFragment pages from that faqId, so init
 * must run before findViews. Tab clicks and pager page changes both go through switchTab, which
 * keeps the tab colours, underlines and current page in step. askQuestion copies fields of the
 * same item into a FaqAskInfo and hands it to FaqAskActivity.
 */
package com.obdera.accmobile.faq.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.faq.entity.FaqAboutItem;
import com.obdera.accmobile.faq.entity.FaqAskExtra;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.ui.FaqListFragment;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于答疑界面
 */
public class FaqAboutActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    private SViewPager viewPager;
    private FaqListFragment myFaqFragment, allFaqFragment;
    /**
     * Set in init from faqItem and passed to both list fragments; it is still null if findViews
     * runs first.
     */
    private String faqId;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The entry from the launching intent; askQuestion reads its ids, title and board id.
     */
    private FaqAboutItem faqItem;


    private TextView  closeButton, myFaqTab, aboutFaqTab;
    private Button askButton;
    private RelativeLayout myFaqLayout, aboutFaqLayout, titleBar;
    private View myFaqLine, allFaqLine;

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_faq_about_layout);
    }

    @Override
    protected void findViews() {
        viewPager = (SViewPager) findViewById(R.id.faq_about_svp);
        closeButton = (TextView) findViewById(R.id.faq_close_btn);
        myFaqTab = (TextView) findViewById(R.id.my_faq_tv);
        myFaqTab.setVisibility(View.VISIBLE);
        aboutFaqTab = (TextView) findViewById(R.id.about_faq_tv);
        askButton = (Button) findViewById(R.id.faq_ques_ask_btn);
        myFaqLayout = (RelativeLayout) findViewById(R.id.rl_my_faq);
        aboutFaqLayout = (RelativeLayout) findViewById(R.id.rl_about_faq);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar_layout);
        // The layout's own title bar gets the main colour here, because createTitleBar supplies no
        // ActivityTitleBar.
        titleBar.setBackgroundColor(getResources().getColor(R.color.acc_main_color));
        myFaqLine = findViewById(R.id.v_my_faq);
        allFaqLine = findViewById(R.id.v_all_faq);

        // Both pages use MODE_ABOUT and the same faqId, and differ only in the second argument.
        myFaqFragment = new FaqListFragment(faqId, 1, FaqListFragment.MODE_ABOUT);
        allFaqFragment = new FaqListFragment(faqId, 0, FaqListFragment.MODE_ABOUT);
        // List order fixes the page indexes: page 0 holds the fragment built with 1 (my questions)
        // and page 1 the one built with 0. switchTab takes this page index.
        fragments.add(myFaqFragment);
        fragments.add(allFaqFragment);
        viewPager.setCanScroll(false);
        // The cast holds because fragments is created as an ArrayList, and the adapter keeps that
        // same list object.
        viewPager.setAdapter(new FaqFragmentAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The page-change listener is attached by this point, so the initial selection and every
        // later page change pass through switchTab.
        switchTab(0);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
        myFaqLayout.setOnClickListener(this);
        aboutFaqLayout.setOnClickListener(this);
        askButton.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Expects a FaqAboutItem under "faq". A missing extra leaves faqItem null, and the next
        // line then throws.
        faqItem =(FaqAboutItem) getIntent().getSerializableExtra("faq");
        faqId = faqItem.getFaqId();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.faq_ques_ask_btn:
                askQuestion(faqItem);
                break;
            case R.id.faq_close_btn:
                finish();
                break;
            case R.id.rl_my_faq:
                switchTab(0);
                break;
            case R.id.rl_about_faq:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    /**
     * FragmentPagerAdapter keeps added fragments in the FragmentManager, so getItem is asked for a
     * page only while that page has no fragment yet.
     */
    public class FaqFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentList;

        public FaqFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switchTab(arg0);
        }

    }

    /**
     * Only 0 and 1 are handled; any other value changes nothing. setCurrentItem can fire
     * onPageSelected, which calls back here with the same index, and ViewPager reports no further
     * change once that item is current.
     */
    private void switchTab(int tabId) {
        switch (tabId) {
            case 0:
                myFaqTab.setTextColor(getResources().getColor(R.color.main_bg_white_color));
                aboutFaqTab.setTextColor(getResources().getColor(R.color.trans_six));
                myFaqLine.setVisibility(View.VISIBLE);
                allFaqLine.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                aboutFaqTab.setTextColor(getResources().getColor(R.color.main_bg_white_color));
                myFaqTab.setTextColor(getResources().getColor(R.color.trans_six));
                allFaqLine.setVisibility(View.VISIBLE);
                myFaqLine.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 问问题
     */
    private void askQuestion(FaqAboutItem item) {
        // A question is built only when AppState reports syncing; otherwise a short "please log in
        // first" toast is shown and nothing else happens.
        if (!AppState.isSyncing()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else {

            // The numeric question id is set twice, on the info and on its extra, and is turned
            // into a string with + "". Content and remark start empty.
            final FaqAskInfo info = new FaqAskInfo();
            info.setType(3);
            info.setAskFlag("1");
            info.setQuestionId(item.getQuestionId() + "");
            info.setContent("");

            FaqAskExtra extra = new FaqAskExtra();
            extra.setFaqId(item.getFaqId());
            extra.setQuestionId(item.getQuestionId() + "");
            extra.setRemark("");
            info.setExtra(extra);

            info.setUid(AppState.getUid());

            // Only a null title falls back to the fixed text "题"; an empty title is kept as it is.
            String title = item.getTitle();
            AppLogger.log(">>>>>>>>>>>>askTitle=" + title);
            if (title != null) {
                info.setTitle(title);
            } else {
                info.setTitle("题");
            }

            info.setBoardId(item.getBoardId() + "");
            FaqAskActivity.start(this, info);
        }
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

}
