/*
 * Shows one user's follow list or fan list in a single UserListFragment, picked by the
 * "followOrFans" extra that createIntent writes next to "userId". init reads the extras; updateUI
 * then sets isSelf, the title and the description, and builds the list through showContactList.
 * Follow buttons, their style and chat on row tap apply only when isSelf. Taps go through
 * FollowClick, which changes the followed map at once and calls FollowApi.changeFollow; the
 * response callback restyles the button or puts the map entry back. The bind callback, the click
 * listener and the chat launch all share that map.
 */
package com.obdera.accmobile.message.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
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
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * S is only the type argument for ResponseCallback and ApiResponse; data is cast to GsonCommonRes.
 */
public class MessageUserFollowAndFansActivity<S> extends BaseModelFragmentActivity {

    private String userId;
    private TextView descView;
    private String title;
    private TitleBar titleBar;
    /**
     * 0 builds the follow list and 1 the fan list; showContactList adds no list for any other
     * value.
     */
    private int followOrFans = 0;
    /**
     * Set only in updateUI; it gates the follow button, the sign, their style and chat on row tap.
     */
    private boolean isSelf;
    /**
     * Whether each listed user is followed, by id: as the list gave it, then as the last tap left it.
     * The chat is told this (a row's view, and so its button's tag, serves other users too).
     */
    private final Map<String, Boolean> followed = new HashMap<>();

    /**
     * The follow button, the sign and the follow state are applied only when isSelf. The followed
     * map wins over the server followState "1" because it holds the latest tap.
     */
    UserListFragment.OnUserActionListener contactCallback = new UserListFragment.OnUserActionListener() {

        @Override
        public ArrayList<ContactEntity> getUsers() {
            return null;
        }

        @Override
        public void onUserViewBound(UserListFragment.ViewHolder holder, ContactEntity contact, int position) {
            if (!followed.containsKey(contact.getUserId())) {
                // The first bind of a user seeds followed from followState, where "1" counts as
                // followed and any other value, null included, as not followed.
                followed.put(contact.getUserId(), "1".equals(contact.getFollowState()));
            }
            if (isSelf) {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.signView.setVisibility(View.VISIBLE);
                Object tag = followed.get(contact.getUserId());
                boolean following;
                if (tag != null) {
                    following = (boolean) tag;
                } else {
                    // Reached only if the stored value is null, since the put above always leaves
                    // an entry for this id.
                    following = "1".equals(contact.getFollowState());
                }
                if (following) {
                    setFollowedStyle(holder.followButton);
                } else {
                    setUnfollowedStyle(holder.followButton);
                }
            }
        }

        @Override
        public void onUserSelected(String userId, String name) {
            if (isSelf) {
                ChatActivity.start(context, name, TIMConversationType.C2C, Boolean.TRUE.equals(followed.get(name)));
            }
        }
    };

    /**
     * type is stored as "followOrFans": 0 for the follow list and 1 for fans, as init and
     * showContactList read it.
     */
    public static Intent createIntent(Context context, String userId, int type) {
        Intent intent = new Intent(context, MessageUserFollowAndFansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("followOrFans", type);
        return intent;
    }


    private void initTitleBar(){
        titleBar.setTitle(title);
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
     * 设置已关注的样式
     */
    private void setFollowedStyle(final TextView button) {
        button.setBackgroundResource(R.drawable.bg_already_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.message_already_follow, getTheme()));
        button.setCompoundDrawables(null, null, null, null);
        // "互相关注" is both this style's label and the text FollowClick matches to choose unfollow.
        button.setText("互相关注");
    }

    private void followUser(final TextView textView, final String followId) {
        // Action 1 follows. On failure only followed goes back to false; the button keeps the tag
        // true that FollowClick set, and its label stays "关注", so the next tap follows again.
        FollowApi.changeFollow(1, followId, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> result) {
                if (result.isSuccess() && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                    Toast.makeText(ModelApplication.getAppContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    setFollowedStyle(textView);
                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "关注失败", Toast.LENGTH_SHORT).show();
                    followed.put(followId, false);
                }
            }
        });
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    /**
     * followOrFans 0 passes 1 as the list's second argument and 1 passes 2, each with the given
     * userId; any other value adds no fragment.
     */
    private void showContactList(String userId) {
        UserListFragment userList = null;
        if (followOrFans == 0) { //关注
            userList = UserListFragment.newInstance(contactCallback, 1, userId);
        } else if (followOrFans == 1) { //粉丝
            userList = UserListFragment.newInstance(contactCallback, 2, userId);
        }
        if (userList != null) {
            userList.setFollowClickListener(followClickListener);
            replace(userList, R.id.content);
        }
    }

    /**
     * 设置未关注的样式
     */
    private void setUnfollowedStyle(final TextView button) {
        button.setBackgroundResource(R.drawable.message_add_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.selector_color_add_follow, getTheme()));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.public_btn_add_n, getTheme());
        // setCompoundDrawables uses these bounds, so the icon shows at 20 by 20 pixels.
        drawable.setBounds(0, 0, 20, 20);
        button.setCompoundDrawables(drawable, null, null, null);
        button.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        button.setText("关注");
    }

    private void unfollowUser(final TextView textView, final String unFollowId) {
        //调用接口 取消关注
        FollowApi.changeFollow(2, unFollowId, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> result) {
                if (result.isSuccess() && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                    Toast.makeText(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    setUnfollowedStyle(textView);
                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
                    followed.put(unFollowId, true);
                }
            }
        });
    }

    /**
     * Given to the list in showContactList, which runs from updateUI after this field is set.
     */
    private FollowClick followClickListener = new FollowClick();

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_fans);
    }

    @Override
    protected void findViews() {
        // Only the description line is looked up here; the list is put into R.id.content later by
        // showContactList.
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void updateUI() {
        // isSelf becomes true only when userId is non-empty and equals AppState.getServerUrl();
        // otherwise it keeps its false default.
        if (StringUtil.isNotEmpty(userId) && userId.equals(AppState.getServerUrl())) {
            isSelf = true;
        }
        // When isSelf the title and description always read as fans, whatever followOrFans holds,
        // while the list itself still follows followOrFans.
        if (isSelf) {
            title = "我的粉丝";
            descView.setText("全部粉丝");
        } else {
            if (followOrFans == 0) { //关注
                title = "ta关注的人";
                descView.setVisibility(View.GONE);
            } else { //粉丝
                title = "ta的粉丝";
                descView.setText("全部粉丝");
            }
        }
        initTitleBar();
        showContactList(userId);
    }

    @Override
    protected void init() {
        userId = getIntent().getStringExtra("userId");
        // Whatever this reads, updateUI sets title on every branch before initTitleBar uses it.
        title = getIntent().getStringExtra("title");
        // The keys here match those createIntent writes; a missing "followOrFans" gives 0, the
        // follow list.
        followOrFans = getIntent().getIntExtra("followOrFans", 0);
    }

    /**
     * The tag and the map are set at once, before the request returns; the map drives the style on
     * the next bind and is put back if the request fails.
     */
    private class FollowClick implements UserListFragment.OnFollowClickListener {
        @Override
        public void onClick(UserListFragment.ViewHolder holder, ContactEntity contact) {
            if ("关注".equals(holder.followButton.getText().toString())) {
                followUser(holder.followButton,contact.getUserId());
                holder.followButton.setTag(true);
                followed.put(contact.getUserId(), true);
            } else if ("互相关注".equals(holder.followButton.getText().toString())) {
                unfollowUser(holder.followButton,contact.getUserId());
                holder.followButton.setTag(false);
                followed.put(contact.getUserId(), false);
            }
        }
    }
}
