/*
 * Shows the free courseware of one subject as an expandable chapter list and sends a tapped item
 * to a live room, a web page, the player or the chapter screen. onInitView reads the arguments and
 * binds the views. The fetch then runs from onLazyLoad or from the retry button. A successful
 * response is stored in chapters; refreshList draws it, and the child click listener indexes into
 * it by group and child position. The adapter and the expandable item manager are built on the
 * first non-empty result and afterwards only receive new data.
 */
package com.obdera.accmobile.course.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment2;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.adapter.CourseCwareAdapter;
import com.obdera.accmobile.course.request.task.CourseDataRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseGroup;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.course.ui.widget.MessageDialog;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

public class CourseCwareListFragment extends BaseFragment2 implements
		View.OnClickListener {

	private CourseCwareAdapter adapter;
	private RecyclerViewExpandableItemManager expandManager;
	private RecyclerView recyclerView;
	private RelativeLayout continuePlayLayout;
	private CourseDetail subject;
	private List<CourseGroup> chapters;
	/**
	 * Comes from the "isCware" argument: 0 opens PlayerActivity and 1 opens ChapterListActivity.
	 * For any other value, openCware fills in the item and then starts nothing.
	 */
	private int cwareMode;
	/**
	 * Fixed to "1" in readArguments and compared with each item's progress. Only items whose
	 * progress equals it go on to play; every other item shows a dialog instead.
	 */
	private String courseType;
	/**
	 * Set from the tapped item just before playback starts. It is package-private, so other
	 * classes in this package can read it.
	 */
	String playingId;

	@Override
	public BaseTitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		// The layout must be set before initViews looks up its views, and before the retry
		// listener is bound on tipView.
		setContentView(R.layout.fragment_course_cware_rclist);
		// Stays visible until the request answers, or until onLazyLoad finds no connection.
		showLoadingView();
		readArguments();
		initViews();
		bindRetryListener();
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();

		if (NetworkUtil.isConnected(getActivity())) {
			requestFreeCwares();
		} else if (chapters == null) {
			hideLoadingView();
			showToast("请连接网络！");
			showErrorView();
		} else {
			hideLoadingView();
		}

	}

	private void readArguments() {
		// Needs the fragment to have been created with arguments holding a "subject" entry; with
		// no arguments this line throws.
		subject = (CourseDetail) getArguments().getSerializable("subject");
		cwareMode = getArguments().getInt("isCware");
		courseType = "1";
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.rcl_cware_list);
		continuePlayLayout = (RelativeLayout) findViewById(R.id.rl_continue_play);
		continuePlayLayout.setVisibility(View.GONE);
	}

	private void bindRetryListener() {
		tipView.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// A tap while still offline does nothing, so the error view stays up.
				if (NetworkUtil.isConnected(getActivity())) {
					requestFreeCwares();
				}
			}
		});

	}

	/**
	 * When the list is null or empty, isNeedTip=true changes nothing. isNeedTip=false shows the
	 * error view with the "no courseware" text. The only caller passes false.
	 */
	private void refreshList(boolean isNeedTip) {
		if (chapters == null || chapters.size() == 0) {
			if (!isNeedTip) {
				showErrorView();
				tipView.setErrorText("暂无课件");
			}
		} else {
			hideErrorView();
			if (adapter != null && expandManager != null) {
				adapter.setData(chapters);
				adapter.notifyDataSetChanged();
			} else {
				expandManager = new RecyclerViewExpandableItemManager(null);
				adapter = new CourseCwareAdapter(getActivity(),
						chapters, false, cwareMode);
				recyclerView.setLayoutManager(new LinearLayoutManager(
						getActivity()));
				// The RecyclerView gets the manager's wrapped adapter, not the raw one, so the
				// manager can map flat positions to group and child positions.
				recyclerView.setAdapter(expandManager.createWrappedAdapter(adapter));
				((SimpleItemAnimator) recyclerView
						.getItemAnimator()).setSupportsChangeAnimations(false);
				expandManager.attachRecyclerView(recyclerView);

				// Opens the first chapter by default. A group 0 always exists here because the
				// size check above passed.
				expandManager.expandGroup(0);
				adapter.setOnChildClickListener(cwareClickListener);
			}
		}
	}

	private CourseCwareAdapter.OnChildClickListener cwareClickListener = new CourseCwareAdapter.OnChildClickListener() {

		@Override
		public void onChildClick(int groupPosition, int childPosition) {
			// Any exception is printed and the tap is ignored. Examples are an index out of range
			// for a stale list, or a room type that is not numeric.
			try {
				if (chapters == null || chapters.isEmpty()) {
					return;
				}
				CourseGroup chapter;
				CourseItem cware;

				chapter = chapters.get(groupPosition);
				cware = chapter.getCwareList()
						.get(childPosition);

				// The view-count value acts as the item type: 4 is a live session, 10 is a web
				// page, and any other value is ordinary courseware.
				int viewType = cware.getViewCount();
				if (viewType == 4) {
					// 直播
					if ("1".equals(cware.getLiveState()) || "2".equals(cware.getLiveState())) {
						WebCastBean webCastBean = new WebCastBean();
						webCastBean.setLiveId(cware.getLiveId());
						webCastBean.setLiveStatus(0);
						webCastBean.setTitle(cware.getTitle());
						webCastBean.setFromType(1);
						webCastBean.setLiveType(1);
						// Throws NumberFormatException for a null or non-numeric room type, which
						// the catch below absorbs.
						webCastBean.setRoomType(Integer.parseInt(cware.getRoomType()));
						webCastBean.setLiveTime(cware.getLiveTime());
						openLiving(webCastBean);
					} else {
						showMessageDialog(cware.getLiveTip());
					}
					// 如果是网页的话进入网页
				} else if (10 == viewType) {
					CourseCommonWebActivity.start(getContext(), cware.getWebUrl(),
							cware.getTitle());
				} else {
					openCware(cware);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);

		switch (v.getId()) {
		default:
			break;
		}
	}

	public void openLiving(WebCastBean webCastBean) {
		Intent intent = new Intent(getContext(), LivingLoadActivity.class);
		intent.putExtra("webCastBean", webCastBean);
		startActivity(intent);
	}

	private void openCware(CourseItem cware) {
		if (cware == null) {
			return;
		}
		// A null progress throws here, and the listener's catch absorbs it.
		String progress = cware.getProgress();
		// A mismatch shows a one-button message dialog and returns, so the item is never filled in
		// or opened.
		if (!progress.equals(courseType)) {
			final MessageDialog dialog = new MessageDialog(getActivity());
			dialog.show();
			dialog.getCancelButton().setVisibility(View.GONE);
			dialog.getMessageView().setText(cware.getVideoUrl());
			dialog.getMessageView().setGravity(Gravity.LEFT);
			dialog.getMessageView().setPadding(DensityUtil.dp2px(15),
					DensityUtil.dp2px(20), DensityUtil.dp2px(15), DensityUtil.dp2px(40));
			dialog.getTitleView().setVisibility(View.GONE);
			dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					dialog.dismiss();

				}
			});
			dialog.getCancelButton().setVisibility(View.GONE);
			return;
		} else {
			playingId = cware.getTeacherName();
		}

		// The item is filled with fields from the current subject before it is passed on as the
		// "cware_extra" extra.
		cware.setLessonId(subject.getStatus());
		cware.setCourseId(subject.getCourseId());
		cware.setTeacherId(subject.getCourseName());
		if (cwareMode == 0) {
			Intent intent = new Intent(getActivity(), PlayerActivity.class);
			AppState.setLoggedIn(false);
			intent.putExtra("cware_extra", cware);
			intent.putExtra("isBuy", false);
			startActivity(intent);
		} else if (cwareMode == 1) {
			Intent intent = new Intent(getActivity(),
					ChapterListActivity.class);
			AppState.setLoggedIn(false);
			intent.putExtra("cware_extra", cware);
			intent.putExtra("subject", subject);
			intent.putExtra("isBuy", false);
			getActivity().startActivity(intent);
		}
	}

	private void requestFreeCwares() {
		// Puts this subject's id on the shared CWARE_FREE request type before the request is built
		// from it.
		CourseRequestType.CWARE_FREE.addParam("eduSubjectID", subject.getEduSubjectId());

		CourseDataRequest cWareRequest = new CourseDataRequest(CourseRequestType.CWARE_FREE, new ResponseCallback() {

			@Override
			public void onSuccess(ApiResponse response) {
				hideLoadingView();
                // A failed or empty response keeps any list already shown; the error view appears
                // only if nothing was ever loaded.
                if (response.isSuccess() && response.getData() != null) {
					hideErrorView();
					chapters = response.getData();
					refreshList(false);
				} else {
					showToast("请求失败");
					if (chapters == null) {
						showErrorView();
					}
				}
			}
		});

		cWareRequest.execute();
	}

	/**
	 * Shows info in a dialog with no title and no cancel button, with left-aligned padded text;
	 * the confirm button only dismisses it.
	 */
	private void showMessageDialog(String info) {
		final MessageDialog dialog = new MessageDialog(getActivity());
		dialog.show();
		dialog.getCancelButton().setVisibility(View.GONE);
		dialog.getMessageView().setText(info);
		dialog.getMessageView().setGravity(Gravity.LEFT);
		dialog.getMessageView().setPadding(DensityUtil.dp2px(15),
				DensityUtil.dp2px(20), DensityUtil.dp2px(15), DensityUtil.dp2px(40));
		dialog.getTitleView().setVisibility(View.GONE);
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();

			}
		});
		dialog.getCancelButton().setVisibility(View.GONE);
	}

}
