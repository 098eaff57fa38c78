/*
 * Shows a follow screen titled "我关注的人" as two tabs, "推荐" and "全部关注", each a UserListFragment made
 * by FollowPagerAdapter and tied to an SViewPager through an IndicatorBinder. The base activity's
 * hooks set it up: createTitleBar makes the TitleBar, setContentView and findViews wire the pager,
 * tab strip and description line, and updateUI sets the bar and creates or refreshes the adapter.
 * Both tabs share one JoinFollow and one follow-click listener, so the followed map is the one
 * record of follow state across tabs. A tap changes that map at once and calls
 * FollowApi.changeFollow, whose callback restyles the button or puts the state back.
 */
package com.obdera.accmobile.message.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.entity.ContactEntity;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.net.FollowApi;
import com.obdera.accmobile.message.ui.follow.UserListFragment;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * S is only the type argument handed to ResponseCallback and ApiResponse; the response data is
 * cast to GsonCommonRes.
 */
public class MessageMyFollowActivity<S> extends BaseModelFragmentActivity {

    private FixedIndicatorView indicatorView;
    /**
     * Created in findViews, so initPager, which sets its adapter, must run after findViews.
     */
    private IndicatorBinder indicator;
    private TitleBar titleBar;
    private TextView descView;
    /**
     * Null until the first initPager; later calls refresh this same adapter instead of making a
     * new one.
     */
    private FollowPagerAdapter pagerAdapter;
    /**
     * Whether each listed user is followed, by id: as the list gave it, then as the last tap left it,
     * put back if that tap's request failed.
     * The chat is told this (a row's view, and so its button's tag, serves other users too).
     */
    private final Map<String, Boolean> followed = new HashMap<>();
    /**
     * The button text picks the action. The tag and followed are set at once, before the request
     * returns, and put back if it fails. onUserViewBound reads followed when the row is bound again.
     */
    private UserListFragment.OnFollowClickListener followClickListener = new UserListFragment.OnFollowClickListener() {
        @Override
        public void onClick(UserListFragment.ViewHolder holder, ContactEntity contact) {
            // The label that setFollowedStyle or setUnfollowedStyle last wrote picks the action;
            // any other label makes the tap do nothing.
            if ("关注".equals(holder.followButton.getText().toString())) {
                followUser(holder.followButton,contact.getUserId());
                holder.followButton.setTag(true);
                followed.put(contact.getUserId(), true);
            } else if ("已关注".equals(holder.followButton.getText().toString())) {
                unfollowUser(holder.followButton,contact.getUserId());
                holder.followButton.setTag(false);
                followed.put(contact.getUserId(), false);
            }
        }
    };

    /**
     * Called from updateUI: the first call attaches a new adapter to the indicator, and later
     * calls rebuild the existing pages through refresh.
     */
    private void initPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
            indicator.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.refresh();
        }

    }

    /**
     * 设置已关注的样式
     */
    private void setFollowedStyle(final TextView button) {
        button.setBackgroundResource(R.drawable.bg_already_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.message_already_follow, getTheme()));
        // Removes the plus icon that setUnfollowedStyle puts on the left, so the followed look has
        // text only.
        button.setCompoundDrawables(null, null, null, null);
        // This is the text the click listener matches to choose unfollow on the next tap.
        button.setText("已关注");
    }

    /**
     * Action code 1 follows. The button is restyled only when the request succeeds and the first
     * data item has code 1. Otherwise a toast is shown, the tag and followed go back to not followed,
     * the text stays "关注", and the next tap
     * tries to follow again.
     */
    private void followUser(final TextView textView, String followId) {
        // && stops before result.getData().get(0) is read when isSuccess is false, so a failed
        // request goes straight to the failure branch.
        FollowApi.changeFollow(1, followId, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> result) {
                if (result.isSuccess() && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                    Toast.makeText(ModelApplication.getAppContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    setFollowedStyle(textView);
                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "关注失败", Toast.LENGTH_SHORT).show();
                    textView.setTag(false);
                    followed.put(followId, false);
                }
            }
        });
    }

    private void initTitleBar(){
        titleBar.setTitle("我关注的人");
        titleBar.getRightImage().setVisibility(View.GONE);
        // The left view closes the screen, calling ViewClickTracker.onClick with the tapped view
        // first.
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    /**
     * 设置未关注的样式
     */
    private void setUnfollowedStyle(final TextView button) {
        button.setBackgroundResource(R.drawable.message_add_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.selector_color_add_follow, getTheme()));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.public_btn_add_n, getTheme());
        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon
        // shows at 20 by 20 pixels, not at its own size.
        drawable.setBounds(0, 0, 20, 20);
        button.setCompoundDrawables(drawable, null, null, null);
        button.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        // This is the text the click listener matches to choose follow on the next tap.
        button.setText("关注");
    }

    /**
     * Action code 2 unfollows. On failure the tag and followed go back to followed and the text stays
     * "已关注", so the next tap tries to unfollow
     * again.
     */
    private void unfollowUser(final TextView textView, String unFollowId) {
        //调用接口 取消关注
        FollowApi.changeFollow(2, unFollowId, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> result) {
                if (result.isSuccess() && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                    Toast.makeText(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    setUnfollowedStyle(textView);
                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
                    textView.setTag(true);
                    followed.put(unFollowId, true);
                }
            }
        });
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // Kept in a field so initTitleBar can set its title and left action later in updateUI.
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_all_follow);
    }

    @Override
    protected void findViews() {
        // The tab strip and binder are built here with no adapter yet; initPager gives them one in
        // updateUI.
        SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        indicatorView = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        // Tab text color moves between main_color and c_222222 through this transition as pages
        // change.
        TextColorTransition transition = new TextColorTransition()
                .setColors(ResourcesCompat.getColor(getResources(), R.color.main_color, getTheme()),
                        ResourcesCompat.getColor(getResources(), R.color.c_222222, getTheme()));
        indicatorView.setOnTransitionListener(transition);
        indicator = new IndicatorBinder(indicatorView, viewPager);
        viewPager.setCanScroll(true);
        viewPager.setOffscreenPageLimit(2);
        descView = (TextView) findViewById(R.id.tv_desc);
        // Shown at the start because page 0 is the first page; the listener below hides it on any
        // other page.
        descView.setVisibility(View.VISIBLE);
        // Visibility follows currentItem, the page being shown.
        indicator.setOnPageChangeListener(new IndicatorBinder.OnIndicatorPageListener() {
            @Override
            public void onPageChanged(int currentItem, int preItem) {
                if (currentItem == 0) {
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The title is set before the pager; a repeat call keeps the adapter and rebuilds both tabs.
     */
    @Override
    protected void updateUI() {
        initTitleBar();
        initPager();
    }

    @Override
    protected void init() {

    }

    /**
     * “推荐”和“全部关注”两个标签页的适配器
     */
    public class FollowPagerAdapter extends IndicatorBinder.IndicatorAdapter {
        /**
         * getCount returns this length, so there are two pages, and each index names the tab at
         * the same getItem position.
         */
        private String[] titles = new String[]{"推荐", "全部关注"};
        private LayoutInflater inflater;
        /**
         * Both pages get this one JoinFollow, so their bind and select callbacks act on the
         * activity's single followed map.
         */
        JoinFollow contactCallback = new JoinFollow();

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
            // Tab views are inflated with the application context.
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            UserListFragment fragment = null;
            switch (position) {
                case 0:
                    // Position 0 passes 0 as the second argument and position 1 passes 1; both
                    // pass AppState.getServerUrl() as the third.
                    fragment = UserListFragment.newInstance(contactCallback, 0, AppState.getServerUrl());
                    break;
                case 1:
                    fragment = UserListFragment.newInstance(contactCallback, 1, AppState.getServerUrl());
                    break;
                default:
                    break;
            }
            // Each page gets the activity's followClickListener, so a tap on either tab updates
            // the same followed map.
            fragment.setFollowClickListener(followClickListener);
            return fragment;
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // A given convertView is reused and tab_main is inflated only when none is given; the
            // cast below needs tab_main's root to be a TextView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            textView.setBackgroundResource(R.drawable.common_btn_gray_selector);
            return convertView;
        }

        /**
         * getItemPosition answers POSITION_NONE, so both tabs are built again with fresh lists.
         */
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    /**
     * Serves both tabs: getUsers returns null, a bind styles the follow button from followed, and
     * a selected row opens a C2C chat.
     */
    private class JoinFollow implements UserListFragment.OnUserActionListener {

        @Override
        public ArrayList<ContactEntity> getUsers() {
            return null;
        }

        @Override
        public void onUserViewBound(UserListFragment.ViewHolder holder, ContactEntity contact, int position) {
            // Only rows bound with position 1 get their style, from followed. A user not yet in
            // followed is shown as followed.
            if (!followed.containsKey(contact.getUserId())) {
                followed.put(contact.getUserId(), position == 1);
            }
            if (position == 1) {
                Object tag = followed.get(contact.getUserId());
                // The true default applies only if the stored value is null, since the put above
                // always leaves an entry for this id.
                boolean following = true;
                if (tag != null) {
                    following = (boolean) tag;
                }
                if (following) {
                    setFollowedStyle(holder.followButton);
                } else {
                    setUnfollowedStyle(holder.followButton);
                }
            }
            // The button and sign are made visible on every bind, whatever the position.
            holder.followButton.setVisibility(View.VISIBLE);
            holder.signView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUserSelected(String userId, String name) {
            // The chat is told whether the user is followed: every one of 全部关注 until unfollowed
            // there, a recommended one once followed.
            ChatActivity.start(context, name, TIMConversationType.C2C, Boolean.TRUE.equals(followed.get(name)));
        }
    }
}
