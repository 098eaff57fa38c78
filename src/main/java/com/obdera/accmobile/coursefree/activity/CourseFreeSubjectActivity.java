/*
 * Shows one subject's free trial courses in a single RecyclerView: the course items come first,
 * and the description items are appended after them. A two-tab indicator (courses, description)
 * stays in step with the scroll position in both directions. The subject's image, id, name and
 * major id come from Intent extras. Courses load first, and only a non-empty course response
 * triggers the description load, so courseCount and descCount split the shared list into two
 * ranges. Buy events arriving over EventBus either add the course to the cart or open a class
 * chooser. Local "coursefree_add_book" broadcasts save books and submit them, and both
 * registrations are undone in onDestroy.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBarShop;
import com.obdera.accmobile.coursefree.adapter.CourseFreeListAdapter;
import com.obdera.accmobile.coursefree.adapter.CourseFreeTabAdapter;
import com.obdera.accmobile.coursefree.entity.CourseBuyEvent;
import com.obdera.accmobile.coursefree.entity.CourseFreeBook;
import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;
import com.obdera.accmobile.coursefree.holder.CourseFreeViewHolderFactory;
import com.obdera.accmobile.coursefree.net.api.CourseFreeRequestType;
import com.obdera.accmobile.coursefree.net.request.CourseFreeRequest;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.home.utils.ImageLoadHelper;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseFreeSubjectActivity extends BaseModelActivity {
	private RecyclerView subjectRecycler;
	private FixedIndicatorView indicator;
	private CourseFreeTabAdapter tabAdapter;
	private List<String> tabTitles;
	private CourseFreeListAdapter courseAdapter;
	private List<CourseFreeInfo> courseList;
	private RequestParams courseRequest;
	private RequestParams descRequest;
	/**
	 * Number of course items at the head of courseList, which is also the adapter position of the
	 * first description item; while it is zero, tab clicks are ignored.
	 */
	private int courseCount = 0;
	/**
	 * Number of description items after the courses; while it is zero, the description tab shows a
	 * toast instead of scrolling.
	 */
	private int descCount = 0;
	private ImageView topImage;
	private RelativeLayout topImageLayout;
	private String imageUrl;
	private String subjectId; // 科目id
	private String majorId; // 专业id
	private String subjectName;
	private ImageView consultIcon; // 咨询图标
	private TitleBarShop titleBar; // 标题栏
	private CartRequest cartRequest; // 加入购物车
	private CourseFreeBookReceiver bookReceiver; // 广播
	
	@Override
	public ActivityTitleBar createTitleBar() {
		// Kept in a field because getMsg, onResume and setListeners all reach the cart badge and
		// back button through it, so they rely on this method having run.
		titleBar = new TitleBarShop(this);
		titleBar.getRightImage().setVisibility(View.VISIBLE);
		titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Only the logged-in branch opens the cart and records the analytics event;
				// otherwise the user is sent to login.
				if (AppState.isLoggedIn()) {
					ActivityTransition.openShoppingCart(CourseFreeSubjectActivity.this);
					ZhugeTracker.track("点击-选课中心-科目详情","购物车","nil");
				} else {
					ActivityTransition.openLogin(CourseFreeSubjectActivity.this);
				}
			}
		});
		return titleBar;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.coursefree_subject_activity);
	}

	@Override
	protected void initViews() {
		subjectRecycler = (RecyclerView) findViewById(R.id.frc_subject_recylerview);
		indicator = (FixedIndicatorView) findViewById(R.id.frc_subject_indicator);
		topImage = (ImageView) findViewById(R.id.frc_iv_top);
		topImageLayout = (RelativeLayout) findViewById(R.id.frc_top_image);
		consultIcon = (ImageView) findViewById(R.id.iv_zixun);
		final int selectColor = ContextCompat.getColor(this, R.color.main_color);
		final int deselectColor = ContextCompat.getColor(this, R.color.text_black3_color);
		TextColorTransition textColor = new TextColorTransition() {

			@Override
			public TextView getTextView(View view, int index) {
				return (TextView) view;
			}
		};
		textColor.setColors(selectColor, deselectColor);
		indicator.setOnTransitionListener(textColor);
		ColorScrollBar colorBar = new ColorScrollBar(this, getResources().getColor(R.color.acc_main_color), 2);
		colorBar.setWidth(60);
		indicator.setScrollBar(colorBar);
		subjectRecycler.setLayoutManager(new TopLayoutManager(this));
		// initTabs also starts the first course load through loadCourseList, so subjectId must
		// already hold its Intent value here.
		initTabs();
		IntentFilter filter = new IntentFilter();
		filter.addAction("coursefree_add_book");
		bookReceiver = new CourseFreeBookReceiver();
		// Receives only local broadcasts with this action; it is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(bookReceiver, filter);
		// Reads imageUrl, which initData3 sets; if it is still empty at this point, the header
		// stays hidden even when an image URL arrives later.
		if (TextUtils.isEmpty(imageUrl)) {
			topImageLayout.setVisibility(View.GONE);
		} else {
			topImageLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initData3() {
		imageUrl = getIntent().getStringExtra("image");
		subjectId = getIntent().getStringExtra("subjectID");
		subjectName = getIntent().getStringExtra("subjectName");
		majorId = getIntent().getStringExtra("majorID");
		// Enables the getMsg and startBuy subscribers; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		
	}

	@Override
	protected void fillViews() {
		if (!TextUtils.isEmpty(imageUrl)) {
			// The image is loaded only when a URL was passed; with no URL, initViews has already
			// hidden the header layout.
			ImageLoadHelper.loadImage(mContext, topImage, imageUrl, R.drawable.p_mrt_bg3);
		}
		// Html.fromHtml renders any markup in the subject name rather than showing it as raw text.
		titleView.getTitleTextView().setText(Html.fromHtml(subjectName)); //科目名称
		
	}

	@Override
	protected void setListeners() {
		indicator.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {

			@Override
			public void onItemRefresh(View clickItemView, int position) {
				// Example: with 3 courses and 1 description, tab 0 scrolls to position 0 and tab 1
				// scrolls to position 3, the first description item.
				if (courseCount > 0) {
					if (position == 0) {
						subjectRecycler.smoothScrollToPosition(0);
						ZhugeTracker.track("点击-选课中心-科目详情","课程","nil");
				
					} else {
						if (descCount > 0) {
							subjectRecycler.smoothScrollToPosition(courseCount);// 课程简介的位置
							ZhugeTracker.track("点击-选课中心-科目详情","简介","nil");
						} else {
							ToastUtil.showMessage(mContext, "暂无课程简介");
						}
					}
					// The tab is selected even when the description is missing and only the toast
					// was shown.
					indicator.setCurrentItem(position);
				}
			}
		});

		consultIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent intent = new Intent(mContext, ChatWebActivity.class);
				// This extra marks the chat screen's entry point as the free-course page.
				intent.putExtra("from", "form_coursefree"); // 咨询的来源标记
				startActivity(intent);
			}
		});
		
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		
		// Retry runs loadCourseList again, which rebuilds the list and adapter before reloading.
		emptyView.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				loadCourseList();
			}
		});

	}
	
	@Subscriber(tag = "updateCount")
	public void getMsg(int count){
		PersonalNavigator.refreshCartCount(titleBar.getSelectNumView());
		titleBar.getSelectNumView().invalidate();
	}

	/**
	 * 初始化标题
	 */
	private void initTabs() {
		// The title order fixes the indicator positions: 0 is courses and 1 is description, as
		// both the tab click handler and the scroll listener assume.
		tabTitles = new ArrayList<String>();
		tabTitles.add("课程");
		tabTitles.add("简介");
		tabAdapter = new CourseFreeTabAdapter(this, tabTitles);
		indicator.setAdapter(tabAdapter);
		loadCourseList();
	}

	/**
	 * 加载课程列表
	 */
	private void loadCourseList() {
		// Each call creates a new list and adapter, so a retry drops the items from any earlier
		// load.
		courseList = new ArrayList<CourseFreeInfo>();
		courseAdapter = new CourseFreeListAdapter(new CourseFreeViewHolderFactory(), courseList, subjectId);
		subjectRecycler.setAdapter(courseAdapter);
		// When offline, no request is sent; the empty view shows a connect-and-retry message
		// instead.
		if(NetworkUtil.isConnected(this)){
			loadCourses();
		}else{
			emptyView.setErrorText("请连接网络后重试！");
			showEmptyView();
		}
		subjectRecycler.setHasFixedSize(true);
		// The tab is chosen by comparing the first fully visible position with courseCount.
		subjectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					// The value stays -1 if the layout manager is neither type;
					// findFirstCompletelyVisibleItemPosition also returns -1 when no item is fully
					// visible, and -1 always selects tab 0.
					int firstCompletelyVisiableItemPosition = -1;
					RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
					if (layoutManager instanceof GridLayoutManager) {
						firstCompletelyVisiableItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
					} else if (layoutManager instanceof LinearLayoutManager) {
						firstCompletelyVisiableItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
						((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
					}
					// Example: with courseCount 3, a first visible position of 2 selects tab 0 and
					// position 3 selects tab 1.
					if (firstCompletelyVisiableItemPosition < courseCount) {
						indicator.setCurrentItem(0);
					} else {
						indicator.setCurrentItem(1);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Runs on every scroll step, including the smooth scrolls started by tab clicks,
				// so the tab also follows scrolling the code starts itself.
				super.onScrolled(recyclerView, dx, dy);
				int firstCompletelyVisiableItemPosition = -1;
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof GridLayoutManager) {
					firstCompletelyVisiableItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
				} else if (layoutManager instanceof LinearLayoutManager) {
					firstCompletelyVisiableItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
				}
				if (firstCompletelyVisiableItemPosition < courseCount) {
					indicator.setCurrentItem(0);
				} else {
					indicator.setCurrentItem(1);
				}
			}
		});
	}

	/**
	 * 加载课程信息
	 */
	private void loadCourses() {
		showLoading();
		courseRequest = CourseFreeRequestType.GET_FREE_CLASS;
		courseRequest.addParam("subjectID", subjectId);
		CourseFreeRequest<CourseFreeInfo> freeRequest = new CourseFreeRequest<CourseFreeInfo>(courseRequest,
				new ResponseCallback<CourseFreeInfo>() {
					@Override
					public void onResponse(ApiResponse<CourseFreeInfo> response) {
						hideLoading();
						hideEmptyView();
						// A null or empty result shows the "no trial course data" empty view with
						// the no-data flag set, and no description request is made.
						List<CourseFreeInfo> infos = response.getResult();
						if (infos != null && infos.size() > 0) {
							courseList.addAll(infos);
							courseAdapter.setData(courseList);
							courseAdapter.notifyDataSetChanged();
							// Taken from this response's size; the description items appended next
							// will start at this index.
							courseCount = infos.size();
							// Chaining the description load here keeps its items after the courses
							// and ensures courseCount is set before they arrive.
							loadDescription();
						}else {
							emptyView.setErrorText("暂无试听课程数据");
							emptyView.setNoData(true);
							showEmptyView();
						}
					}
				});
			freeRequest.execute();
	}

	/**
	 * 加载描述信息
	 */
	private void loadDescription() {
		descRequest = CourseFreeRequestType.GET_FREE_DESRIBLE;
		descRequest.addParam("subjectID", subjectId);
		// The course id is sent as an empty string.
		descRequest.addParam("courseID", "");
		CourseFreeRequest<CourseFreeInfo> detailRequest = new CourseFreeRequest<CourseFreeInfo>(descRequest,
				new ResponseCallback<CourseFreeInfo>() {
					@Override
					public void onResponse(ApiResponse<CourseFreeInfo> response) {
						List<CourseFreeInfo> infos = response.getResult();
						// A null or empty description result leaves descCount at 0, so the
						// description tab falls back to the toast.
						if (infos != null && infos.size() > 0) {
							courseList.addAll(infos);
							descCount = infos.size();
							courseAdapter.notifyDataSetChanged();
						}
					}
				});
			detailRequest.execute();
	}

	
	
	/**
	 * 课程点击购买事件
	 * */
	@Subscriber(tag = "course_buy_btn")
	public void startBuy(CourseBuyEvent cbb) {
		// When the app domain equals this value, the course goes straight to the cart; otherwise
		// ChooseClassBuyActivity opens with the subject and course ids and the event's edu-subject
		// id and name.
		if (ModelApplication.domain.equals("@medical.example")) {
			addToCart(cbb.getCourseId());
		} else {
			Intent intent = new Intent(CourseFreeSubjectActivity.this, ChooseClassBuyActivity.class);
			intent.putExtra("subjectID", subjectId);
			intent.putExtra("courseID", cbb.getCourseId());
			intent.putExtra("eduSubjectID", cbb.getEduSubjectId());
			intent.putExtra("eduSubjectName", cbb.getEduSubjectName());
			startActivity(intent);
		}
	}
	
	/**
	 * 加入购物车
	 * */
	private void addToCart(String courseID) {
		// Users who are not logged in go to the account login, and nothing is added.
		if (!AppState.isLoggedIn()) {
			LoginHelper.launchAccountLogin(mContext);
		} else {
			if (cartRequest == null) {
				// The request is built once and reused on later calls. Status "1" refreshes the
				// cart and opens it, "2" shows the server's message, and any other status shows a
				// network-error toast; an unsuccessful response or an empty list does nothing.
				cartRequest = new CartRequest<CartItem>(CartApi.SHOPPING_GET_MOBILE_CART, new ResponseCallback<CartItem>() {
					@Override
					public void onResponse(ApiResponse<CartItem> response) {
						if(response.isSuccess()){
							List<CartItem> listItem = response.getResult();
							if(listItem != null && listItem.size() > 0){
								CartItem cartItem = listItem.get(0);
								if("1".equals(cartItem.getStatus())){
									CartManager.refreshCart();
									PersonalNavigator.openCart(mContext);
								}else if("2".equals(cartItem.getStatus())){
									ToastUtil.showToast(CourseFreeSubjectActivity.this, cartItem.getMessage());
								}else{
									ToastUtil.showToast(CourseFreeSubjectActivity.this, "网络异常，请稍后重试!");
								}
							}
						}
					}
				});
			}
			// Parameters are added before each execute; only selectCourse varies, carrying the
			// course id, while the other fields are fixed strings.
			cartRequest.getParams().addParam("productids", "");
			cartRequest.getParams().addParam("selectCourse", courseID);
			cartRequest.getParams().addParam("isCart", "0");
			cartRequest.getParams().addParam("isProductNum", "0");
			cartRequest.execute();
		}
	}
	
	/**
	 * 接收新增免费课程资料的广播
	 * */
	private class CourseFreeBookReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter already restricts it to this one.
			if ("coursefree_add_book".equals(intent.getAction())) {
				CourseFreeBook book = (CourseFreeBook) intent.getSerializableExtra("coursefreebook");
				if (book != null) {
					// Only type "0" books are also saved locally, with "1" and the current
					// formatted time; every non-null book is then submitted.
					if ("0".equals(book.getType())) {
						String now = DateUtil.format(new Date());
						BookRepository.saveBook(book.getId(), "1", now);
					}
					addCourseBook(book.getId());
				}
			}
		}
	}

	/**
	 * 提交新加的免费课程资料
	 * */
	private void addCourseBook(String bookId) {
		ActivityTransition transition = new ActivityTransition(this);
		// Integer.valueOf throws NumberFormatException for a non-numeric id. Example: id "57"
		// gives JsonBean(1, 57) under the key "id57".
		JsonBean jsonBean = new JsonBean(1, Integer.valueOf(bookId));
		HashMap<String, JsonBean> map = new HashMap<String, JsonBean>();
		map.put("id" + bookId, jsonBean);
		transition.addBooks(map, this, "", 1);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this unregister, EventBus would keep delivering buy and count events to the
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		if(bookReceiver != null){
			// Guarded because the receiver is created only in initViews.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(bookReceiver);
		}
		if (cartRequest != null) {
			// Dropping the reference means a later addToCart would build a fresh request.
			cartRequest = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume picks up cart changes made on other screens, such as after the cart
		// was opened from here.
		PersonalNavigator.refreshCartCount(titleBar.getSelectNumView());
	}
}
