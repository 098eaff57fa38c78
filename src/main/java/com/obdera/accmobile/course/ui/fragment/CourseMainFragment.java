/*
 * Hosts the class screen's two tabs. The course tab holds a pager with one page per subject, and
 * the bookshelf tab is backed by a child BookShelfFragment. initData builds the views and pager,
 * registers with EventBus and creates a CourseListPresenter whose callback feeds handleSubjects;
 * onResume requests courses again every time the user is logged in. The chosen subject is kept in
 * selectedIndex and copied into AppState's course id, name and code whenever a page is selected or
 * the list is reloaded. EventBus tags switch tabs, show or hide the indicator and trigger loads,
 * and the fragment posts "ALL_COURSE", "MY_COURSE" and "refresh_end" in return.
 */
package com.obdera.accmobile.course.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.adapter.CourseTitleAdapter;
import com.obdera.accmobile.course.adapter.MyCourseIndicatorAdapter;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.listener.CourseListener;
import com.obdera.accmobile.course.ui2.CourseListPresenter;
import com.obdera.accmobile.course.ui.widget.CourseEmptyPanel;
import com.obdera.accmobile.course.ui.widget.TitlePopupWindow;
import com.obdera.accmobile.ebook.fragment.BookShelfFragment;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.ColorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ClickUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseMainFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView shoppingMartIcon;
	private TextView selectNumText;
	private View navigationBar;
	private FrameLayout bookStoreLayout;
	private TextView myCourseTab;
	private TextView ebookTab;
	private RelativeLayout courseLayout;
	/**
	 * 0 is the course tab and 1 is the bookshelf tab. It starts from the "currentPage" argument
	 * and is updated by tab clicks and by "course_change" events.
	 */
	private int currentTab = 0;
	private final int initialTab = 1;
	private IndicatorViewPager indicatorBinder;
	private SViewPager viewPager;
	private MyCourseIndicatorAdapter pagerAdapter;
	private List<CourseDetail> subjects;
	private CourseEmptyPanel emptyView;
	private RelativeLayout freeCourseView;
	private LinearLayout indicatorLayout;
	private RelativeLayout popupRoot;
	private ScrollIndicatorView indicatorView;
	private TitlePopupWindow titlePopup;
	private ListView titleListView;
	private CourseTitleAdapter titleAdapter;
	private FragmentManager childFragmentManager;
	private FragmentTransaction fragmentTransaction;
	private BookShelfFragment bookShelfFragment;
	private String[] tab = { "课程", "书架" };
	private CourseListPresenter courseLoader;
	/**
	 * Index into subjects of the chosen pager page. A reload keeps it only while it is non-zero
	 * and still inside the new list.
	 */
	private int selectedIndex = 0;
	private ImageView editCateIcon;
	private View popupView;
	/**
	 * A tap on a popup row closes the popup and moves the pager to that subject when the row index
	 * lies inside the list. onPageSelected then updates AppState.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewClickTracker.onItemClick(this, parent, view, position, id);
			dismissTitlePopup();
			if (subjects != null && position < subjects.size()) {
				selectedIndex = position;
				if (indicatorBinder != null) {
					indicatorBinder.setCurrentItem(selectedIndex, true);
				}
			}
		}
	};

	@Override
	public BaseTitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_course_main);
		EventBus.getDefault().register(this);
		courseLoader = new CourseListPresenter(getContext(),
				courseCallback);
		if (getArguments() != null) {
			// Without arguments the fragment opens on the course tab (0).
			currentTab = getArguments().getInt("currentPage", 0);
		}
		childFragmentManager = getChildFragmentManager();
		fragmentTransaction = childFragmentManager.beginTransaction();
		// Reuses a BookShelfFragment that already sits in the container, so no second one is
		// added. The transaction is committed even when it is empty.
		bookShelfFragment = (BookShelfFragment) childFragmentManager
				.findFragmentById(R.id.coure_book_store);
		if (bookShelfFragment == null) {
			bookShelfFragment = BookShelfFragment.newInstance(1);
			fragmentTransaction.add(R.id.coure_book_store, bookShelfFragment);
		}
		fragmentTransaction.commit();
		initViews();
		initIndicatorAndPager();
		bindListeners();
		// Applies the starting tab only after initViews has found the two layouts and tab labels.
		showTabContent(currentTab);
		updateTabColor(currentTab);
	}

	/**
	 * Any value other than 0 or 1 leaves both layouts as they are.
	 */
	private void showTabContent(int tab) {
		switch (tab) {
		case 0:
			courseLayout.setVisibility(View.VISIBLE);
			bookStoreLayout.setVisibility(View.GONE);
			break;
		case 1:
			courseLayout.setVisibility(View.GONE);
			bookStoreLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void updateTabColor(int tab) {
		switch (tab) {
		case 0:
			myCourseTab
					.setTextColor(getResources().getColor(R.color.main_bg_white_color));
			ebookTab.setTextColor(getResources().getColor(R.color.trans_six));
			break;
		case 1:
			ebookTab.setTextColor(getResources().getColor(R.color.main_bg_white_color));
			myCourseTab.setTextColor(getResources().getColor(R.color.trans_six));
			break;
		}
	}

	@Subscriber(tag = "course_change")
	private void changeType(int i) {
		Logger.debug("MyCourseFragment", "### update ll_indicator with update, int = " + i);
		// Values other than 0 and 1 are logged and otherwise ignored.
		if (i == 1) {
			showTabContent(1);
			updateTabColor(1);
			currentTab = 1;
		} else if (i == 0) {
			showTabContent(0);
			updateTabColor(0);
			currentTab = 0;
		}
	}

	/**
	 * 初始化控件
	 *
	 */
	private void initViews() {
		myCourseTab = (TextView) findViewById(R.id.tv_my_course);
		ebookTab = (TextView) findViewById(R.id.tv_ebook);
		bookStoreLayout = (FrameLayout) findViewById(R.id.coure_book_store);
		selectNumText = (TextView) findViewById(R.id.select_num);
		shoppingMartIcon = (ImageView) findViewById(R.id.iv_shopping_mart);
		indicatorView = (ScrollIndicatorView) findViewById(R.id.fi_mycourse_indicator);
		editCateIcon = (ImageView) findViewById(R.id.iv_edit_cate);
		viewPager = (SViewPager) findViewById(R.id.svp_mycourse_viewPager);
		courseLayout = (RelativeLayout) findViewById(R.id.course_layout);
		freeCourseView = (RelativeLayout) findViewById(R.id.free_course_view);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
		navigationBar = findViewById(R.id.navigation_bar);
		myCourseTab.setText(tab[0]);
		ebookTab.setText(tab[1]);
		indicatorLayout.setVisibility(View.VISIBLE);
		// Enlarges the touch area of the small edit icon so it is easier to tap.
		DensityUtil.expandTouchArea(editCateIcon, 100, 100, 100,
                100);
	}

	private void initIndicatorAndPager() {
		// Colours each indicator tab with one of the two given colours depending on whether it is
		// selected.
		indicatorView.setOnTransitionListener(new ColorTransitionListener()
				.setColor(getResources().getColor(
						R.color.main_color), getResources()
						.getColor(R.color.text_black1_color)));
		indicatorBinder = new IndicatorViewPager(indicatorView, viewPager);
		indicatorView.setSplitAuto(false);
		viewPager.setCanScroll(true);
		pagerAdapter = new MyCourseIndicatorAdapter(
				getChildFragmentManager(), getActivity());
		indicatorBinder.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (subjects == null || subjects.size() < position) {
					return;
				}
				// Copies the newly shown subject into AppState and rebinds the pages through the
				// adapter.
				selectedIndex = position;
				AppState.setCourseId(subjects.get(position).getCourseId());
				AppState.setCourseName(subjects.get(position).getCourseName());
				AppState.setCourseCode(subjects.get(position).getCourseCode());
				Logger.debug("currentPosition", subjects.get(position).getCourseName());
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 绑定点击事件
	 */
	private void bindListeners() {
		myCourseTab.setOnClickListener(this);
		ebookTab.setOnClickListener(this);
		shoppingMartIcon.setOnClickListener(this);
		editCateIcon.setOnClickListener(this);
	}

	/**
	 * 空课程提示
	 */
	private void showEmptyView() {
		hideErrorView();
		hideLoadingView();
		if (emptyView == null) {
			emptyView = new CourseEmptyPanel(
					getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			emptyView.getContentView().setLayoutParams(lp);
			freeCourseView.addView(emptyView.getContentView());
			emptyView.initViews();
		}
		emptyView.refresh();
		freeCourseView.setVisibility(View.VISIBLE);
	}

	private void hideFreeCourseView() {
		freeCourseView.setVisibility(View.GONE);
	}

	/**
	 * 请求数据回调
	 */
	private CourseListener courseCallback = new CourseListener() {

		@Override
		public void onError(String errorCode) {
			if ("404".equals(errorCode)) {
				handleSubjects(null);
			}
			else if ("405".equals(errorCode)) {
				hideErrorView();
				showEmptyView();
			} else if ("-8".equals(errorCode)
					|| "-9".equals(errorCode)) {
				tipView.setErrorText("登录信息失效，请重新登录");
				tipView.setRetryVisible(false);
				showErrorView();
			} else {
				tipView.setErrorText("获取课程数据异常，请重试");
				tipView.setRetryVisible(true);
				showErrorView();
			}
		}

		@Override
		public void onSuccess(List<CourseDetail> subjects) {
			hideLoadingView();
			hideErrorView();
			if (subjects != null && subjects.size() > 0) {
				handleSubjects(subjects);
			} else {
				showEmptyView();
			}
		}
	};

	/**
	 * 处理加载到的课程
	 */
	private void handleSubjects(List<CourseDetail> subjects) {
		if (AppState.isLogin()) {
			if (subjects == null) {
				subjects = CourseBuyChecker.getBuySubjects(AppState
						.getUserId());
			}
			else if (subjects.size() <= 0) {
				subjects = CourseBuyChecker.getBuySubjects(AppState
						.getUserId());
			}
			hideLoadingView();
			hideFreeCourseView();
			this.subjects = subjects;
			if (this.subjects != null && !this.subjects.isEmpty()) {
				// The offscreen limit equals the subject count, so every subject page stays alive
				// once it has been created.
				viewPager.setOffscreenPageLimit(this.subjects.size());
				pagerAdapter.setData(this.subjects);
				pagerAdapter.notifyDataSetChanged();
				// The previous selection is kept only when it is non-zero and still in range. For
				// example, selectedIndex 2 with a new list of 2 fails 2 < 2, so selection falls
				// back to page 0.
				if (selectedIndex != 0 && this.subjects.size() > selectedIndex) {
					indicatorBinder.setCurrentItem(selectedIndex, true);
					AppState
							.setCourseId(this.subjects.get(selectedIndex)
									.getCourseId());
					AppState.setCourseName(this.subjects.get(
							selectedIndex).getCourseName());
					AppState.setCourseCode(this.subjects
							.get(selectedIndex).getCourseCode());
				} else {
					selectedIndex = 0;
					indicatorBinder.setCurrentItem(0, true);
					AppState
							.setCourseId(this.subjects.get(0).getCourseId());
					AppState.setCourseName(this.subjects.get(0)
							.getCourseName());

					AppState.setCourseCode(this.subjects.get(0).getCourseCode());
				}
			} else if (NetworkUtil.isConnected(getActivity())) {
				showEmptyView();
			} else {
				tipView.setErrorText("网络异常，请联网重试！");
				tipView.setRetryVisible(false);
				showErrorView();
			}
		} else {
			if (NetworkUtil.isConnected(getActivity())) {
				hideLoadingView();
				showEmptyView();
			} else {
				tipView.setErrorText("网络异常，请联网重试！");
				tipView.setRetryVisible(false);
				showErrorView();
			}
		}
	}

	/**
	 * 加载空课程数据的eventbus
	 */
	@Subscriber(tag = "EMPTY_REF")
	private void initData(int i) {
		if (AppState.isLogin()) {
			courseLoader.loadCourses();
		}
	}

	/**
	 * Acts as a toggle for the title popup. With no subjects it does nothing. The first call
	 * inflates the popup and shows it below the navigation bar. Later calls close it if it is
	 * showing, or otherwise rebuild the adapter and show it again.
	 */
	private void showTitlePopup() {
		if (subjects == null || subjects.isEmpty()) {
			return;
		}
		if (titlePopup == null) {
			popupView = inflater.inflate(
					R.layout.indicator_title_dialog, null);

			popupRoot = (RelativeLayout) popupView
					.findViewById(R.id.root_layout);
			popupRoot.setFocusable(true);
			popupRoot.setFocusableInTouchMode(true);

			titleListView = (ListView) popupRoot.findViewById(R.id.gv_title_container);
			// Turns off the over-scroll glow on the list, guarded by an API-level check.
			if (Build.VERSION.SDK_INT > 8) {
				titleListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			// Built from the current subjects; later openings rebuild it so rows match the latest list.
			titleAdapter = new CourseTitleAdapter(subjects,
					getActivity(), selectedIndex);
			titleListView.setAdapter(titleAdapter);
			titleListView.setOnItemClickListener(itemClickListener);
			titlePopup = new TitlePopupWindow(popupRoot);
			titlePopup.setOutsideTouchable(true);

			popupRoot.setBackgroundColor(0xa0b2b2b2);

			// A tap on the root area outside the list closes the popup.
			popupRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					dismissTitlePopup();
				}
			});

			popupRoot.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// The back key closes the popup on key-down. Returning false lets the event
					// carry on to other handlers.
					if (titlePopup != null && titlePopup.isShowing()) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							dismissTitlePopup();
						}
					}
					return false;
				}
			});

			titlePopup.showAsDropDown(navigationBar);
		} else if (titlePopup.isShowing()) {
			dismissTitlePopup();
		} else {
			titleAdapter = new CourseTitleAdapter(subjects,
					getActivity(), selectedIndex);
			titleListView.setAdapter(titleAdapter);
			titlePopup.showAsDropDown(navigationBar);
		}
	}

	/**
	 * Requires titlePopup to exist. Its callers are the popup's own root view, its key listener
	 * and its list rows, none of which exist before showTitlePopup has built it.
	 */
	private void dismissTitlePopup() {
		titlePopup.dismiss();
	}

	@Subscriber(tag = "ISVISIABLE")
	public void hideIndictor(int i) {
		// 0 hides the indicator row and any other value shows it.
		if (i == 0)
			indicatorLayout.setVisibility(View.GONE);
		else
			indicatorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.iv_shopping_mart:
			PersonalNavigator.openShoppingMart(getContext());
			break;
		case R.id.iv_edit_cate:
			showTitlePopup();
			break;
		case R.id.tv_my_course:
			ZhugeTracker.track("进入-课堂页面-课程板块");
			showTabContent(0);
			updateTabColor(0);
			// A repeated tap on the course tab while it is already active posts 1 under
			// "ALL_COURSE", unless ClickUtil.isFastClick(3000) reports a fast click. Arriving from
			// the other tab only records the new tab.
			if (currentTab == 0) {
				if (!ClickUtil.isFastClick(3000)) {

					EventBus.getDefault().post(1, "ALL_COURSE");
				}
			} else {
				currentTab = 0;
			}
			break;
		case R.id.tv_ebook:
			ZhugeTracker.track("进入-课堂页面-书架板块");
			showTabContent(1);
			updateTabColor(1);

			if (currentTab == 1) {
				if (ClickUtil.isFastClick(3000)) {
				}
			} else {
				currentTab = 1;
			}

			break;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the presenter and the empty panel and stops receiving events before the base
		// teardown runs.
		courseLoader.destroy();
		EventBus.getDefault().unregister(this);
		if (emptyView != null) {
			emptyView.release();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = "main_refresh")
	public void onEventMainThread(TextHolder textHolder) {
		// A fast repeat answers at once with "refresh_end" and stops. Only "tab_course" requests
		// are handled, and only while the course tab is active.
		if (ClickUtil.isFastClick(3000)) {
			EventBus.getDefault().post(
					new TextHolder().setText("refresh_end"),
					"refresh_end");

			return;
		}

		if ("tab_course".equals(textHolder.getText())) {
			if (currentTab != 0) {
				return;
			}
		} else {
			return;
		}

		// Online, a logged-in user triggers a load and a logged-out user sees the empty panel.
		// Offline, "refresh_end" is posted straight away. Every handled request ends by posting 0
		// under "MY_COURSE".
		if (NetworkUtil.isConnected(getActivity())) {
			if (AppState.isLogin()) {
				initData(0);
			} else {
				showEmptyView();
			}
		} else {
			EventBus.getDefault().post(
					new TextHolder().setText("refresh_end"),
					"refresh_end");
		}


		EventBus.getDefault().post(0, "MY_COURSE");
	}
	/**
	 * Any message refreshes the selected-count text. setUserVisibleHint sends one so the update
	 * runs later from the handler's queue instead of inside the visibility callback.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			PersonalNavigator.updateSelectNum(selectNumText);
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			handler.sendEmptyMessage(0);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		PersonalNavigator.updateSelectNum(selectNumText);
		// Courses are requested again on every resume while logged in; a logged-out user sees the
		// empty panel instead.
		if (AppState.isLogin()) {
			initData(0);
		} else {
			showEmptyView();
		}
		Logger.info("CourseMainFragment", "CourseMainFragment界面显示");
	}

}
