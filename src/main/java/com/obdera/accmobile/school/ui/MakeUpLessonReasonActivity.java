/*
 * Collects a written reason for one make-up lesson application and submits it. initData reads the
 * record and its list position from the launching intent, and the right title button runs
 * checkAndSubmit. That method validates the text before submitApply sends the record's classID
 * together with the reason. On success the activity returns result code 102 with the position
 * under "pos" to its caller, then closes and shows a toast.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

/**
 * 补课原因
 * 
 */
public class MakeUpLessonReasonActivity<S> extends BaseModelActivity implements
		View.OnClickListener {

	private EditText opinionEdit;
	private int position;
	private NewApplyLesson.ApplyListEntity applyEntry;
	private SchoolDataRequest<S> submitRequest;

	/**
	 * The position is stored in the applyPos field rather than captured, because the callback is
	 * created on the first call only and must see the latest submission's position.
	 */
	private void submitApply(NewApplyLesson.ApplyListEntity entry, int pos, String opinion) {
		applyPos = pos;
		if (submitRequest == null) {
			submitRequest = new SchoolDataRequest<S>(
					SchoolApi.SCHOOL_INSERT_CLASS_APPLY, new ResponseCallback<S>() {
						@Override
						public void onResponse(ApiResponse<S> response) {
							if (response.isSuccess()) {
								Intent intent = new Intent();
								intent.putExtra("pos", applyPos);
								setResult(102, intent);
								finish();
								ToastUtil.showToast(MakeUpLessonReasonActivity.this, "申请成功");
							} else {
								ToastUtil.showToast(MakeUpLessonReasonActivity.this, "申请失败");
							}
						}
					}, 1);
		}
		// The request object is reused, so classID and describe are overwritten on each
		// submission; classID is sent as a string.
		submitRequest.getParams().put("classID", entry.getClassID() + "");
		submitRequest.getParams().put("describe", opinion);
		submitRequest.execute();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_make_up_lesson_reason);
	}

	@Override
	protected void initViews() {
		opinionEdit = (EditText) findViewById(R.id.makeuplesson_opinion_et);

	}

	@Override
	protected void bindListeners() {
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getLeftButton().setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initData() {
		titleBar.getRightButton().setText("提交");
		titleBar.getTitleView().setText("补课原因");
		Intent intent = getIntent();
		// Defaults to -1 when the caller passes no position, and that -1 is what the success
		// result then carries back.
		position = intent.getIntExtra("pos", -1);
		applyEntry = (NewApplyLesson.ApplyListEntity) intent
				.getSerializableExtra("applyListEntity");
	}

	int applyPos = -1;

	/**
	 * Rejects a reason that is empty after trimming or longer than 200 chars as counted by
	 * String.length. A 201-character reason only shows the limit toast, and nothing is sent.
	 */
	private void checkAndSubmit() {
		String content = opinionEdit.getText().toString().trim();
		if (!StringUtil.isEmpty(content)) {
			if (content.length() > 200) {
				ToastUtil.showToast(MakeUpLessonReasonActivity.this, "补课原因字数限制在200字以内哟");
			} else {
				submitApply(applyEntry, position, content);
			}
		} else {
			ToastUtil.showToast(MakeUpLessonReasonActivity.this, "补课原因还没有填写哟");
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.bar_right_btn:
			checkAndSubmit();
			break;
		case R.id.bar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
