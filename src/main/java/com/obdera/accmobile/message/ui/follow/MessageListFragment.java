package com.obdera.accmobile.message.ui.follow;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.message.util.ImLoginManager;
import com.obdera.accmobile.message.util.ImSessionHelper;
import com.obdera.accmobile.message.util.TIMLoginHelper;
import com.obdera.accmobile.message.util.UnreadCountUtil;
import com.obdera.accmobile.message.view.MessageImHeaderView;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.obdera.accmobile.timchat.ui.fragment.ConversationFragment;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.basemodule.user.User;
import com.obdera.basemodule.user.db.UserDao;
import com.obdera.framework.log.Logger;
import com.obdera.messagecenter.db.MessageDbHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Message list: a header with reply, praise and service entries above the IM conversation list. IM
 * login runs on create, on login events and on resume whenever no identifier is set.
 */
public class MessageListFragment extends BaseFragment {
    public static final String TAG = MessageListFragment.class.getSimpleName();

    private com.obdera.accmobile.message.view.MessageImHeaderView headerView;
    private TIMLoginHelper imHelper;
    private ImLoginManager imLoginHelper;
    private ConversationFragment imFragment;

    /**
     * Counts unread push rows for the current uid. The query is capped at 30 rows, so 45 unread
     * rows give 30. The cursor is always closed before returning.
     */
    public static int getUnreadPushCount() {
        //sql查询
        int count = 0;
        String sql = ("select pushID from jpush_message where isRead = 0 and uid = ? limit 0,30 ");
        String[] args = {AppState.getServerUrl()};
        Cursor cursor = MessageDbHelper.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                count++;
            }
        }
        cursor.close();
        return count;
    }

    private void initImFragment() {
        if (imFragment == null) {
            imFragment = new ConversationFragment<>();
        }
        // A failed child-fragment commit is logged instead of crashing setupContent.
        try {
            replaceChildFragment(imFragment, R.id.ll_im);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHeaderView() {
        headerView = (com.obdera.accmobile.message.view.MessageImHeaderView) findView(R.id.view_im_header);
        headerView.setHeaderItemActionListener(headerActionListener);
        // A list shown anew (after sign-in the tab swaps in new ones) counts the stored notices at once.
        headerView.getUnReadCount();
    }

    com.obdera.accmobile.message.view.MessageImHeaderView.HeaderItemActionListener headerActionListener = new com.obdera.accmobile.message.view.MessageImHeaderView.HeaderItemActionListener() {
        @Override
        public void onCommentClick() {
            Intent intent = new Intent(getContext(), CommentAndPraiseActivity.class);
            // "1" opens replies and "0" opens praises, the same codes CommentListFragment checks.
            intent.putExtra("type", "1");
            startActivity(intent);
        }

        @Override
        public void onPraiseClick() {
            Intent intent = new Intent(getContext(), CommentAndPraiseActivity.class);
            intent.putExtra("type", "0");
            startActivity(intent);
        }

        @Override
        public void onServiceClick() {
            ZhugeTracker.trackEvent("点击-消息页面-在线客服");
            Intent intent = new Intent(getContext(), ChatWebActivity.class);
            startActivity(intent);
        }
    };

    private void initImHelper() {

        // Both helpers are created together, guarded by imHelper alone. The listener is set again
        // and login started on every call.
        if (imHelper == null) {
            imHelper = new TIMLoginHelper(getActivity());
            imLoginHelper = new ImLoginManager<>(getContext(), getActivity());
        }
        imLoginHelper.setLoginListener(imLoginListener);
        imLoginHelper.login();
    }


    private TIMLoginHelper.LoginListener imLoginListener = new TIMLoginHelper.LoginListener() {
        @Override
        public void onLoginSuccess() {
            // Only while the start-login flag is unset, a successful login posts "login_success"
            // with the stored user, if one exists. Then the flag is set so later logins do not
            // post it again.
            boolean isStartLogin = AppPreferences.getInstance().isStartLogin();
            Logger.info("ImLoginHelper", "==loginSucess=>" + isStartLogin);
            if (!isStartLogin) {
                User user = UserDao.getUser(AppState.getServerUrl());
                if (user != null) {
                    EventBus.getDefault().post(new LoginEvent().setUser(user), "login_success");
                }
                AppPreferences.getInstance().setStartLogin(true);
            }

            // 设置头像
            TIMFriendshipManager.getInstance().setFaceUrl(AppPreferences.getInstance().getImageUrl(AppState.getServerUrl()), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Logger.info(TAG, "setFaceUrl failed: " + code + " desc" + desc);
                }

                @Override
                public void onSuccess() {
                    Logger.info(TAG, "setFaceUrl succ");
                }
            });
        }

        @Override
        public void onLoginFailure() {
            Logger.error(TAG, "loginFail: IM登录失败...");
        }
    };


    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_im);
        initHeaderView();
        initImFragment();
    }


    protected void addChildFragment(Fragment fragment) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    protected void replaceChildFragment(Fragment fragment, int id) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // IM login starts before the views exist; the login listener touches no views.
        // Registration pairs with the unregister in onDestroy.
        initImHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "updata_jpush_data_message")
    public void onEvent(Bundle bundle) {
        // The capped count is shown as text, for example "30".
        int unreadCount = getUnreadPushCount();
        headerView.setTvUnreadCountNotice(unreadCount + "");
    }

    // 消息中心登录状态.
    @Subscriber(tag = "tag_login_and_logout")
    public void onEventMainThread(LoginStatusEvent event) {
        // Login restarts IM login and sends the unread broadcast. Logout ends the IM session and
        // adds imFragment again, which is skipped if it is null.
        if (event.isLoggedIn()) {
            initImHelper();
            UnreadCountUtil.sendUnreadBroadcast();
        } else {
            ImSessionHelper.logout();
            addChildFragment(imFragment);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty result array, as from a cancelled request, shows the permission toast.
                // A grant retries login through imHelper only if it exists.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (imHelper != null) {
                        imHelper.login();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty IM identifier means no IM session, so login runs again.
        if (TextUtils.isEmpty(LoginManager.getInstance().getIdentifier())) {
            initImHelper();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // headerView is null until setupContent runs, and this hint can arrive earlier.
        if (isVisibleToUser && headerView != null) {
            headerView.getUnReadCount();
        }
    }


}
