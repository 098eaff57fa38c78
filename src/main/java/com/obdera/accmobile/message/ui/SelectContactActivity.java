package com.obdera.accmobile.message.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.entity.ContactEntity;
import com.obdera.accmobile.message.ui.follow.UserListFragment;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.ColorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectContactActivity<S> extends BaseModelFragmentActivity {

    private FixedIndicatorView indicatorView;
    private com.obdera.baseui.indicator.view.indicator.IndicatorBinder indicatorHelper;
    private TitleBar titleBar;
    private ContactPagerAdapter pagerAdapter;

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void findViews() {
        SViewPager viewpager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        indicatorView = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);

        indicatorView
                .setOnTransitionListener(new ColorTransitionListener()
                        .setColor(ResourcesCompat.getColor(getResources(), R.color.main_color, getTheme()),
                                ResourcesCompat.getColor(getResources(), R.color.c_222222, getTheme())));

        indicatorHelper = new com.obdera.baseui.indicator.view.indicator.IndicatorBinder(indicatorView, viewpager);
        viewpager.setCanScroll(true);
        // With only two pages, a limit of 2 keeps both tab fragments alive. refreshTab can then
        // find both in the adapter's map when the activity returns.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both lists are reloaded each time the user comes back to this screen, e.g. after closing
        // a chat.
        refreshTabs();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_select_contacts);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        initTitleBar();
        setupViewPager();
        indicatorHelper.setOnIndicatorPageChangeListener(new com.obdera.baseui.indicator.view.indicator.IndicatorBinder.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

            }
        });
    }

    private void setupViewPager() {
        // The first call creates and binds the adapter. Later calls only notify it, and because
        // getItemPosition returns POSITION_NONE, the pages are rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new ContactPagerAdapter(getSupportFragmentManager());
            indicatorHelper.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void refreshTab(int position) {
        // Only positions 0 and 1 exist. The fragment is null until the page has been created, so a
        // refresh before then is skipped.
        if (position == 0 || position == 1) {
            UserListFragment fragment =
                    (UserListFragment) pagerAdapter.getFragmentAt(position);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }


    private void initTitleBar() {
        titleBar.setTitle("选择联系人");
        titleBar.getRightButton().setVisibility(View.GONE);
        //关闭当前界面
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                SelectContactActivity.this.finish();
            }
        });

    }

    private void refreshTabs() {
        refreshTab(0);
        refreshTab(1);
    }

    /**
     * Page order must match titles: index 0 is the follow list and index 1 the fans list.
     * getFragmentForPage and onUserClick rely on these indices.
     */
    public class ContactPagerAdapter extends IndicatorBinder.FragmentTabAdapter {
        private String[] titles = new String[]{"我关注的人", "我的粉丝"};
        private LayoutInflater inflater;

        /**
         * Filled only by getFragmentForPage and keyed by position. Each new page overwrites the
         * previous entry, so getFragmentAt returns the latest instance.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();
        /** The fans listed that the user follows back, by id. */
        Set<String> followedFans = new HashSet<>();

        public ContactPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.inflater = LayoutInflater.from(getApplicationContext());

        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone when the data set changes, so pages are recreated rather
            // than kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 yield null. getCount keeps positions within
            // titles.length, which is 2.
            switch (position) {
                case 0:
                    // The list kind passed is 1 for the first tab and 2 for the second. Both pages
                    // share contactCallback.
                    fragment = UserListFragment.newInstance(contactCallback, 1, AppState.getServerUrl());
                    fragments.put(0, fragment);
                    break;
                case 1:
                    fragment = UserListFragment.newInstance(contactCallback, 2, AppState.getServerUrl());
                    fragments.put(1, fragment);
                    break;
            }
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView = (TextView) convertView;
            // A given convertView is reused. Otherwise the tab_main layout is inflated, and its
            // root must be a TextView for the cast to hold.
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
            }

            textView.setText(titles[position]);
            textView.setBackgroundResource(R.drawable.common_btn_gray_selector);
            return textView;
        }

        /**
         * 返回指定位置的fragment
         */
        public Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        UserListFragment.OnUserActionListener contactCallback = new UserListFragment.OnUserActionListener() {
            @Override
            public ArrayList<ContactEntity> getUsers() {
                return null;
            }

            @Override
            public void onUserSelected(String name, String accountId) {
                // A click on the second tab tells the chat whether that fan is followed back. The
                // first tab uses the default overload.
                if (indicatorView.getCurrentItem() == 1) {
                    ChatActivity.start(SelectContactActivity.this.context, accountId, TIMConversationType.C2C,
                            followedFans.contains(accountId));
                } else {
                    ChatActivity.start(SelectContactActivity.this.context, accountId, TIMConversationType.C2C);
                }

            }

            @Override
            public void onUserViewBound(UserListFragment.ViewHolder holder, ContactEntity userInfo, int position) {
                if (position == 2 && "1".equals(userInfo.getFollowState())) {
                    followedFans.add(userInfo.getUserId());
                }
            }
        };
    }
}
