/*
 * Lists the resource records tied to one video, requested with the lesson title, video id and
 * video time taken from the fragment arguments. The callback puts the records into a PracticePaper
 * named "资源" and installs a new ResourceAdapter; a failed response, a null list or an empty list
 * shows "暂无资源" in the error state. A tap posts "event_pause" and "close_menu" over EventBus, then
 * opens a PDF with a signed URL or starts the video player. onCreateContent reads the arguments,
 * registers with EventBus and sets the layout, and only then does initViews look up views and
 * start the request.
 */
package com.obdera.accmobile.wzwpractice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.factory.GenericRequestFactory;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.ui.LisenPlayerActivty;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.accmobile.wzwpractice.adapter.ResourceAdapter;
import com.obdera.accmobile.wzwpractice.model.PracticePaper;
import com.obdera.accmobile.wzwpractice.model.PracticeRecord;
import com.obdera.accmobile.wzwpractice.utils.Md5Utils;
import com.obdera.accmobile.wzwpractice.widget.StatefulFragment;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.utils.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * S is both the response data type and the click item type; the code casts it to a List or to
 * PracticeRecord.
 */
public class ResourceMenuFragment<S> extends StatefulFragment {
	private RecyclerView recyclerView;
	private List<PracticeRecord> videos;
	private String videoId;
	private String videoName;
	private String videoTime;
	private TextView titleView;
	private Bundle arguments;
	private CourseItem cware;
	private ResourceAdapter resourceAdapter;

	/**
	 * 加载完成的回调
	 */
	private ResponseCallback<S> dataCallback = new ResponseCallback<S>() {

		@Override
		public void onResponse(ApiResponse<S> response) {
			hideLoadingView();
			// A failed response hides the loading view and switches to the error state.
			hideErrorView();
			if (response.isSuccess()) {
				videos = (List<PracticeRecord>) response.getData();
				if (videos != null) {
					// A detached fragment with a non-empty list also falls through to the error
					// state, so no adapter is built without an Activity.
					if (getActivity() != null && videos.size() > 0) {
						PracticePaper paper = new PracticePaper();
						paper.setPaperName("资源");
						// Requires the data to be an ArrayList, because the paper stores records
						// only as an ArrayList.
						paper.setRecords((ArrayList<PracticeRecord>) videos);
						// Each successful response builds a fresh adapter, replacing the previous
						// one.
						resourceAdapter = new ResourceAdapter<>(paper, itemClickListener);
						recyclerView.setAdapter(resourceAdapter);
					} else {
						errorView.setMessage("暂无资源");
						switchToErrorState();
					}
				} else {
					errorView.setMessage("暂无资源");
					switchToErrorState();
				}
			} else {
				errorView.setMessage("暂无资源");
				switchToErrorState();
			}
		}
	};

	private void loadVideos() {
		// The per-video endpoint adds the video id and playback time to the lesson title that
		// ResourceListFragment sends.
		RequestParams params = PlayerApi.ZIYUAN_FORVIDEO;
		params.put("cwareID", cware.getLessonTitle());
		params.put("videoID", videoId);
		params.put("videoTime", videoTime);
		GenericRequestFactory requestFactory = new GenericRequestFactory<>(params, dataCallback);
		// The loading state is shown before execute, so a response that arrives at once still
		// finds it to hide.
		showLoadingState();
		requestFactory.execute();
	}

	private ChapterClickListener<S> itemClickListener = new ChapterClickListener<S>() {

		@Override
		public void onItemClick(S item) {
			// A null record is ignored; a non-PracticeRecord item throws ClassCastException here.
			PracticeRecord record = (PracticeRecord) item;
			if (record != null) {
				String type = record.getCorrectAnswer();
				// 暂停正在播放的视频
				EventBus.getDefault().post(new Bundle(), "event_pause");
				// 关闭视频列表
				EventBus.getDefault().post(new Bundle(), "close_menu");
				if (type != null) {
					if ("1".equals(type) || "3".equals(type)) { // 1,3 pdf
						String url = record.getAnalysis();
						String key = Md5Utils.md5("YOUR_SIGN_SECRET");
						// With a server time of 1700000000000 ms the link expires at 1700000180
						// seconds; the token and URL are then built the same way as in
						// ResourceListFragment.
						int st = (int) (Long.parseLong(AppPreferences.getInstance().getServerTime()) / 1000 + 180);
						String streamtoken = Base64Utils.encode(Md5Utils.md5Bytes("YOUR_SIGN_SECRET" + st));
						streamtoken = streamtoken.replace("+", "-");
						streamtoken = streamtoken.replace("/", "_");
						streamtoken = streamtoken.replace("=", "");

						String urlStrs[] = url.split("[?]");
						if (urlStrs.length > 0) {
							url = urlStrs[0] + "?e=" + st + "&st=" + streamtoken + "&key=" + key;
						}
						String title = record.getUserAnswer();

						Intent pdfIntent = new Intent(getActivity(), PDFViewActivity.class);
						pdfIntent.putExtra("url", url);
						pdfIntent.putExtra("title", title);
						startActivity(pdfIntent);
					} else if ("2".equals(type)) { //2 video
						CourseVideo video = new CourseVideo();
						video.setVideoId(record.getRecordId() + "");
						video.setSubject(record.getUserAnswer());
						video.setName(record.getAnalysis());
						Intent intent = new Intent(getActivity(), LisenPlayerActivty.class);
						intent.putExtra("from", "from_wzw");
						intent.putExtra("video", video);
						startActivity(intent);
					}
				}
			}
		}
	};

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.wzw_list);
		if (getActivity() != null) {
			// Without an attached Activity no layout manager is set.
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
		titleView = (TextView) findViewById(R.id.tv_wzw_title);
		titleView.setText(videoName);
		// The request starts here, so data loads as soon as the content is created.
		loadVideos();
	}

	@Override
	public void onVisibilityChanged(int visibility, boolean animate) {

	}

	@Override
	public void onChildVisibilityChanged(int selection, boolean animate) {

	}



	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		this.arguments = getArguments();
		if (arguments != null) {
			this.cware = (CourseItem) arguments.getSerializable("cware");
			this.videoId = arguments.getString("videoID");
			this.videoName = arguments.getString("videoName");
			this.videoTime = arguments.getString("videoTime");

		}
		EventBus.getDefault().register(this);
		// The layout must be inflated before initViews calls findViewById and before errorView is
		// touched.
		initLayout(R.layout.view_wzw_menu);
		// Starts with the error view hidden until a response decides the state.
		errorView.setErrorVisible(false);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
