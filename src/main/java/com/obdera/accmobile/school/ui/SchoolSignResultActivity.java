/*
 * Shows the sign-in result for one class, using the class id, date, time and name that initData
 * reads from the intent extras. loadData requests the result through requestSignResult when the
 * network is available; otherwise it goes straight to showSignList. A successful response stores
 * the first CourseGroup in signResult and its courses in signList, which showTeacherInfo and
 * showSignList then render. Tapping a student in the grid calls submitSign, and a reply code of
 * "1" calls requestSignResult again so the grid is refreshed.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.SignStudentAdapter;
import com.obdera.accmobile.school.entity.CourseGroup;
import com.obdera.accmobile.school.entity.CourseGroup.CourseItem;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.api.SchoolUrlBuilder;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.task.StringTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到结果界面
 * 
 */
public class SchoolSignResultActivity<S> extends BaseModelActivity implements
		OnClickListener {
	private String classId;
	private String classDate;
	private String classTime;
	private String className;
	private CourseGroup signResult;
	private SignStudentAdapter signAdapter;
	/**
	 * Rebuilt on every requestSignResult call; only the latest instance is kept here.
	 */
	private SchoolDataRequest<S> signResultRequest;
	private TextView unsignedNumView, // 未签到人数
			signedNumView, // 已签到人数
			dateView, // 日期
			timeView, // 时间
			areaView, // 身份等
			courseView; // 课程
	private GridView signGridView; // 显示签到列表
	/**
	 * Starts as the empty list from initData and is replaced by the server's course list;
	 * showSignList treats null, empty or a null first entry as no data.
	 */
	private List<CourseItem> signList;

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_school_sign);
	}

	@Override
	protected void initViews() {
		unsignedNumView = (TextView) findViewById(R.id.tv_sign_unnum);
		signedNumView = (TextView) findViewById(R.id.tv_sign_num);
		dateView = (TextView) findViewById(R.id.tv_sign_date);
		timeView = (TextView) findViewById(R.id.tv_sign_time);
		areaView = (TextView) findViewById(R.id.tv_sign_area);
		courseView = (TextView) findViewById(R.id.tv_sign_course);
		signGridView = (GridView) findViewById(R.id.gv_school_sign);

		dateView.setText(DateUtil.formatWithSlashes(classDate)); // 日期
		timeView.setText(classTime); // 时间
		courseView.setText(className); // 课程
	}

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				finish();
			}
		});
		// Retry sends the request again without showLoading; the response path always ends in
		// showSignList, which hides loading and chooses between content and the empty view.
		emptyView.setOnRetryClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				requestSignResult();
			}
		});
	}

	@Override
	protected void initData() {
		signList = new ArrayList<CourseItem>();
		classId = getIntent().getStringExtra("classID"); // classID 班级ID
		classDate = getIntent().getStringExtra("classDate"); // 上课日期
		classTime = getIntent().getStringExtra("classTime"); // 上课时间
		className = getIntent().getStringExtra("className"); // 课程名称
		titleBar.getTitleText().setText("签到结果");

	}

	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		int viewId = view.getId();
		switch (viewId) {

		default:
			break;
		}
	}

	@Override
	protected void loadData() {

		// Offline, no request is made and showSignList uses whatever signList holds, which on a
		// first load is the empty list, so the empty view appears.
		if (NetworkUtil.isNetworkAvailable(this)) {
			showLoading();
			requestSignResult(); // 获取签到结果
		} else {
			showSignList();
		}

	}

	/**
	 * 提交签到
	 * 
	 * @param userName 签到学员的用户名
	 */
	private void submitSign(String userName) {
		// The parameters object comes from the SchoolApi constant and is filled with this class
		// and the student before the main and backup URLs are built from it.
		RequestParams params = SchoolApi.REPLY_SIGN_TEACHER;
		params.put("classID", classId);
		params.put("userName", userName);
		StringTask task = new StringTask(1, SchoolUrlBuilder
				.getInstance().buildUrl(params), SchoolUrlBuilder
				.getInstance().buildBackupUrl(params)) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.optString("code");
					// Only code "1" counts as success; it re-requests the sign result so the grid
					// is refreshed when that response arrives.
					if (code.equals("1")) {

						requestSignResult();
						Toast.makeText(context, "签到成功", Toast.LENGTH_SHORT)
								.show();
						Logger.e(tag, "签到成功");
					} else {
						Logger.e(tag, "签到成功+code: " + code);
						String msg = jsonObject.optString("msg");
						// Any other code shows the server's msg text if there is one; an empty msg
						// shows nothing.
						if (msg != null && msg.length() != 0) {
							Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT)
									.show();
						}

					}
				} catch (JSONException e) {
					// Response text that is not valid JSON is reported as a failed sign-in.
					e.printStackTrace();
					showMessage("签到失败");
				}
			}

			@Override
			public void onFailure(String error) {
				showMessage("签到失败");
				Logger.e(tag, "签到失败" + error);
			}
		};
		task.execute();
	}

	/**
	 * 获取签到结果
	 * 
	 */
	private void requestSignResult() {
		signResultRequest = new SchoolDataRequest<S>(SchoolApi.GET_SIGN_RESULT,
				new ResponseCallback() {

					@Override
					public void onResponse(ApiResponse response) {
						// The first data element is taken as the CourseGroup; if that element is
						// null, signList keeps its previous value.
						if (response.isSuccess() && response.getData() != null) {
							signResult = ((CourseGroup) response.getData().get(
									0)); // 老师信息
							if (signResult != null) {
								signList = signResult.getCourses(); // 签到列表
							}
							showTeacherInfo();
							showSignList();
						} else {
							// A failed response still calls showSignList, so earlier data stays on
							// screen, or the empty view shows if there is none.
							showSignList();
						}
					}
				});
		signResultRequest.getParams().put("classID", classId);
		signResultRequest.execute();
	}

	/**
	 * 初始化签到列表
	 * 
	 */
	private void showSignList() {
		hideLoading();
		if (signList == null || signList.size() == 0 || signList.get(0)==null) {
			showEmpty();
		} else {
			try {
				StringBuffer sb = new StringBuffer();
				// Area text is built from the first entry only: its section with the last two
				// characters removed, then its credit. For example, section "8302 08会计" with
				// credit "3" gives "8302 08 3".
				String section = signList.get(0).getSection(); // 考试代码、届别、专业等 (如
                                                               // 8302 08会计)
				String credit = signList.get(0).getCredit(); // 学分
				if (section != null && StringUtil.isNotEmpty(section)
						&& !"null".equals(section)) {
					// A section shorter than two characters makes substring throw; the catch below
					// then leaves areaView unchanged and the grid is still shown.
					section = section
							.substring(0, section.length() - 2);
					sb.append(section).append(" ");
				}
				if (credit != null && StringUtil.isNotEmpty(credit)
						&& !"null".equals(credit)) {
					// Credit is added only when it differs from the trimmed section; a null
					// section skips the credit too.
					if (section != null && !section.equals(credit)) {
						sb.append(credit);
					} 

				}
				String text = sb.toString();
				// If neither part was added, the area line is hidden instead of left blank.
				if (StringUtil.isNotEmpty(text)) {
					areaView.setVisibility(View.VISIBLE);
					areaView.setText(text); // 显示级别科目学分等
				} else {
					areaView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			showContent();
			// The adapter and its click listener are created once; later calls only hand over the
			// new list and notify the grid.
			if (signAdapter == null) {
				signAdapter = new SignStudentAdapter(SchoolSignResultActivity.this);
				signAdapter.setData(signList);
				signGridView.setAdapter(signAdapter);
				signAdapter
						.setOnSignClickListener(new SignStudentAdapter.OnSignClickListener() {

							@Override
							public void onSignClick(int position) {
								// The tapped position indexes signList as it is at tap time, and
								// that entry's getEndTime value is sent as the userName parameter.
								submitSign(signList.get(position).getEndTime());
							}
						});
			} else {
				signAdapter.setData(signList);
				signAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 显示老师信息
	 * 
	 */
	private void showTeacherInfo() {
		// Called only after a successful response; a null signResult leaves both count views
		// unchanged.
		if (signResult != null) {
			unsignedNumView.setText(signResult.getName()); // 未签到数
			signedNumView.setText(signResult.getCode()); // 已签到数
		}

	}

}
