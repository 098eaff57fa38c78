/*
 * Lists the point tests handed over by the player activity and opens a question screen for the one
 * tapped. onAttach reads the "points" list and "cwId" from the activity's player bundle.
 * onCreateContent later builds the list from those fields, so the list depends on onAttach having
 * run first. A missing or empty list shows the empty tip instead of an adapter.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.ui.widget.TitleBarPointTest;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.player.adapter.PointListAdapter;
import com.obdera.accmobile.player.pointtest.PointTest;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.ui.widget.StateBindable;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

import java.util.ArrayList;

public class ExerciseFragment extends BaseFragment {

	StateBindable playerActivity = null;

	private ListView optionsList;
	private ArrayList<PointTest> points = null;
	private PointListAdapter adapter;
	private String cwId;

	@Override
	public ActivityTitleBar createTitleBar() {
		return new TitleBarPointTest(getContext());
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_exercise_layout);
		initOptionsList();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a PlayerActivity, or this cast throws ClassCastException; the reference
		// is then kept through its StateBindable type.
		playerActivity = (PlayerActivity) activity;

		Bundle bundle = playerActivity.getPlayerBundle();
		if (bundle != null) {
			points = (ArrayList<PointTest>) bundle.getSerializable("points");
			cwId = bundle.getString("cwId");
		}
	}

	private void initOptionsList() {
		// The title bar's left button hands this fragment back to the player through
		// onPlayerEvent, the same path NoteFragment's exit view uses.
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				if (playerActivity != null) {
					playerActivity.onPlayerEvent(ExerciseFragment.this);
				}
			}
		});
		optionsList = (ListView) findView(R.id.question_opions_list);
		// Without points no adapter or item listener is set, so the list stays inert behind the
		// empty tip.
		if (points != null && points.size() > 0) {
			adapter = new PointListAdapter(getActivity(), points);
			optionsList.setAdapter(adapter);
			optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					ViewClickTracker.recordItemClickAsync(this, parent, view,
							position, id);
					PointTest pointTest = (PointTest) parent.getItemAtPosition(position);
					startQuestion(pointTest);
				}
			});
		} else {
			showEmptyView();
		}
	}

	private void showEmptyView() {
		emptyView.show();
		emptyView.showEmptyImage();
		emptyView.setTipText("暂时没有题目，认真看视频课程吧~");
		emptyView.setRetryEnabled(false);
	}

	private void startQuestion(PointTest pointTest) {
		Intent intent = new Intent(getContext(), DoQuestionActivity.class);
		// The tapped test object itself is tagged with this course's purchase state and cwId
		// before being sent as the "pointTest" extra. Each tap therefore overwrites those fields
		// on the entry held in points.
		pointTest.setExtraOne(CourseBuyChecker.getBuyState(cwId));
		pointTest.setExtraTwo(cwId);
		intent.putExtra("pointTest", pointTest);
		intent.putExtra("cmd", 10);
		getActivity().startActivity(intent);
	}

}
