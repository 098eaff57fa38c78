/*
 * Shows an expandable list of practice summaries for the course item passed in the "cware"
 * argument, and opens a tapped record as a PDF or a video. onCreateContent reads the argument,
 * initViews wraps a ChapterAdapter in an expandable item manager, and loadData sends the request
 * whose callback fills the adapter and expands the first group. Tapping a record pauses playback
 * over EventBus, then starts PDFViewActivity with a signed, time-limited URL or LisenPlayerActivty
 * with a CourseVideo. The fragment registers with EventBus on create and unregisters in onDestroy.
 */
package com.obdera.accmobile.wzwpractice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.factory.GenericRequestFactory;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.ui.LisenPlayerActivty;
import com.obdera.accmobile.player.viewmodel.adapter.ChapterAdapter;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.accmobile.wzwpractice.model.PracticeRecord;
import com.obdera.accmobile.wzwpractice.model.PracticeSummary;
import com.obdera.accmobile.wzwpractice.utils.Md5Utils;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.utils.Base64Utils;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 资源列表
 */
public class ResourceListFragment<S> extends BaseFragment {
	private String cwareId;
	private CourseItem cware;
	private RecyclerView recyclerView;
	/**
	 * Wraps resourceAdapter so its groups can expand and collapse; wrappedAdapter is the adapter
	 * the RecyclerView actually shows.
	 */
	private RecyclerViewExpandableItemManager expandManager;
	private RecyclerView.Adapter wrappedAdapter;

	private ChapterAdapter<PracticeSummary, PracticeRecord> resourceAdapter;

	private ArrayList<PracticeSummary> resources;
	private LinearLayout paperViewLayout;

	/**
	 * 加载完成的回调
	 */
	private ResponseCallback<S> dataCallback = new ResponseCallback<S>() {

		@Override
		public void onResponse(ApiResponse<S> response) {
			hideLoading();
			if (response.isSuccess()) {
				// Unchecked cast: the response data must be an ArrayList of PracticeSummary, or a
				// ClassCastException is thrown here.
				resources = (ArrayList<PracticeSummary>) response.getData();
				if (resources == null) {
					showEmptyState();
				} else if (getActivity() != null && resources != null && resources.size() > 0) {
					resourceAdapter.setData(resources);
					resourceAdapter.notifyDataSetChanged();
					// Opens the first group so its records show without a tap; the size check
					// above guarantees that group 0 exists.
					expandManager.expandGroup(0);

				}
			} else {
				showEmptyState();
			}
		}
	};

	/**
	 * 请求数据
	 */
	private void loadData() {
		showLoading();
		// Uses the RequestParams object held in PlayerApi.ZIYUAN rather than creating a new one.
		RequestParams params = PlayerApi.ZIYUAN;
		// Requires the "cware" argument, since onCreateContent guards only the cwareId assignment
		// and a null cware throws NullPointerException here.
		params.put("cwareID", cware.getLessonTitle());
		new GenericRequestFactory<>(params, dataCallback).execute();
	}

	private ChapterClickListener<PracticeRecord> itemClickListener = new ChapterClickListener<PracticeRecord>() {

		@Override
		public void onItemClick(PracticeRecord item) {

			// The correct-answer field carries the resource type: "1" or "3" opens a PDF, "2"
			// opens a video, and any other value or null does nothing after the pause event.
			String type = item.getCorrectAnswer();
			// 暂停正在播放的视频
			EventBus.getDefault().post(new Bundle(), "event_pause");

			if (type != null) {
				if ("1".equals(type) || "3".equals(type)) { // 1,3 pdf
					String url = item.getAnalysis();
					String key = Md5Utils.md5("YOUR_SIGN_SECRET");
					// Expiry in epoch seconds, three minutes past the stored server time in
					// milliseconds: 1700000000000 becomes 1700000000 + 180 = 1700000180. A null or
					// non-numeric server time throws NumberFormatException.
					int st = (int) (Long.parseLong(AppPreferences.getInstance().getServerTime()) / 1000 + 180);
					// The stream token is the MD5 digest of a fixed string joined with the expiry,
					// Base64 encoded.
					String streamtoken = Base64Utils.encode(Md5Utils.md5Bytes("YOUR_SIGN_SECRET" + st));
					// These three replacements make the token URL-safe Base64 without padding; a
					// 16-byte digest encodes to 24 characters ending in "==", leaving 22.
					streamtoken = streamtoken.replace("+", "-");
					streamtoken = streamtoken.replace("/", "_");
					streamtoken = streamtoken.replace("=", "");

					// Splits on a literal '?', so any existing query is dropped: "a.pdf?x=1"
					// becomes "a.pdf?e=<st>&st=<token>&key=<key>".
					String urlStrs[] = url.split("[?]");
					if (urlStrs.length > 0) {
						url = urlStrs[0] + "?e=" + st + "&st=" + streamtoken + "&key=" + key;
					}
					String title = item.getUserAnswer();

					Intent pdfIntent = new Intent(getActivity(), PDFViewActivity.class);
					pdfIntent.putExtra("url", url);
					pdfIntent.putExtra("title", title);
					startActivity(pdfIntent);
				} else if ("2".equals(type)) { //2 video
					CourseVideo video = new CourseVideo();
					// The numeric record id is turned into the string id that CourseVideo expects.
					video.setVideoId(item.getRecordId() + "");
					video.setSubject(item.getUserAnswer());
					// For video records the analysis field holds the name, while for PDF records
					// it holds the URL.
					video.setName(item.getAnalysis());
					Intent intent = new Intent(getActivity(), LisenPlayerActivty.class);
					intent.putExtra("from", "from_wzw");
					intent.putExtra("video", video);
					startActivity(intent);
				}
			}

		}
	};

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.player_list_recycler);
		paperViewLayout = (LinearLayout) findViewById(R.id.small_paperView_layout);
		paperViewLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		//创建资源适配器
		expandManager = new RecyclerViewExpandableItemManager(null);
		// The adapter gets the group label and itemClickListener, so taps reach the handler above.
		resourceAdapter = new ChapterAdapter<>("学习资源", getActivity(), itemClickListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// 包装数据源
		wrappedAdapter = expandManager.createWrappedAdapter(resourceAdapter);
		recyclerView.setAdapter(wrappedAdapter);
		// Attached after setAdapter, so the manager works on the wrapped adapter that is already
		// installed.
		expandManager.attachRecyclerView(recyclerView);
	}

	@Override
	public ActivityTitleBar getTitleBar() {
		return null;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {

		setContentLayout(R.layout.fragment_chapter_layout);
		EventBus.getDefault().register(this);
		this.cware = (CourseItem) getArguments().getSerializable("cware");
		if (cware != null) {
			this.cwareId = cware.getLessonTitle();
		}
		// initViews must run before loadData, because the callback uses resourceAdapter and
		// expandManager.
		initViews();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
