/*
 * Lists the user's medals in a pull-to-refresh list; a tap opens a medal dialog or, for a lit
 * medal, MedalLightActivity. loadData only shows the loading view, and the request itself is sent
 * from onResume, so the list is fetched again each time the activity comes back to the foreground.
 * medalCallback ends the refresh and loading views, then either replaces medals and redraws
 * through showMedals or shows the error view with a retry.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.InfoMedalAdapter;
import com.obdera.accmobile.home.entity.CourseEntity;
import com.obdera.accmobile.home.net.request.ListRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.personal.view.MedalDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoMedalActivity extends BaseModelActivity {

    private XListView listView;
    /**
     * Replaced as a whole by each successful response, never appended to.
     */
    private List<CourseEntity> medals = new ArrayList<CourseEntity>();
    private InfoMedalAdapter medalAdapter;

    private ResponseCallback<CourseEntity> medalCallback = new ResponseCallback<CourseEntity>() {
        @Override
        public void onResult(ApiResponse<CourseEntity> response) {
            listView.stopRefresh();
            hideLoadingView();
            if (response != null && response.isSuccess()) {
                // The new list reference reaches an existing adapter through setMedals in
                // showMedals.
                medals = response.getResult();
                showMedals();
            } else {
                showErrorView();
                // The retry listener is set again on every failure.
                errorView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        loadMedals();
                    }
                });
            }
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_info_medal_layout);
    }

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xlv_medal);
    }

    @Override
    protected void setListeners() {
        baseTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // Only pull-to-refresh is used; load-more is turned off and its callback does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadMedals();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        baseTitleBar.getTitleView().setText("勋章墙");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMedals();
    }

    @Override
    protected void loadData() {
        showLoadingView();
    }

    private void loadMedals() {
        if (NetworkUtil.isNetConnected(this)) {
            // The userID parameter is stored on the shared MEDAL_LIST constant before each
            // request, so it always carries the current user.
            ApiRequestType.MEDAL_LIST.put("userID", AppState.getUserId());
            new ListRequest<CourseEntity>(ApiRequestType.MEDAL_LIST, medalCallback).execute();
        } else {
            listView.stopRefresh();
            hideLoadingView();
            ToastUtil.showToast(this, "请连接网络");
        }
    }

    private void showMedals() {
        listView.stopLoadMore();
        // The first success builds the adapter and its listeners; later ones swap in the new list
        // and redraw.
        if (medalAdapter == null) {
            medalAdapter = new InfoMedalAdapter(this, medals, new InfoMedalAdapter.OnMedalItemListener() {
                @Override
                public void onMedalClick(final CourseEntity medal) {
                    final MedalDialog dialog = new MedalDialog(InfoMedalActivity.this, medal);
                    dialog.show();
                    dialog.setOnMedalDialogListener(new MedalDialog.OnMedalDialogListener() {
                        @Override
                        public void onConfirm(CourseEntity medal) {
                            dialog.dismiss();
                            // After confirm, only a medal with light status "1" opens the light
                            // page; for others the dialog just closes.
                            if (medal.getLightStatus().equals("1")) {
                                Intent intent = new Intent(InfoMedalActivity.this, MedalLightActivity.class);
                                intent.putExtra("medalID", medal.getMedalID());
                                startActivity(intent);
                            }
                        }
                    });
                }

                @Override
                public void onLightClick(CourseEntity medal) {
                    // Uses the same "1" rule as the dialog's confirm.
                    if (medal.getLightStatus().equals("1")) {
                        Intent intent = new Intent(InfoMedalActivity.this, MedalLightActivity.class);
                        intent.putExtra("medalID", medal.getMedalID());
                        startActivity(intent);
                    }
                }
            });
            listView.setAdapter(medalAdapter);
        } else {
            medalAdapter.setMedals(medals);
            medalAdapter.notifyDataSetChanged();
        }
    }
}
