/*
 * Shows the handout panel of the player screen, driven by EventBus events tagged "init_paper",
 * "notifyPaperChanger", "syncPaper" and "no_data". onCreateContent builds a PaperViewModel, swaps
 * the recycler for the paper container and registers for events. It then loads any "paper" bundle
 * the activity already holds. loadPaper stores the course ids and either mounts the view model's
 * paper view into the container or shows the empty tip. Later events refresh or reposition that
 * view, and onDestroy releases the view model before unregistering.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.viewmodel.paper.PaperViewModel;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：讲义
 *
 */
public class ChapterFragment extends BaseFragment {

	// 讲义容器
	private LinearLayout paperContainer;

	private PaperViewModel paperViewModel;

	// 监听容器变化
	@Subscriber(tag = "notifyPaperChanger")
	private void changerPaper(Bundle args) {
		// Refresh events are ignored until the view model has a paper view to act on.
		if (paperViewModel.getPaperView() != null) {
			paperViewModel.refreshPaper();
		}
	}

	/**
	 * Must run before addPaperView, since it is what assigns paperContainer.
	 */
	private void hideRecycler() {
		findView(R.id.player_list_recycler).setVisibility(View.GONE);
		//小班讲义容器初始化
		paperContainer = (LinearLayout) findView(R.id.small_paperView_layout);
		paperContainer.setVisibility(View.VISIBLE);
	}

	// 添加讲义(图文列表)
	private void addPaperView() {
		// Clearing first keeps a second "init_paper" event from stacking a duplicate paper view in
		// the container.
		paperContainer.removeAllViews();
		// 设置讲义数据
		paperViewModel.setPaperData(cwareId, cwId, cwareUrl, videoId, videoPath);
		//展示讲义
		paperViewModel.getPaperView().showPaper();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 添加组件
		paperContainer.addView(paperViewModel.getPaperView(), params);
	}
	@Subscriber(tag = "no_data")
	private void hideView(Bundle args) {
		emptyView.setTipText("暂时没有讲义，看视频课程吧~");
		emptyView.setRetryEnabled(false);
		showErrorView();
		hideLoadingView();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	@Subscriber(tag = "syncPaper")
	private void onSyncPaper(Bundle args) {
		// Same guard as the refresh handler; the position is read from the "position" int key and
		// is 0 if the key is absent.
		if (paperViewModel.getPaperView() != null) {
			int position = args.getInt("position");
			paperViewModel.syncPosition(position);
		}
	}

	// 获取数据
	private String cwareId;// cwareid科目id
	private String videoId;// 视频id
	private String videoPath;// 视频路径
	private String cwareUrl;// cwareUrl 讲义url
	private String cwId;// cwid

	/**
	 * 加载电子讲义 初始化数据
	 *
	 */
	@Subscriber(tag = "init_paper")
	private void loadPaper(Bundle args) {
		if (args != null) {
			hideLoadingView();
			cwareId = args.getString("cwareID");
			cwareUrl = args.getString("cwareUrl");
			videoId = args.getString("videoID");
			videoPath = args.getString("videoPath");
			cwId = args.getString("cwID");
			// cwId and videoId must be non-empty, but cwareUrl only has to be non-null, so an
			// empty URL still mounts the paper view.
			if (StringUtil.isNotEmpty(cwId) && cwareUrl != null
					&& StringUtil.isNotEmpty(videoId)) {
				showContentView();
				addPaperView();
			} else {
				emptyView.setRetryEnabled(false);
				emptyView.setTipText("暂时没有讲义，看视频课程吧~");
				showErrorView();
			}
		}
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		if (getActivity() != null) {
			setContentLayout(R.layout.fragment_chapter_layout);
			paperViewModel = new PaperViewModel(getActivity());
			hideRecycler();
			showLoadingView();
			// Registration comes after the view model and container exist, because the event
			// handlers use both.
			EventBus.getDefault().register(this);
			// The handout of the video playing, if "init_paper" went out before this page registered.
			Bundle paper = ((PlayerActivity) getActivity()).registerBatteryReceiver().getBundle("paper");
			if (paper != null) {
				loadPaper(paper);
			}
		}
	}

	@Override
	public void onDestroy() {
		if (paperViewModel != null) {
			paperViewModel.release();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
