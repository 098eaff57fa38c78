/*
 * Shows a paged, grouped list of the user's synced study time for the current subject, fetched
 * from a server API. createHandler loads subjectInfo, sets the title and fetches the first page.
 * Pull-to-refresh resets the paging window and reloads, while load-more moves the window forward
 * and appends. Each response updates the invalid-time prompt, and when Code is 1 it is parsed into
 * ItemGroup entries with GroupItem children in timeGroups, which refreshAdapter binds and expands.
 * hasMore, fromIndex and toIndex are paging state shared by the listener and fetchRecords.
 */
package com.obdera.accmobile.jijiao.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.HistoryRecordAdapter;
import com.obdera.accmobile.jijiao.bean.GroupItem;
import com.obdera.accmobile.jijiao.bean.ItemGroup;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordActivity extends BaseModelActivity {

	private EListView recordList;
	private HistoryRecordAdapter listAdapter;

	/**
	 * This list is shared with HistoryRecordAdapter once the adapter is created, so clearing or
	 * appending here changes what the list shows after notifyDataSetChanged.
	 */
	private ArrayList<ItemGroup> timeGroups = new ArrayList<ItemGroup>();

	private TextView promptTextView;
	/**
	 * Filled from ValidTimeAll and InvalidTimeAll on each response.
	 */
	private int validTime;
	private int invalidTime;

	private int fromIndex;
	private int toIndex;
	private NavItem subjectInfo;

	public static String syncSuccessPrompt = "课程记录已同步";
	public static String syncFailPrompt = "课程记录同步失败";
	public static String offlineSyncPrompt = "断网状态无法同步学习时间，请连接网络！";

	/**
	 * Set to false when a page comes back with no TimeList entries, and reset only by a refresh or
	 * by createHandler.
	 */
	private boolean hasMore = true;

	@Override
	protected void setLayout() {
		setContentView(R.layout.ji_history_record_layout);
	}

	@Override
	protected void initViews() {
		titleBar.getRightButton().setVisibility(View.GONE);
		promptTextView = (TextView) findViewById(R.id.promptTextView);
		recordList = (EListView) findViewById(R.id.upDataListView);
		recordList.setPullRefreshEnable(true);
		recordList.setPullLoadEnable(true);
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

		recordList.setEListViewListener(new EListView.EListViewListener() {

			@Override
			public void onRefresh() {
				hasMore = true;
				fromIndex = 0;
				toIndex = 20;
				fetchRecords(true);
			}

			@Override
			public void onLoadMore() {
				if (hasMore) {
					// The window moves forward by 20: the first page asks for 0 to 20, the next
					// for 21 to 40, then 41 to 60.
					fromIndex = toIndex + 1;
					toIndex = toIndex + 20;
					fetchRecords(false);
				} else {
					ToastUtil.show(context, "没有更多数据了");
				}
			}

		}, new String[] { "historyTime" });

		recordList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
				// Returning true consumes the click, so tapping a group header never collapses the
				// groups that refreshAdapter expanded.
				return true;
			}
		});
	}

	/**
	 * 获得请求记录
	 * 
	 * @param isRefresh
	 *            是否刷新
	 */
	private void fetchRecords(final boolean isRefresh) {

		if (NetworkUtil.isConnected(context)) {

			// 参数
			Map<String, String> param = new HashMap<String, String>();

			// Ptime is the current formatted date, and it is sent along with Pkey, an MD5 over a
			// fixed prefix, the agent ID, the user ID and Ptime, so the signature changes with the
			// request time.
			String Ptime = DateUtil
					.format(new Date());
			String Pkey = Md5Util.md5("YOUR_PKEY_SALT" + UserPrefs.getAgentId()
					+ UserPrefs.getUid() + Ptime);

			param.put("Pkey", Pkey);
			param.put("Ptime", Ptime);
			param.put("agentID", UserPrefs.getAgentId());
			param.put("uid", UserPrefs.getUid());
			param.put("sid", subjectInfo.getSubtitle());
			param.put("from", fromIndex + "");
			param.put("to", toIndex + "");
			// All parameters go into the query string of a GET request built by
			// StringUtil.appendParams.
			String path = StringUtil.appendParams(
					"http://learning.example/MobileApi/JxjyStudyTime/GetHistoryStatistics", param);

			StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, path,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							try {
								JSONObject object = new JSONObject(response);
								int code = object.optInt("Code");
								invalidTime = object.optInt("InvalidTimeAll");
								validTime = object.optInt("ValidTimeAll");

								// Zero and negative totals are both shown as a zero duration.
								if (invalidTime > 0) {

									promptTextView
											.setText("无效听课时长："
													+ TimeUtil.formatDuration(invalidTime));

								} else {
									promptTextView
											.setText("无效听课时长："
													+ TimeUtil.formatDuration(0));
								}

								if (code == 1) {
									JSONArray timeList = object
											.optJSONArray("TimeList");

									// A missing TimeList makes optJSONArray return null, so
									// length() throws and the catch below shows the failure toast;
									// a missing CourseList ends the same way.
									int len = timeList.length();

									// 没有数据了
									if (len < 1) {
										hasMore = false;
									}

									// Only a refresh clears the old groups, while load-more
									// appends the new page to them.
									if (timeGroups != null && isRefresh) {
										timeGroups.clear();
									}

									for (int i = 0; i < len; i++) {
										ItemGroup group = new ItemGroup();
										
										JSONObject object2 = timeList
												.getJSONObject(i);
										group.setTime(object2
												.optString("Time"));
										JSONArray courseList = object2
												.optJSONArray("CourseList");
										int childLen = courseList.length();
										ArrayList<GroupItem> groupItems = new ArrayList<GroupItem>();

										for (int j = 0; j < childLen; j++) {
											GroupItem groupItem = new GroupItem();
											JSONObject object3 = courseList
													.getJSONObject(j);
											groupItem.setValidTime(object3
													.optInt("ValidTime"));
											groupItem.setInvalidTime(object3
													.optInt("InvalidTime"));
											groupItem.setCwareName(object3
													.optString("CwareName"));
											groupItem.setTime(object3.optString("Time"));
											groupItems.add(groupItem);
										}
										group.setCourses(groupItems);

										timeGroups.add(group);
									}
									// stopLoad is called on every exit path (success, bad code,
									// exception, Volley error or offline), so the loading
									// indicator always ends.
									recordList.stopLoad();

									refreshAdapter();
								} else {

									recordList.stopLoad();
									ToastUtil.show(context, "获取记录数据失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								recordList.stopLoad();
								ToastUtil.show(context, "获取记录数据失败");
							}

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							recordList.stopLoad();
							ToastUtil.show(context, "获取记录数据失败");
						}
					});

			// 不记录带签名的查询参数
			int queryStart = path != null ? path.indexOf('?') : -1;
			Logger.info(requestTag, "url = " + (queryStart >= 0 ? path.substring(0, queryStart) : path));
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		} else {
			recordList.stopLoad();
			ToastUtil.show(context, "请连接网络");
		}

	}

	/**
	 * 刷新适配器
	 */
	private void refreshAdapter() {

		if (timeGroups != null && timeGroups.size() > 0) {

			if (listAdapter != null) {

				listAdapter.notifyDataSetChanged();
			} else {
				// The adapter is created once over timeGroups, and later pages only need
				// notifyDataSetChanged because the same list object is changed in place.
				listAdapter = new HistoryRecordAdapter(this, timeGroups);
				recordList.setAdapter(listAdapter);
			}

			int groupCount = listAdapter.getGroupCount();

			// Every group is expanded after each update, including groups added by load-more.
			for (int i = 0; i < groupCount; i++) {
				recordList.expandGroup(i);
			}
		}
	}

	@Override
	protected void afterLoad() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The Back key uses the same exit animation as the title bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {
		Logger.info("info", "release " + requestTag + "'S  request");
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
	}

	@Override
	protected void createHandler() {
		// subjectInfo must be loaded here before fetchRecords, which reads its subtitle as the sid
		// parameter.
		subjectInfo = CourseDao.getSubject(UserPrefs.getUid(),
				UserPrefs.getSubjectId());
		titleBar.getTitleView().setText(subjectInfo.getIconUrl() + "同步历史");

		if (timeGroups != null) {
			timeGroups.clear();
		}
		hasMore = true;
		fromIndex = 0;
		toIndex = 20;
		fetchRecords(true);
	}
}
