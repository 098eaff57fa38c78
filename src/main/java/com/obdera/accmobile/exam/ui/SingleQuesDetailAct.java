/*
 * Shows one question in detail with a single action that either deletes it from the wrong-question
 * set or cancels its favorite, chosen by the "type" extra. init takes the question from the
 * "question" extra or looks it up by the "questionId" extra. updateUI labels the action and embeds
 * an ExamQuestionFragment, or shows a message and closes when no question was found. setListeners
 * sends the action click to the matching confirmation dialog, and confirming closes the screen.
 */
package com.obdera.accmobile.exam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.local.db.ExamDbManager;
import com.obdera.accmobile.exam.newexam.ui.fragment.ExamQuestionFragment;
import com.obdera.accmobile.exam.newexam.util.DialogUtil;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView;

/**
 * 题目详情界面：单个题目显示
 * 
 * 
 */

public class SingleQuesDetailAct extends BaseModelFragmentActivity {
	private ExamQuestionFragment detailFragment;
	private TextView questionTypeView;
	private TextView actionView;
	/**
	 * 0, also the default when the extra is missing, means delete wrong question; any other value
	 * means cancel favorite.
	 */
	public int mode;
	private Question question;
	private String questionId;

	@Override
	public ErrorView createErrorView() {
		return super.createErrorView();
	}

	@Override
	public LoadingView createLoadingView() {
		return super.createLoadingView();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return super.createTitleBar();
	}

	private void showDeleteConfirm(final Question question) {
		// Builds the dialog on a themed context from DialogUtil rather than the plain activity
		// context.
		AlertDialog.Builder builder = new AlertDialog.Builder(DialogUtil.getThemedContext(context));
		builder.setMessage("是否删除该道错题？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						ViewClickTracker.onClick(this, dialog, id);
						// Deletes by question ID, then shows a short toast (duration 0 is
						// Toast.LENGTH_SHORT) and closes.
						ExamDbManager.getInstance(context).deleteErrorQuestion(
								question.getQuestionId());
						Toast.makeText(SingleQuesDetailAct.this, "删除成功", 0)
								.show();
						finish();
					}
				}).setNegativeButton("否", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showCancelFavConfirm(final Question question) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DialogUtil.getThemedContext(context));
		builder.setMessage("取消该题目收藏？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						ViewClickTracker.onClick(this, dialog, id);
						// The screen closes only when saveRecordIfOnline returns true; on false
						// the dialog dismisses and the user stays here with no message.
						if (ExamCacheUtil.saveRecordIfOnline(true,
								question.getQuestionId(),
								question.getPaperId())) {
							Toast.makeText(SingleQuesDetailAct.this, "取消成功", 0)
									.show();
							finish();
						}
					}
				}).setNegativeButton("否", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void findViews() {
		this.questionTypeView = (TextView) findViewById(R.id.tv_question_type);
		this.actionView = (TextView) findViewById(R.id.tv_action);
		// The title bar comes from the base class factory and may be null, so the title and back
		// handler are set only when it exists.
		if (titleBar != null) {
			titleBar.getTitleView().setText("详情");
			titleBar.getLeftButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewClickTracker.onClick(v);
							finish();
						}
					});
		}
	}

	@Override
	protected void init() {

		this.question = (Question) getIntent().getSerializableExtra("question");

		// Falls back to looking the question up by ID; the result can still be null, which
		// updateUI handles.
		if (question == null) {
			questionId = getIntent().getStringExtra("questionId");
			question = FavoriteManager
					.getQuestion(questionId);
		}

		this.mode = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_single_ques_detail);
	}

	@Override
	protected void setListeners() {
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Uses the same mode test as updateUI, so the button label and its action always
				// agree.
				if (mode == 0) {
					showDeleteConfirm(question);
				} else {
					showCancelFavConfirm(question);
				}
			}
		});
	}

	@Override
	protected void updateUI() {
		// The label is set before the null check, so it is applied even when the screen is about
		// to close.
		if (mode == 0) {
			actionView.setText("删除错题");
			actionView.setTextColor(getResources().getColor(
					R.color.delete_error_ques_color));
		} else {
			actionView.setText("取消收藏");
			actionView.setTextColor(getResources().getColor(
					R.color.cancel_fav_ques_color));
		}

		// finish() only schedules closing, so return before the fragment creation below.
		if (question == null) {
			Toast.makeText(this, "获取题目详情失败", 0).show();
			finish();
			return;
		}

		// The fragment is created only for a non-null question and placed into fl_ques_detail.
		detailFragment = ExamQuestionFragment.newInstance(question,
				true, false);
		replace(detailFragment, R.id.fl_ques_detail);
	}
}
