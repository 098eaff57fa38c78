package com.obdera.accmobile.message.ui.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.ui.widget.MenuPopWindow;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.ui.LoginFragment;
import com.obdera.accmobile.message.event.HaveUnreadEvent;
import com.obdera.accmobile.message.event.UnreadEvent;
import com.obdera.accmobile.message.ui.AddFollowActivity;
import com.obdera.accmobile.message.ui.SelectContactActivity;
import com.obdera.accmobile.message.util.UnreadCountUtil;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.messagecenter.net.api.MessageApi;
import com.obdera.messagecenter.net.request.MessageRequest;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Message tab. It shows a title with a popup menu and swaps LoginFragment and MessageListFragment
 * inside fl_massage_view depending on login state.
 */
public class MessageTabFragment extends BaseFragment {
    private RelativeLayout titleLayout;
    private ImageView readIcon;
    private FrameLayout contentContainer;
    private TextView titleView;
    private RequestParams requestParams;
    private MessageRequest messageRequest;


    /**
     * Requests the message rows from fromRow to endRow for the current uid. For example, "0" and
     * "20" asks for the first page.
     */
    private void loadMessages(String fromRow, String endRow){
        requestParams = MessageApi.MESSAGE_LIST;
        requestParams.addParam("uid", AppState.getServerUrl());
        requestParams.addParam("push_id","");
        requestParams.addParam("from_row", fromRow);
        requestParams.addParam("end_row", endRow);

        messageRequest = new MessageRequest<>(requestParams, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // The rows are stored by now: recount the header's unread notices and the tab's dot.
                EventBus.getDefault().post(new Bundle(), "updata_jpush_data_message");
                UnreadCountUtil.sendUnreadBroadcast();
            }

        });
        messageRequest.execute();
    }

    private void showPopupMenu() {
        ArrayList<MenuPopWindow.MenuItem> menuItems = new ArrayList<>();
        MenuPopWindow.MenuItem im = new MenuPopWindow.MenuItem(R.drawable.pop_btn_fqlt_n, "发起聊天");
        MenuPopWindow.MenuItem follower = new MenuPopWindow.MenuItem(R.drawable.pop_btn_tjgz_n, "添加关注");
        menuItems.add(im);
        menuItems.add(follower);
        MenuPopWindow popWindow = new MenuPopWindow(getContext(), menuItems);
        popWindow.setItemListener(new MenuPopWindow.OnMenuItemClickListener() {
            @Override
            public void onItemClick(ViewGroup adapter, View v, int position) {
                // Positions follow the order of menuItems: 0 starts a chat through the contact
                // picker, and 1 adds a follow.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), SelectContactActivity.class);
                    startActivity(intent);

                } else if (position == 1) {
                    startActivity(new Intent(getContext(), AddFollowActivity.class));
                }
            }
        });
        popWindow.showAt(titleLayout);
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {

        setContentLayout(R.layout.fragment_message);

        // 注册EventBus
        EventBus.getDefault().register(this);

        titleLayout = (RelativeLayout) findView(R.id.rl_title);
        contentContainer = (FrameLayout) findView(R.id.fl_massage_view);
        titleView = (TextView) findView(R.id.tv_title);
        readIcon = (ImageView) findView(R.id.iv_msg_read);

        ImageView pop = (ImageView) findView(R.id.iv_more);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showPopupMenu();
            }
        });

        //消息界面可见性控制
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText("消息");
        loadMessages("0","20");

        titleLayout.setVisibility(View.VISIBLE);
        switchFragment(new LoginFragment(), new MessageListFragment());
    }

    // 隐藏from，显示或添加to
    public void switchFragment(Fragment from, Fragment to) {
        // If to is not added yet it is added to fl_massage_view; otherwise the other branch is
        // used. Only an added from is hidden: hiding a fresh one would create it with no view.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (from.isAdded()) {
            fragmentTransaction.hide(from);
        }
        if (!to.isAdded()) {
            fragmentTransaction.replace(R.id.fl_massage_view, to).commitAllowingStateLoss();
        } else {
            fragmentTransaction.show(to).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setupContent.
        EventBus.getDefault().unregister(this);
    }


    // 消息中心登录状态.
    @Subscriber(tag = "tag_login_and_logout")
    public void onEventMainThread(LoginStatusEvent event) {
        // When logged in, the title is shown, the message list is switched in and the user's notices
        // are loaded (the badge counts them). When logged out,
        // onResume's check runs, which shows the login page when no sync is running.
        if (event.isLoggedIn()) {
            titleLayout.setVisibility(View.VISIBLE);
            switchFragment(new LoginFragment(), new MessageListFragment());
            loadMessages("0", "20");
        } else {
            onResume();
        }
    }

    // 登录成功
    @Subscriber(tag = "login_success_fragment")
    public void onEventMainThread(LoginEvent event) {
    }


    @Subscriber(tag = "tag_have_unread_msg")
    public void onEventMainThread(UnreadEvent unredMsg) {
    }

    @Subscriber(tag = "tag_have_unread_snmsg")
    public void onEventMainThread(HaveUnreadEvent unredMsg) {
    }

    @Subscriber(tag = "login_success")
    public void onEventMainThread2(LoginEvent login) {
        titleLayout.setVisibility(View.VISIBLE);
        switchFragment(new LoginFragment(), new MessageListFragment());
    }

    @Subscriber(tag = "login_success")
    public void onEventMainThread3(LoginEvent login) {
        titleLayout.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().replace(R.id.fl_massage_view, new MessageListFragment()).commitAllowingStateLoss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // While AppState.isSyncing() is true, the current title and fragment are left as they are.
        if (!AppState.isSyncing()) {
            titleLayout.setVisibility(View.GONE);
            switchFragment(new MessageListFragment(), new LoginFragment());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
}
