/*
 * Shows a course's knowledge points as an expandable chapter list and keeps it in step with
 * playback through EventBus. init reads the course, video id and point id from the arguments,
 * registers for events and shows a loading view. The list fills when an "init_point" event
 * delivers the chapters; "init_point_fail" swaps in an error view whose retry posts "on_retry".
 * Tapping a point, or auto-selecting the passed-in point in play mode 1, posts a PlayItem tagged
 * "start_play_bypoint". "notifyPointList" events carry the playing video and position, which move
 * the highlight and expand the matching chapter.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.model.PlayItem;
import com.obdera.accmobile.player.tracking.CoursePlayManager;
import com.obdera.accmobile.player.viewmodel.adapter.ChapterAdapter;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChapterListFragment2 extends BaseFragment {
	private RecyclerView recyclerView;
	private RecyclerViewExpandableItemManager expandableItemManager;
	/**
	 * Inner adapter holding sections and their videos; the RecyclerView is given the wrapped
	 * version kept in wrappedAdapter.
	 */
	private ChapterAdapter<CourseSection, CourseVideo> pointListAdapter;
	private RecyclerView.Adapter wrappedAdapter;

	/**
	 * 课件信息
	 */
	private CourseItem courseWare = null;

	/**
	 * 当前知识点所在章节的索引
	 */
	private int currentPointIndex = -1;

	/**
	 * 从外层传进来的videoId
	 */
	private String videoId = "";
	/**
	 * 从外层传进来的知识点Id
	 */
	private String pointId = "";

	private LinearLayout smallPaperViewLayout;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_chapter_layout);
		// Registered here and unregistered in onDestroy; events posted before init runs are not
		// received by this fragment.
		EventBus.getDefault().register(this);
		// getArguments must be non-null, so the host has to pass arguments; a missing "pointId"
		// leaves null, which playPointById treats like an empty id.
		Bundle bundle = getArguments();
		courseWare = (CourseItem) bundle.getSerializable("cware");
		videoId = bundle.getString("videoID");
		pointId = bundle.getString("pointId");
		initViews();
	}

	/**
	 * Last point matched by a "notifyPointList" event; it is kept across events and decides which
	 * chapter gets expanded.
	 */
	private CourseVideo currentPoint = null;

	/**
	 * Shared by the adapter for user taps and by playPointById for auto-play; it wraps the point
	 * in a PlayItem whose url is the point's video id.
	 */
	private ChapterClickListener<CourseVideo> pointPlayListener = new ChapterClickListener<CourseVideo>() {
		@Override
		public void onItemClick(CourseVideo t) {
			PlayItem playItem = new PlayItem();
			playItem.url = t.getVideoId();
			playItem.video = t;
			EventBus.getDefault().post(playItem, "start_play_bypoint");
		}
	};

	/**
	 * Flat list of every video across the chapters, rebuilt on each "init_point" event; while it
	 * is null, lookups find nothing.
	 */
	private List<CourseVideo> pointList = null;

	/**
	 * Linear scan comparing pointId with each point's getCover(); with no break the last match
	 * wins, and null comes back when the list is null, empty or has no match. pointId must be
	 * non-null.
	 */
	private CourseVideo findPointById(String pointId) {
		CourseVideo findPoint = null;
		if (pointList != null && pointList.size() > 0) {
			for (CourseVideo point : pointList) {
				if (pointId.equals(point.getCover()))
					findPoint = point;
			}
		}
		return findPoint;
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.player_list_recycler);
		recyclerView.setVisibility(View.VISIBLE);
		// Passing null means no saved expansion state is restored.
		expandableItemManager = new RecyclerViewExpandableItemManager(null);

		pointListAdapter = new ChapterAdapter<>("知识点", getActivity(), pointPlayListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		// adapter
		wrappedAdapter = expandableItemManager.createWrappedAdapter(pointListAdapter);
		recyclerView.setAdapter(wrappedAdapter); // requires *wrapped* adapter
		expandableItemManager.attachRecyclerView(recyclerView);

		smallPaperViewLayout = (LinearLayout) findViewById(R.id.small_paperView_layout);
		smallPaperViewLayout.setVisibility(View.GONE);
		// Retry swaps the error view for the loading view and posts "on_retry"; the list is
		// refilled only when a later "init_point" event arrives.
		errorView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				hideErrorView();
				showLoadingView();
				EventBus.getDefault().post(0, "on_retry");
			}
		});
		// The loading view stays up until "init_point" or "init_point_fail" is received.
		showLoadingView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscriber(tag = "init_point")
	public void initPointList(List<CourseSection> list) {
		hideLoadingView();
		hideErrorView();
		pointListAdapter.setData((ArrayList) list);
		pointListAdapter.notifyDataSetChanged();
		// pointList is rebuilt from the same chapters so findPointById and notifyDataSetChanged
		// search the new data.
		pointList = CoursePlayManager.getInstance().extractVideos(list);
		// Only play mode 1 auto-plays the point passed in the arguments; other modes just show the
		// list.
		if (CoursePlayManager.getInstance().getPlayMode() == 1)
			playPointById();

	}

	/**
	 * Expands the chapter holding the requested point, highlights it and starts it through
	 * pointPlayListener. An empty or missing pointId does nothing; an id not in the list shows a
	 * toast instead.
	 */
	public void playPointById() {
		if (TextUtils.isEmpty(pointId))
			return;
		CourseVideo point = findPointById(pointId);
		if (point != null) {
			// The chapter is looked up by the point's video id, not by pointId.
			int groupIndex = CoursePlayManager.getInstance().findPointChapterIndex(point.getVideoId());
			expandableItemManager.expandGroup(groupIndex);
			pointListAdapter.setSelectedPointId(pointId);
			pointPlayListener.onItemClick(point);
		} else {
			ToastUtil.show(getContext(), "视频下没有找到对应知识点");
		}
	}

	/**
	 * Expects a Bundle with "videoID" and the playback "position" in seconds. A null bundle, or a
	 * missing adapter, video id or point list, leaves everything unchanged.
	 */
	@Subscriber(tag = "notifyPointList")
	private void notifyDataSetChanged(Bundle bundle) {
		if (bundle == null)
			return;
		String videoID = bundle.getString("videoID");
		int curPos = bundle.getInt("position");
		if (pointListAdapter != null && videoID != null && pointList != null) {
			for (int i = 0; i < pointList.size(); i++) {
				CourseVideo point = pointList.get(i);
				if (videoID.equals(point.getVideoId())) {
					currentPoint = point;
					int startPos = TimeUtil.toSeconds(currentPoint.getTag());
					int endPos = TimeUtil.toSeconds(currentPoint.getCode());
					// Several points can share a video; the first whose inclusive range from
					// toSeconds(getTag()) to toSeconds(getCode()) holds curPos is highlighted and
					// ends the scan. Example: a tag of 60 s and a code of 150 s select the point
					// at position 90. If no range matches, currentPoint ends as the last point
					// with this video id.
					if (startPos <= curPos && curPos <= endPos) {
						pointListAdapter.setSelectedPointId(point.getCover());
						break;
					}
				}
			}
			// Chapter 0 is used only when currentPoint has never been set; otherwise the last
			// matched point's chapter applies.
			int pointGroupPos = 0;
			if (currentPoint != null) {
				pointGroupPos = CoursePlayManager.getInstance().findPointChapterIndex(currentPoint.getVideoId());
			}
			// -1 means playback has not expanded any chapter yet, so the first event always
			// expands one; later events expand only on a change. Example: chapters 2, 2, 3 over
			// three events expand 2 once, then 3. Nothing is collapsed here.
			if (currentPointIndex == -1) {
				currentPointIndex = pointGroupPos; // 初始序列
				expandableItemManager.expandGroup(currentPointIndex);
				return;
			} else if (currentPointIndex != pointGroupPos) {
				currentPointIndex = pointGroupPos;
				expandableItemManager.expandGroup(currentPointIndex);// 动态序列
			}
		}
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	/**
	 * 加载失败
	 */
	@Subscriber(tag = "init_point_fail")
	public void setFailView(int errorCode) {
		// Shows the error view whose retry button, set up in initViews, posts "on_retry";
		// errorCode is not used.
		hideLoadingView();
		showErrorView();
	}
}
