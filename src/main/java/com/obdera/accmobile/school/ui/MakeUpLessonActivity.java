/*
 * Shows one month of make-up lesson records and lets the user switch the month through a drop-down
 * filter. initData first fetches the available dates, writes the first year and that year's first
 * month into the shared RecordDateAdapter.selectedDate, and then calls loadApplyList.
 * loadApplyList reads year and month from selectedDate on every call, so whatever it holds when
 * the filter popup reports a selection is what gets requested. Records land in applyList, which
 * the list adapter displays, and a record's video or book action opens WareListActivity.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.MakeUpLessonAdapter;
import com.obdera.accmobile.school.adapter.RecordDateAdapter;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.views.DatePopupWindow;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeUpLessonActivity<S> extends BaseModelActivity  {

	private ListView listView;

	private MakeUpLessonAdapter adapter;

	private int pageIndex = 0;
	private int pageNo = 1;
	private int pageSize = 20;
	// 申请补课对象集合
	List<NewApplyLesson.ApplyListEntity> applyList = new ArrayList<NewApplyLesson.ApplyListEntity>();

	private DatePopupWindow filterPopup;




	/**
	 * Both actions open WareListActivity for the tapped record's class, and only the flag extra
	 * differs: "1" for video and "3" for book.
	 */
	private MakeUpLessonAdapter.OnLessonClickListener applyListener = new MakeUpLessonAdapter.OnLessonClickListener() {

		@Override
		public void onVideoClick(NewApplyLesson.ApplyListEntity item) {
			Intent intent = new Intent(MakeUpLessonActivity.this,
					WareListActivity.class);
			intent.putExtra("classID", item.getClassID());
			intent.putExtra("flag", "1");
			startActivity(intent);
		}

		@Override
		public void onBookClick(NewApplyLesson.ApplyListEntity item) {
			Intent intent = new Intent(MakeUpLessonActivity.this,
					WareListActivity.class);
			intent.putExtra("classID", item.getClassID());
			intent.putExtra("flag", "3");
			startActivity(intent);
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_make_up_lesson);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_make_up_lessons);
		titleBar.getTitleView().setText("记录");
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		// Starts with the collapsed filter icon; the right-button listener swaps it while the
		// popup is open, and the dismiss listener swaps it back.
		setRightDrawable(R.drawable.nav_btn_sx_xl_n);
		titleBar.getRightButton().setText("筛选");
	}

	/**
	 * Bounds must be set from the drawable's minimum size because setCompoundDrawables, unlike the
	 * WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
	 */
	private void setRightDrawable(int drawableId) {

		Drawable search = getResources().getDrawable(drawableId);
		search.setBounds(0, 0, search.getMinimumWidth(),
				search.getMinimumHeight());
		titleBar.getRightButton().setCompoundDrawablePadding(DensityUtil.dp2px(5));
		titleBar.getRightButton().setCompoundDrawables(null, null, search, null);
	}

	@Override
	protected void bindListeners() {
		statusView.setRetryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				hideStatusView();
				loadData();
			}
		});
		
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// The popup is built on the first tap only, with whatever dates holds at that
				// moment; later taps reuse the same popup and listeners.
				if (filterPopup == null) {
					filterPopup = new DatePopupWindow(MakeUpLessonActivity.this, dates);
					filterPopup.setFocusable(true);
					// A background drawable is set so the focusable popup can be closed by
					// touching outside it.
					filterPopup.setBackgroundDrawable(new BitmapDrawable());
					filterPopup.setOnDateSelectedListener(new DatePopupWindow.OnDateSelectedListener() {
						
						@Override
						public void onDateSelected() {
							// Reloads records for the newly selected month before closing; the
							// dismiss listener then restores the icon and full window opacity.
							loadApplyList();
							filterPopup.dismiss();
						}
					});
					filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							setRightDrawable(R.drawable.nav_btn_sx_xl_n);
							setWindowAlpha(MakeUpLessonActivity.this, 1.0f);
						}
					});
				}
				// Every opening swaps to the expanded icon and dims the window to half opacity,
				// and onDismiss undoes both.
				setRightDrawable(R.drawable.nav_btn_sx_sq_n);
				setWindowAlpha(MakeUpLessonActivity.this, 0.5f);
				filterPopup.showAsDropDown(titleBar.getAnchorView());
			}

		});
	}

	@Override
	protected void initData() {
		loadClassDates();
	}

	List<RecordDateEntity.DateEntity> dates;

	private SchoolDataRequest<S> classDateRequest;

	/**
	 * When dates come back, selectedDate is seeded and the method chains into loadApplyList. An
	 * empty response list shows a toast and closes the activity, while an empty date list only
	 * shows a toast. A failed response does nothing here.
	 */
	private void loadClassDates() {
		// The request and its callback are created once and reused on later calls.
		if (classDateRequest == null) {
			classDateRequest = new SchoolDataRequest<S>(SchoolApi.SCHOOL_GET_CLASS_DATE, new ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					if (response.isSuccess()) {
						List<RecordDateEntity> dateEntities = response.getData();
						if (dateEntities != null && dateEntities.size() > 0) {
							dates = dateEntities.get(0).getDate();
							if (dates != null && dates.size() > 0) {
								RecordDateAdapter.selectedDate.setYear(dates.get(0).getYear());
								RecordDateAdapter.selectedDate.setMonth(dates.get(0).getMonth().get(0).getMonthTime());
								loadApplyList();
							} else {
								ToastUtil.showToast(MakeUpLessonActivity.this, "未获取到记录数据");
							}
						} else {
							ToastUtil.showToast(MakeUpLessonActivity.this, "暂无记录");
							finish();
						}
					}
				}
			});
		}
		classDateRequest.execute();
	}

	@Override
	protected void loadData() {
		
	}

	private SchoolDataRequest<S> applyRequest;

	private void loadApplyList() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (applyRequest == null) {
				applyRequest = new SchoolDataRequest<S>(SchoolApi.SCHOOL_GET_APPLY_lIST,
						new ResponseCallback() {
							@Override
							public void onResponse(ApiResponse response) {
								hideLoading();
								if (response.isSuccess()) {
									List<NewApplyLesson> applyLessons = response.getData();
									if (applyLessons != null && applyLessons.size() > 0) {
										hideStatusView();
										applyList.clear();
										if (applyLessons.get(0).getApplyList() != null && applyLessons.get(0).getApplyList().size() > 0) {
											applyList.addAll(applyLessons.get(0).getApplyList());
											if (applyList != null && !applyList.isEmpty()) {
												showApplyList();
											} else {
												showStatusView();
												statusView.setVisible(false);
												statusView.setEmptyText(R.string.data_empty);
											}
										} else {
											showApplyList();
											statusView.showContent();
											statusView.setEmptyText("本月没有记录");
											statusView.setVisible(false);
										}
									}
								} else {
									// A failed call shows the status view, while a successful but
									// empty response list leaves the screen as it was.
									showStatusView();
									statusView.setVisible(false);
								}
							}
						});
			}
			// Params are rewritten on every call because the request object is reused; after
			// another month is picked, the same request goes out again with that month and year.
			applyRequest.getParams().put("month", RecordDateAdapter.selectedDate.getMonth());
			applyRequest.getParams().put("year", RecordDateAdapter.selectedDate.getYear());
			applyRequest.execute();
		} else {
			// Without a network no request is sent, and the status view shows the connect prompt
			// instead.
			statusView.setEmptyText("请连接网络");
			showStatusView();
		}
	}
	
	
	// 加载申请列表
	private void showApplyList() {
		// The adapter is created once from applyList; later loads only notify it of changes.
		if (adapter == null) {
			adapter = new MakeUpLessonAdapter(applyList, this);
			adapter.setOnLessonClickListener(applyListener);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Changes the alpha of the given activity's whole window, not the popup: 0.5 while the filter
	 * is open and 1.0 after it closes. FLAG_DIM_BEHIND is added on each call.
	 */
	public void setWindowAlpha(Activity mContext, float alpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = alpha;
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mContext.getWindow().setAttributes(lp);
	}

	int position = -1;

	
}
