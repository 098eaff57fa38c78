/*
 * Shows the notes for the current course and video in the player, and lets the user write, edit,
 * delete and jump to them. onAttach takes the course item, video id and playback position from the
 * player bundle. onCreateContent registers for EventBus and, through checkPaperSupport, loads
 * notes only when the paper manager has a node at that position. loadNotes fetches the list and
 * rebuilds the adapter, whose row callbacks route to the delete dialog, WriteNoteActivity or a
 * "play_position" event. Result code 1 from WriteNoteActivity, a "refresh_note" event, or a delete
 * answered with code "1" each trigger loadNotes again.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.player.adapter.NoteAdapter;
import com.obdera.accmobile.player.factory.PlayerRequestFactory;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.ui.WriteNoteActivity;
import com.obdera.accmobile.player.ui.widget.BuyCourseDialog;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.accmobile.player.ui.widget.StateBindable;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.accmobile.player.util.NoteRequestHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.classroom.cdelplayer.paper.PaperItem;
import com.obdera.classroom.cdelplayer.paper.PaperManager;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：笔记列表
 */
public class NoteFragment extends BaseFragment implements OnClickListener {

	StateBindable playerActivity = null;

	// 加载页
	private LoadingLayout loadingLayout;
	// 加载失败页
	private LoadErrLayout loadErrLayout;
	// 无数据页
	private RelativeLayout noDataLayout;
	// 退出笔记
	private RelativeLayout exitLayout;
	// 笔记列表
	private ListView noteListView;
	// 添加笔记
	private RelativeLayout writeNoteView;
	// 提示语
	private TextView promptView;
	// cwareid科目id
	private String cwareId;
	private CourseItem cware;
	// 视频id
	private String videoId;
	// 音视频类型
	private int mediaType;
	// 音视频当前播放位置
	private int position;
	// 笔记列表
	private List<Note> notes;
	// 笔记适配器
	private NoteAdapter noteAdapter;
	// 选择删除的笔记
	private Note selectedNote = null;
	// 图文讲义
	private PaperManager paperHelper;

	// 为笔记item绑定点击事件
	private NoteAdapter.NoteActionListener itemListener = new NoteAdapter.NoteActionListener() {
		@Override
		public void onDeleteNote(int position, View v) {
			// Selecting first lets deleteNote, which runs later from the dialog, know which note
			// to remove.
			selectNote(position);
			showDeleteDialog();
		}

		@Override
		public void onSeeCourse(int position, View v) {
			Note note;
			try {
				if ((note = getNote(position)) != null) {
					String nodeId = note.getNodeId();
					// The node's start time is scaled by 1000 before being posted as the play
					// position, e.g. 75 becomes 75000; a negative result suppresses the jump.
					int itemStartTime = paperHelper.getStartTime(nodeId) * 1000;
					if (nodeId != null && itemStartTime >= 0) {
						Bundle bundle = new Bundle();
						bundle.putString("videoID", note.getVideoId());
						bundle.putInt("position", itemStartTime);
						EventBus.getDefault().post(bundle, "play_position");
					}
				}
			} catch (Exception e) {
				// Any exception from the lookup is only printed, so the tap does nothing further.
				e.printStackTrace();
			}
		}

		@Override
		public void onEditNote(int position, View v) {
			//编辑笔记
			Note note = getNote(position);
			if (note != null) {
				Intent i = new Intent(getActivity(), WriteNoteActivity.class);
				// State 0 with the existing content opens the editor on that note, while the
				// new-note path in onClick sends state 1; result code 1 in onActivityResult
				// reloads the list.
				i.putExtra("state", 0);
				i.putExtra("noteContent", note.getContent());
				i.putExtra("cwareID", note.getCwareId());
				i.putExtra("videoID", videoId);
				i.putExtra("nodeID", note.getNodeId());
				startActivityForResult(i, 0);
			}
		}
	};

	// 初始化视图
	private void findViews() {
		loadingLayout = (LoadingLayout) findView(R.id.loading_layout);
		loadErrLayout = (LoadErrLayout) findView(R.id.load_err_layout);
		noDataLayout = (RelativeLayout) findView(R.id.no_data_layout);
		exitLayout = (RelativeLayout) findView(R.id.exitLayout);
		noteListView = (ListView) findView(R.id.noteListView);
		writeNoteView = (RelativeLayout) findView(R.id.write_note_view);
		promptView = (TextView) findView(R.id.prompt_tview);
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_note_layout);
		EventBus.getDefault().register(this);
		findViews();
		bindListeners();
		checkPaperSupport();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The bundle is expected to carry a "cware" item, since getLessonTitle is called on it
		// directly.
		playerActivity = (PlayerActivity) activity;

		Bundle bundle = playerActivity.getPlayerBundle();
		if (bundle != null) {
			cware = (CourseItem) bundle.getSerializable("cware");
			// cwareId holds the course item's lesson title, and that value is what goes out as
			// "cwareID" in requests.
			cwareId = cware.getLessonTitle();
			videoId = bundle.getString("videoID");
			// The key is read exactly as "mediaTpye". position starts from the bundle and is then
			// kept current by "position" events.
			mediaType = bundle.getInt("mediaTpye");
			position = bundle.getInt("position");
		}
	}

	/**
	 * 接收播放器事件
	 *
	 */
	@Subscriber(tag = "position")
	private void getPosition(Bundle args) {
		if (args != null) {
			position = args.getInt("position");
		}
	}

	// 绑定监听器
	private void bindListeners() {
		exitLayout.setOnClickListener(this);
		writeNoteView.setOnClickListener(this);
	}

	// 检测笔记是否支持
	private void checkPaperSupport() {
		// Support is decided once, when the content is created, using the position known at that
		// moment.
		paperHelper = PaperManager.getInstance(getActivity());
		List<PaperItem> paperList = paperHelper.getPaperList();
		if (paperList == null || paperList.isEmpty()) {
			// 没有笔记数据
			noteListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			promptView.setText(getActivity().getResources().getText(
					R.string.player_not_support_note));
		} else {
			// 当前时间是否有笔记
			String nodeId = paperHelper.getNodeId(position);
			// A null node id means no paper node covers the current position, so the unsupported
			// prompt is shown and no request is made.
			if (nodeId == null) {
				// 不支持笔记
				noteListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				promptView.setText(getActivity().getResources().getText(
						R.string.player_not_support_note));
			} else {
				// 支持笔记则加载笔记数据
				writeNoteView.setVisibility(View.VISIBLE);
				loadNotes();
			}
		}
	}

	// 加载笔记
	private void loadNotes() {
		showLoading();
		RequestParams params = PlayerApi.GET_NODE;
		// The GET_NODE params object gets cwareID and videoID added on each call before the
		// request is built.
		params.addParam("cwareID", cwareId);
		params.addParam("videoID", videoId);

		PlayerRequestFactory request = new PlayerRequestFactory(params, new ResponseCallback<Note>() {
			@Override
			public void onResponse(ApiResponse<Note> response) {
				hideLoading();
				// A successful reply with zero notes and a failed or null reply both end on the
				// no-data layout; only a non-empty list builds a new adapter.
				if (response != null && response.isSuccess()) {
					notes = response.getData();
					if (notes.size() < 1) {
						noteListView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					} else {
						noteListView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
						setupAdapter();
					}
				} else {
					noteListView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		request.setRequestTypes(new int[]{0});
		request.execute();
	}

	// 填充适配器
	private void setupAdapter() {
		// A fresh adapter is built on each load, and the item listener is attached to it so every
		// rebuilt list keeps its row actions.
		noteAdapter = new NoteAdapter(getActivity(), notes);
		noteListView.setAdapter(noteAdapter);
		noteAdapter.setNoteListener(itemListener);
	}

	/**
	 * 添加或修改笔记后，刷新数据
	 *
	 */
	@Subscriber(tag = "refresh_note")
	private void refreshNote(Bundle args) {
		// The event's ids replace the stored ones, so later loads and deletes use them.
		cwareId = args.getString("cwareID");
		videoId = args.getString("videoID");
		loadNotes();
	}

	// 弹出删除笔记对话框
	private void showDeleteDialog() {
		final BuyCourseDialog dialog = new BuyCourseDialog(getActivity());
		dialog.show();
		dialog.setMessage("确定删除该笔记?");
		// The confirm slot is labelled "取消" and only dismisses, while the cancel slot is labelled
		// "删除" and carries the delete.
		dialog.setConfirmText("取消");
		dialog.setConfirmTextColor(getResources().getColor(
				R.color.text_black1_color));
		dialog.setCancelText("删除");
		dialog.setCancelTextColor(getResources().getColor(
				R.color.note_delete_color));
		dialog.setCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
				//执行删除操作
				deleteNote();
			}
		});
		dialog.setConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
			}
		});
	}

	// 删除笔记
	private void deleteNote() {
		// Without a network only a toast is shown; with no selected note nothing happens.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.showToast(getHostContext(), R.string.global_no_internet);
		} else if (selectedNote != null) {
			RequestParams params = PlayerApi.DELETE_NOTE;
			params.addParam("nodeID", selectedNote.getNodeId());
			params.addParam("cwareID", cwareId);
			params.addParam("videoID", videoId);
			String url = UrlFactory.getInstance().buildNoteUrl(params);
			NoteRequestHelper.sendDeleteNote(getActivity(), url,
					new ResultCallback() {
						@Override
						public void onResult(Object object) {
							handleResponse((String) object);
						}

						@Override
						public void onMessage(String tips) {
							Toast.makeText(getActivity(), "删除失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete() {
						}

						public void handleResponse(String content) {
							// Only a JSON body whose "code" is "1" counts as deleted and reloads
							// the list. An empty body is ignored without a toast, and unparseable
							// JSON is only printed.
							if (StringUtil.isNotEmpty(content)) {
								try {
									JSONObject jsonObj = new JSONObject(content);
									String code = jsonObj.optString("code");
									if (StringUtil.isNotEmpty(code) && "1".equals(code)) {
										Toast.makeText(getActivity(), "删除成功",
												Toast.LENGTH_SHORT).show();
										loadNotes();
									} else {
										Toast.makeText(getActivity(), "删除失败",
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	public Note getNote(int position) {
		// Out-of-range positions fall back to the last selected note, e.g. with three notes, index
		// 3 or -1 returns selectedNote, which may be null; notes must already be loaded.
		if (position > -1 && position < notes.size()) {
			return notes.get(position);
		}
		return selectedNote;
	}


	/**
	 * 选择笔记
	 */
	public void selectNote(int position) {
		// Out-of-range positions leave the previous selection in place.
		if (position > -1 && position < notes.size()) {
			selectedNote = notes.get(position);
		}
	}

	/**
	 * 显示加载页
	 */
	public void showLoading() {
		// Guarded so calls made before findViews do nothing.
		if (loadingLayout != null) {
			loadingLayout.show();
		}
	}

	/**
	 * 隐藏加载页
	 */
	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.hide();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 reloads; any other result leaves the list as it was.
		if (resultCode == 1) {
			loadNotes();
		}
	}

	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		switch (view.getId()) {
			case R.id.exitLayout:
				if (playerActivity != null) {
					playerActivity.onPlayerEvent(this);
				}
				break;
			case R.id.write_note_view:
				// 写笔记
				Intent i = new Intent(getActivity(), WriteNoteActivity.class);
				i.putExtra("state", 1);
				// The new note sends the course item's lesson title directly, not cwareId, which a
				// "refresh_note" event may have replaced.
				i.putExtra("cwareID", cware.getLessonTitle());
				i.putExtra("videoID", videoId);
				String nodeId = null;
				String content = "";
				if (paperHelper != null) {
					// The node id comes from the current playback position, so the note attaches
					// to the part being played.
					nodeId = paperHelper.getNodeId(position);
					i.putExtra("nodeID", nodeId);
				}
				// If a note already exists for that node, its content pre-fills the editor; the
				// first match wins, otherwise the editor starts empty.
				if (nodeId != null && notes != null && notes.size() > 0) {
					for (int k = 0; k < notes.size(); k++) {
						if (notes.get(k).getNodeId().equals(nodeId)) {
							content = notes.get(k).getContent();
							break;
						}
					}
				}
				i.putExtra("noteContent", content);
				startActivityForResult(i, 0);
				break;
		}
	}
}
