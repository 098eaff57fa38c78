/*
 * Runs one contact search for the keyword passed as "searchUserName" and shows the hits in a
 * UserListFragment. init reads the keyword, and updateUI sets up the title bar and calls
 * loadSearchResults, which shows the loading view and sends FollowApi.searchContacts. On code 1
 * the converted list goes into searchResults, and a new list replaces the fragment in
 * ll_root_view; that list reads its users back through contactCallback.getUsers. Any other outcome
 * goes through ResultArea, which hides loading and removes any list already shown, and a toast
 * follows. Each bound row has the keyword colored in its name, and a tapped row opens that user's
 * space.
 */
package com.obdera.accmobile.message.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.entity.ContactEntity;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.net.FollowApi;
import com.obdera.accmobile.message.ui.follow.UserListFragment;
import com.obdera.accmobile.message.util.FollowEntityConverter;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;

/**
 * 通讯录搜索结果页
 */
public class SearchContactsResultActivity<S> extends BaseModelFragmentActivity {

    private String searchKeyword;
    private TitleBar titleBar;
    private int pageIndex = 0;
    /**
     * Set after pageIndex, so 0 + 100 gives 100; neither value changes later, so each request asks
     * for page 0 with up to 100 results.
     */
    private int pageSize = pageIndex + 100;
    /**
     * Null until a search succeeds; getUsers hands it to the list, and clearData sets it back to
     * null.
     */
    private ArrayList<ContactEntity> searchResults;
    private ResultArea refreshLayout = new ResultArea();

    public static Intent createIntent(Context context, String key) {
        Intent intent = new Intent(context, SearchContactsResultActivity.class);
        intent.putExtra("searchUserName", key);
        return intent;
    }

    private void initTitleBar(){
        titleBar.setTitle("搜索结果");
        titleBar.getRightImage().setVisibility(View.GONE);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }


    private void loadSearchResults(String key) {
        // Hidden again first thing in the callback, whatever the result.
        loadingView.showLoading();
        ResponseCallback<S> callback = new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> result) {
                loadingView.hideLoading();
                if (result.isSuccess()) {
                    // Only the first data item is read, cast to GsonSearchListRes.
                    GsonSearchListRes res = (GsonSearchListRes) result.getData().get(0);
                    if (res.getCode() == 1) {
                        ArrayList<ContactEntity> list = FollowEntityConverter.fromSearchList((ArrayList) res.getSearchList());
                        showResults(list);
                        // This return skips the no-result path below, which runs both for a failed
                        // request and for any code other than 1.
                        return;
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.clearData();
                refreshLayout.setLoadMoreEnabled(false);
                Toast.makeText(SearchContactsResultActivity.this, "搜索无结果", Toast.LENGTH_SHORT).show();
            }
        };
        FollowApi.searchContacts(key, pageIndex + "", pageSize + "", callback);
    }

    private void highlightKeyword(String key, TextView textView) {
        String contactName = textView.getText().toString();
        // indexOf finds only the first, case-sensitive match: key "an" in "Anna Lan" gives start 6
        // and end 8, coloring the two letters after "L".
        int start = contactName.indexOf(key);
        // 名称中不含关键字时不做高亮
        if (start < 0) {
            return;
        }
        int end = start + key.length();
        // Built from textView.getText(), not the String, so spans already on the name are kept;
        // the new span covers start up to end, excluding end.
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.main_color, getTheme())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        textView.setText(spannableString);
    }

    private void showResults(ArrayList<ContactEntity> list) {
        searchResults = list;
        // searchResults is set just before, so the fragment's getUsers call finds this list; the
        // second argument is 3 and the third AppState.getServerUrl().
        UserListFragment list1 = UserListFragment.newInstance(contactCallback, 3, AppState.getServerUrl());
        replace(list1, R.id.ll_root_view);
    }

    UserListFragment.OnUserActionListener contactCallback = new UserListFragment.OnUserActionListener() {
        @Override
        public ArrayList<ContactEntity> getUsers() {
            return searchResults;
        }

        @Override
        public void onUserViewBound(UserListFragment.ViewHolder holder, ContactEntity contact, int position) {
            // Runs on each row bind, coloring the keyword in the name text the row holds at that
            // moment.
            highlightKeyword(searchKeyword, holder.nameView);
        }

        @Override
        public void onUserSelected(String userId, String name) {
            // The user space is opened with name, not userId.
            PersonalNavigator.openUserSpace(context,name);
        }
    };

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_contacts_result);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void updateUI() {
        initTitleBar();
        loadSearchResults(searchKeyword);
    }

    @Override
    protected void init() {
        searchKeyword = getIntent().getStringExtra("searchUserName");
    }

    /**
     * The results area: the UserListFragment put into ll_root_view by showResults.
     */
    private class ResultArea {
        void finishRefresh() {
            // Hides the same loading view that loadSearchResults showed.
            loadingView.hideLoading();
        }

        void clearData() {
            searchResults = null;
            // Finds whatever list showResults last put into ll_root_view; commitAllowingStateLoss
            // lets the removal go through even if the activity's state has already been saved.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.ll_root_view);
            if (shown != null) {
                getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
            }
        }

        void setLoadMoreEnabled(boolean enabled) {
            // One page of up to 100 results is requested, and the list has no load more to switch.
        }
    }

}
