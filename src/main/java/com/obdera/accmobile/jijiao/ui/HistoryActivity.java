/*
 * Shows the current subject's study history, first from the local CourseDao store and then
 * refreshed from the server. onResume calls loadRecords, which loads subjectInfo and the local
 * records. syncRecords first uploads pending play-progress records through a SyncTask when
 * PlayProgressService reports any, and both of its branches lead to requestRecords. The Volley
 * callbacks of requestRecords post LOAD_SUCCESS or LOAD_FAIL to the Handler, which stops the
 * refresh spinner and shows the server records. It falls back to local records when the server
 * list is empty or the request fails.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.HistoryAdapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.request.HistoryRecordsRequest;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.PlayProgressService;
import com.obdera.accmobile.jijiao.service.SyncTask;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class HistoryActivity extends BaseModelActivity {

	private Handler handler;
	private SyncTask requestLoader;
	private NavItem subjectInfo;
	/**
	 * Holds whichever list was read last, either from the local store in hasLocalRecords or from
	 * the server in the success callback of requestRecords.
	 */
	private ArrayList<LessonItem> records = new ArrayList<LessonItem>();
	private LinearLayout upLoadingLayout;
	private TextView upLoadingButton;
	private XListView listView;
	private HistoryAdapter adapter;

	// 加载数据完成
	public static final int LOAD_SUCCESS = 1001;
	// 加载数据错误
	public static final int LOAD_FAIL = 1002;

	/**
	 * Success and failure both continue to requestRecords, so a failed upload still refreshes the
	 * list from the server.
	 */
	private ResultCallback<Map<String, String>> requestListener = new ResultCallback<Map<String, String>>() {
		@Override
		public void onSuccess(Map<String, String> responseData) {
			requestRecords();
		}

		@Override
		public void onFailure() {
			requestRecords();
		}
	};

	/**
	 * 加载数据
	 */
	private void loadRecords() {
		// subjectInfo must be set before hasLocalRecords or requestRecords run, because both of
		// them read it.
		subjectInfo = CourseDao.getSubject(UserPrefs.getUid(),
				UserPrefs.getSubjectId());

		if (hasLocalRecords()) {
			// Local records are shown at once, and the sync, when online, replaces them once the
			// server answers.
			showRecords();
			if (NetworkUtil.isConnected(this)) {
				syncRecords();
			}
		} else {
			if (NetworkUtil.isConnected(this)) {
				syncRecords();

			} else {
				// When the device is offline and there is no local data, the upload bar is hidden
				// and only a prompt to connect is shown.
				upLoadingLayout.setVisibility(View.GONE);
				ToastUtil.show(this, "请连接网络");
			}
		}

	}

	/**
	 * 是否存在本地数据
	 * 
	 * @return
	 */
	private boolean hasLocalRecords() {
		// Besides answering the question, this overwrites records with the local list, so a caller
		// that gets true can call showRecords directly.
		records = CourseDao.getHistory(UserPrefs.getUid(), subjectInfo.getSubtitle());
		return records != null && records.size() > 0;
	}

	/**
	 * 显示加载完成的记录
	 */
	private void showRecords() {
		titleBar.getTitleView().setText(subjectInfo.getIconUrl() + "学习记录");
		if (records != null && records.size() > 0) {
			// The adapter is created once and is afterwards handed each new list through setItems.
			if (adapter != null) {
				adapter.setItems(records);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new HistoryAdapter(context, records);
				listView.setAdapter(adapter);
			}
		} else {
			ToastUtil.show(context, "获取数据失败");
		}

		// The upload bar tracks whether any play-progress records are still waiting to be uploaded
		// for this user.
		if (PlayProgressService.hasUnuploadedRecords(UserPrefs.getUid())) {
			upLoadingLayout.setVisibility(View.VISIBLE);
		} else {
			upLoadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 同步记录
	 */
	private void syncRecords() {
		// The Handler ends this spinner when LOAD_SUCCESS or LOAD_FAIL arrives.
		listView.startRefresh();

		if (PlayProgressService.hasUnuploadedRecords(UserPrefs.getUid())) {
			requestLoader = new SyncTask(this);
			requestLoader.start();
			requestLoader.setCallback(requestListener);
		} else {
			requestRecords();
		}
	}

	/**
	 * 请求记录
	 */
	private void requestRecords() {

		// A ResultCallback failure and a Volley error both lead to LOAD_FAIL, so the Handler has a
		// single fallback path.
		HistoryRecordsRequest request = new HistoryRecordsRequest(this, subjectInfo,
				new ResultCallback<ArrayList<LessonItem>>() {
					@Override
					public void onSuccess(ArrayList<LessonItem> resultList) {
						records = resultList;
						handler.sendEmptyMessage(LOAD_SUCCESS);
					}

					@Override
					public void onFailure() {
						handler.sendEmptyMessage(LOAD_FAIL);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(LOAD_FAIL);
					}

				});
		// Tagging the request with requestTag lets initData cancel it.
		BaseApplication.getInstance().addToRequestQueue(request, requestTag);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.ji_history_layout);
	}

	@Override
	protected void initViews() {
		upLoadingLayout = (LinearLayout) findViewById(R.id.upLoadingLayout);
		upLoadingButton = (TextView) findViewById(R.id.upLoadingButton);
		titleBar.getRightButton().setText("同步历史");
		listView = (XListView) findViewById(R.id.subjectListView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
	}

	@Override
	protected void bindListeners() {
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});

		upLoadingButton.setOnClickListener(upLoadingClickListener);

		// 打开同步历史
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ViewClickTracker.onClick(v);

				Intent intent = new Intent(context,
						HistoryRecordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.ji_anim_left_in,
						R.anim.ji_anim_left_out);
			}
		});

		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isConnected(context)) {
					syncRecords();

				} else {
					// Offline, the refresh indicator is stopped here because no sync will run to
					// stop it.
					listView.stopRefresh();
					ToastUtil.show(context, "请连接网络");
				}
			}

			@Override
			public void onLoadMore() {
			}
		}, new String[] { "history" });
	}

	/**
	 * 上传记录
	 */
	private View.OnClickListener upLoadingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ViewClickTracker.onClick(v);

			if (NetworkUtil.isConnected(context)) {
				// The bar is hidden at once, and showRecords shows it again if records are still
				// pending after the sync.
				upLoadingLayout.setVisibility(View.GONE);
				syncRecords();
			} else {
				ToastUtil.show(context, "请连接网络");
			}

		}
	};

	@Override
	protected void afterLoad() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRecords();
	}

	@Override
	protected void initData() {
		Logger.info("info", "release " + requestTag + "'S  request");
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
	}

	@Override
	protected void createHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 加载成功
					case LOAD_SUCCESS:
						listView.finishRefresh();
						// An empty server list is handled like a failure: local records are read
						// again and shown if any exist.
						if (records != null && records.size() > 0) {
							showRecords();
						} else {
							if (hasLocalRecords()) {
								showRecords();
							} else {
								ToastUtil.show(context, "获取记录失败");
							}
						}
						break;
					case LOAD_FAIL:
						listView.finishRefresh();
						if (hasLocalRecords()) {
							showRecords();
						} else {
							ToastUtil.show(context, "获取记录失败");
						}
						break;
					case 1:
						upLoadingLayout.setVisibility(View.GONE);
						break;

				}
			}
		};

	}
}
