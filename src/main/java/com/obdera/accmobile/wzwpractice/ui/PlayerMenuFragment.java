/*
 * Builds the tabbed menu beside the player: a scroll indicator bound to a view pager whose pages
 * come from CourseTabPagerAdapter, fed by the PracticeCourseware list in the arguments. Tab setup
 * is delayed: onCreateContent shows the loading state and posts a message that runs setupTabs 500
 * ms later, and setupTabs then hides the loading view. EventBus connects this menu to other
 * screens: a "changepaper" event jumps to the first tab, and the back button posts "close_menu".
 * Registration in onCreateContent is undone in onDestroy.
 */
package com.obdera.accmobile.wzwpractice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.player.adapter.CourseTabPagerAdapter;
import com.obdera.accmobile.wzwpractice.model.PracticeCourseware;
import com.obdera.accmobile.wzwpractice.widget.StatefulFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlayerMenuFragment extends StatefulFragment implements View.OnClickListener {

    private ScrollIndicatorView indicatorView;
    private IndicatorBinder indicatorHelper;
    private SViewPager viewPager;
    private CourseTabPagerAdapter tabAdapter;
    private Bundle arguments;
    /**
     * Tab models from the "playerTab" argument; setupTabs reads their count, so this must be set
     * before the delayed message fires.
     */
    private ArrayList<PracticeCourseware> playerTabs;

    private ImageView backButton;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_wzw_menu);
        EventBus.getDefault().register(this);
        arguments = getArguments();
        if (arguments != null) {
            playerTabs = (ArrayList<PracticeCourseware>) arguments.getSerializable("playerTab");
        }
        bindViews();
        bindListeners();
        showLoadingState();
        // Waits 500 ms before building tabs; when the message fires, the handler checks that the
        // fragment is still attached.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onVisibilityChanged(int position, boolean visibility) {

    }

    @Override
    public void onChildVisibilityChanged(int position, boolean visibility) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                setupTabs();
            }
            // Clears any other pending message 1 so the tabs are not built a second time.
            handler.removeMessages(1);
        }
    };

    private void bindViews() {
        indicatorView = (ScrollIndicatorView) findViewById(R.id.fi_coursedetail_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_coursedetail_viewPager);
        backButton = (ImageView) findViewById(R.id.iv_player_back);
    }

    private void setupTabs() {
        indicatorView.setOnTransitionListener(new TextColorTransition().setColors(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black3_color)));
        // indicatorHelper stays null until this line, and changePaper uses that to tell whether
        // the tabs exist yet.
        indicatorHelper = new IndicatorBinder(indicatorView, viewPager);
        //设置tab是否可以滚动
        viewPager.setCanScroll(true);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // recreated when the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        tabAdapter = new CourseTabPagerAdapter(getChildFragmentManager(), arguments, playerTabs, getActivity());
        ColorScrollBar colorScrollBar = new ColorScrollBar(getActivity(), getResources().getColor(R.color.acc_main_color), 2);
        colorScrollBar.setHeight(60);
        indicatorView.setScrollBar(colorScrollBar);
        indicatorHelper.setAdapter(tabAdapter);
        // Opens the second tab when there are two or more: 1 tab gives index 0, and 3 tabs give
        // index 1.
        int index2watch = playerTabs.size() <= 1 ? 0 : 1;
        viewPager.setCurrentItem(index2watch);
        //把加载也放在这
        hideLoadingView();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * 切换到第一个tab
     */
    @Subscriber(tag = "changepaper")
    public void changePaper(Bundle bundle) {
        // Ignored until setupTabs has run, because no adapter is bound before that.
        if (viewPager != null && indicatorHelper != null) {
            viewPager.setCurrentItem(0);
            // notifyAll must be called while holding viewPager's monitor, hence the synchronized
            // block; it wakes any thread waiting on that same object.
            synchronized (viewPager) {
                viewPager.notifyAll();
            }
        }
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_player_back:
                Bundle closeBundle = new Bundle();
                // The back button closes nothing by itself; it only posts "close_menu" with an
                // empty bundle for a subscriber to handle.
                EventBus.getDefault().post(closeBundle, "close_menu");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
