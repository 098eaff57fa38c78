package com.obdera.accmobile.message.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.message.entity.ContactEntity;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.net.FollowApi;
import com.obdera.accmobile.message.ui.follow.UserListFragment;
import com.obdera.accmobile.message.util.FollowEntityConverter;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;

/**
 * 添加关注：从推荐的用户中关注，或按学员代码搜索后关注
 */
public class AddFollowActivity extends FragmentActivity {

    private EditText keywordView;
    private ArrayList<ContactEntity> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_add_follow_activity);
        keywordView = (EditText) findViewById(R.id.et_add_follow_keyword);
        findViewById(R.id.tv_add_follow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        findViewById(R.id.tv_add_follow_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                String keyword = keywordView.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(AddFollowActivity.this, "请输入需要搜索的学员代码", Toast.LENGTH_SHORT).show();
                } else {
                    search(keyword);
                }
            }
        });
        if (savedInstanceState == null) {
            showUsers(0);
        }
    }

    /** type 0 推荐的用户，3 搜索结果 */
    private void showUsers(int type) {
        UserListFragment fragment = UserListFragment.newInstance(userCallback, type, AppState.getServerUrl());
        fragment.setFollowClickListener(followClickListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_add_follow_list, fragment).commitAllowingStateLoss();
    }

    private void search(String keyword) {
        FollowApi.searchContacts(keyword, "0", "100", new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                searchResults = null;
                if (result.isSuccess() && ((GsonSearchListRes) result.getData().get(0)).getCode() == 1) {
                    GsonSearchListRes res = (GsonSearchListRes) result.getData().get(0);
                    searchResults = FollowEntityConverter.fromSearchList((ArrayList) res.getSearchList());
                    for (int i = 0; searchResults != null && i < searchResults.size(); i++) {
                        searchResults.get(i).setIsFollow(res.getSearchList().get(i).getIsFollow());
                    }
                }
                if (searchResults == null || searchResults.isEmpty()) {
                    Toast.makeText(AddFollowActivity.this, "搜索无结果", Toast.LENGTH_SHORT).show();
                } else {
                    showUsers(3);
                }
            }
        });
    }

    private final UserListFragment.OnFollowClickListener followClickListener = new UserListFragment.OnFollowClickListener() {
        @Override
        public void onClick(final UserListFragment.ViewHolder holder, final ContactEntity contact) {
            if ("已关注".contentEquals(holder.followButton.getText())) {
                return;
            }
            FollowApi.changeFollow(1, contact.getUserId(), new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse result) {
                    if (result.isSuccess() && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                        holder.followButton.setText("已关注");
                        contact.setIsFollow("1");
                    } else {
                        Toast.makeText(AddFollowActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    private final UserListFragment.OnUserActionListener userCallback = new UserListFragment.OnUserActionListener() {
        @Override
        public void onUserViewBound(UserListFragment.ViewHolder holder, ContactEntity user, int type) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText("1".equals(user.getFollowState()) ? "已关注" : "关注");
        }

        @Override
        public void onUserSelected(String userName, String userId) {
        }

        @Override
        public ArrayList<ContactEntity> getUsers() {
            return searchResults;
        }
    };
}
