/*
 * Shows a list of users in one of four modes read from the fragment arguments: type 0 shows
 * recommended members, 1 shows the follow list, 2 shows the fans list, and any other value shows
 * users supplied by the host's OnUserActionListener. onStart triggers loadData only while nothing
 * is shown yet. Each loader converts its server result to ContactEntity objects and passes them to
 * onUsersLoaded, which binds them to the adapter or shows an error. The host listener takes part
 * in three places: it decorates each bound row, receives row selections, and supplies users for
 * the fallback mode. Follow and fans results are also written to MessageDbHelper, keyed by the
 * server URL.
 */
package com.obdera.accmobile.message.ui.follow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.message.db.MessageDbHelper;
import com.obdera.accmobile.message.entity.ContactEntity;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.accmobile.message.util.FollowEntityConverter;
import com.obdera.accmobile.message.util.UnreadCountUtil;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.adapter.BaseAdapter;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.ListUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment<S> extends BaseFragment {


    public static final String TAG = UserListFragment.class.getSimpleName();
    private XListView listView;
    private UserAdapter adapter;
    private OnFollowClickListener followClickListener;
    private int type;
    private String userId;
    private OnUserActionListener callback;
    /**
     * Set by loadData just before loadFollowAndFans runs, because that method builds its request
     * from this field.
     */
    private RequestParams requestType;

    public interface OnFollowClickListener {
        void onClick(ViewHolder holder, ContactEntity contact);
    }

    /**
     * The type and user id go into the arguments Bundle, which readArguments reads in initView.
     * The callback is stored only in a field.
     */
    public static UserListFragment newInstance(OnUserActionListener callback, int type, String myUseId) {
        UserListFragment fragment = new UserListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("userId", myUseId);
        fragment.setArguments(arguments);
        fragment.setCallback(callback);
        return fragment;
    }

    public static class ViewHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView signView;
        public TextView followButton;
    }

    public void setFollowClickListener(OnFollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    public void setCallback(OnUserActionListener callback) {
        this.callback = callback;
    }

    class UserAdapter extends BaseAdapter {
        private Context context;

        public UserAdapter(Context context, ArrayList<ContactEntity> list) {
            super(context, list);
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_message_recommand_user;
        }

        public ContactEntity getUser(int position) {
            return (ContactEntity) getItem(position);
        }

        /**
         * Runs for each row, re-attaching click listeners every time, so recycled rows never keep
         * a listener for an earlier contact.
         */
        @Override
        public void bindView(Object item, Object holder) {
            final ContactEntity contact = (ContactEntity) item;
            final ViewHolder holder1 = (ViewHolder) holder;
            // Picasso loads only a non-empty URL; without one the row gets the default image, which
            // is also the placeholder and the error image.
            if (!TextUtils.isEmpty(contact.getPhotoUrl())) {
                Picasso.with(context)
                        .load(contact.getPhotoUrl()).fit().centerCrop()
                        .placeholder(R.drawable.def_nan)
                        .error(R.drawable.def_nan)
                        .into(holder1.avatar);
            } else {
                // Cancelling matters on recycled rows: without it, an unfinished load for the
                // row's previous contact could still finish and overwrite the default image.
                Picasso.with(context).cancelRequest(holder1.avatar);
                holder1.avatar.setImageResource(R.drawable.def_nan);
            }
            holder1.nameView.setText(contact.getUserName());

            // A sign that is the literal text "null" is treated the same as an empty one and
            // replaced with the placeholder text.
            if ("null".equals(contact.getSign()) || TextUtils.isEmpty(contact.getSign())) {
                holder1.signView.setText("主人有点懒, 还没有留下什么");
            } else {
                holder1.signView.setText(contact.getSign());
            }

            holder1.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (followClickListener != null) {
                        followClickListener.onClick(holder1, contact);
                    }
                }
            });

            // Called after the default binding, so the host can restyle the follow button or other
            // views for this contact and mode.
            if (callback != null) {
                callback.onUserViewBound(holder1, contact, type);
            }

            holder1.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    PersonalNavigator.openUserHome(context, contact.getUserId());
                }
            });
        }

        /**
         * Swaps the adapter's backing list for the given one and redraws.
         */
        public void updateList(ArrayList<ContactEntity> list) {
            dataList.clear();
            dataList = null;
            dataList = list;
            notifyDataSetChanged();
        }

        @Override
        public Object createViewHolder(View inflated) {
            ViewHolder holder = new ViewHolder();
            holder.avatar = (ImageView) inflated.findViewById(R.id.iv_photo);
            holder.nameView = (TextView) inflated.findViewById(R.id.tv_username);
            holder.signView = (TextView) inflated.findViewById(R.id.tv_sign);
            holder.followButton = (TextView) inflated.findViewById(R.id.tv_add_follow);
            return holder;
        }
    }

    /**
     * addFlag is "1" for the follow list and "2" for fans. Success needs both a successful
     * response and a first data element with code 1. Any other result shows the load error.
     */
    private void loadFollowAndFans(String addFlag, String userId) {
        BaseRequest followRequest = new CollectionRequest<>(requestType, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse response) {
                hideLoading();
                if (response.isSuccess()) {
                    GsonFollowListRes res = ((GsonFollowListRes) response.getData().get(0));
                    if (res.getCode() == 1) {
                        ArrayList<ContactEntity> users = FollowEntityConverter.fromFollowList((ArrayList) res.getFollowList());
                        onUsersLoaded(users);
                        // The same list just bound is handed to the delayed cache write.
                        cacheUsersDelayed(AppState.getServerUrl(), users);
                        return;
                    }
                }
                showLoadError();
            }
        });

        Logger.log(TAG, "getMyFollowAndFansFromOnline: addFlag = " + addFlag);
        followRequest.getParams().put("addFlag", addFlag);
        followRequest.getParams().put("siteID", FrameworkHolder.getSiteId());
        followRequest.getParams().put("userID", userId);
        followRequest.execute();
    }

    private void cacheUsersDelayed(final String cacheKey, final ArrayList<ContactEntity> users) {
        // A Handler created without a Looper uses the current thread's Looper, which is the main
        // thread when this runs from a response callback. The database save therefore runs there
        // about 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDbHelper.saveUsers(cacheKey, users);
            }
        }, 500);
    }

    /**
     * setAdapter is called on both paths, so the list is re-attached even when an existing adapter
     * only got new data.
     */
    private void bindAdapter(ArrayList<ContactEntity> users) {
        if (adapter == null) {
            adapter = new UserAdapter(getContext(), users);
        } else {
            adapter.updateList(users);
        }
        listView.setAdapter(adapter);
    }

    /**
     * The mode comes from the type argument. For the callback mode, hideLoading runs even when
     * there is no callback, so the loading view never stays up.
     */
    private void loadData(String useid) {
        switch (type) {
            case 0:
                loadRecommendUsers();
                break;
            case 1:
                requestType = MessageType.MESSAGE_GET_FOLLOW_LIST;
                loadFollowAndFans("1", useid);
                break;
            case 2:
                requestType = MessageType.MESSAGE_GET_FANS_LIST;
                loadFollowAndFans("2", useid);
                break;
            default: {
                if (callback != null) {
                    onUsersLoaded(callback.getUsers());
                }
                hideLoading();
            }
            break;
        }
    }

    /**
     * A null or empty result counts as a failure, so the list never shows an empty adapter.
     */
    private void onUsersLoaded(ArrayList<ContactEntity> users) {
        if (ListUtil.isEmpty(users)) {
            showLoadError();
        } else {
            bindAdapter(users);
        }
    }

    private void readArguments() {
        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");
    }


    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_message_user_list);
        readArguments();
        listView = (XListView) findView(R.id.lv_user_list);
        // Both pull gestures are turned off. New data arrives only through onStart or refresh().
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                if (callback != null && adapter != null) {
                    // The raw list position goes through UnreadCountUtil.adjustPosition before it
                    // indexes the adapter. A null user at that index is ignored.
                    int adjustPosition = UnreadCountUtil.adjustPosition(listView, position);
                    ContactEntity user = adapter.getUser(adjustPosition);
                    if (user != null) {
                        callback.onUserSelected(user.getUserName(), user.getUserId());
                    }
                }
            }
        });
    }

    private void loadRecommendUsers() {
        final BaseRequest r = new CollectionRequest<>(MessageType.MESSAGE_GET_RECOMMAND_MEMBER, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse response) {

                hideLoading();

                if (response.isSuccess()) {
                    GsonRecommandUserRes res = ((GsonRecommandUserRes) response.getData().get(0));
                    if (res.getCode() == 1) {
                        List<GsonRecommandUserRes.MemberListEntity> memberList = res.getMemberList();
                        if (memberList != null && memberList.size() > 0) {
                            ArrayList<ContactEntity> users = FollowEntityConverter.fromMemberList((ArrayList) res.getMemberList());
                            onUsersLoaded(users);
                            return;
                        } else {
                            // An empty recommendation list shows the error only when nothing has
                            // been shown yet, so a list already on screen stays as it is.
                            if (adapter == null) {
                                showLoadError();
                            }
                            return;
                        }
                    }
                }
                showLoadError();
            }
        });

        r.execute();
    }

    private void showLoadError() {
        stateView.hideLoading();
        stateView.showErrorView();
        stateView.setErrorText("获取数据失败了");
        // The retry button is hidden, so the error stays until refresh() is called or onStart
        // finds the adapter empty again.
        stateView.setRetryVisible(false);
    }

    /**
     * Reloads in the current mode without showing the loading view first.
     */
    public void refresh() {
        loadData(userId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when no adapter exists or it has no rows, so returning to a fragment that
        // already shows data does not trigger another request.
        if (adapter == null || adapter.getCount() == 0) {
            showLoading();
            loadData(userId);
        }
    }

    /**
     * Implemented by the host: onUserViewBound runs for every bound row with the fragment's mode,
     * onUserSelected gets the tapped user's name and id, and getUsers supplies the list for any
     * mode other than 0, 1 or 2.
     */
    public interface OnUserActionListener {
        void onUserViewBound(ViewHolder holder, ContactEntity user, int type);

        void onUserSelected(String userName, String userId);

        ArrayList<ContactEntity> getUsers();
    }
}
