/*
 * Shows the user's wrong-question set or favourite-question set, with the mode taken from the
 * "from" intent extra (2 or 6 for errors, 4 or 8 for favourites). Modes 2 and 4 attach two
 * question tabs at once and show a button that starts a practice run over the whole set. Modes 6
 * and 8 hide that button, fetch a course filter list from the server and attach the tabs only
 * after a non-empty list arrives. The chosen filter item is kept in selectedItem and courseName,
 * and changes made through the title-bar popup are passed to the registered listeners. fromType
 * also decides the titles, the request parameter, the tab arguments and the exam command.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.Bookmark;
import com.obdera.accmobile.exam.net.request.ExamRequest;
import com.obdera.accmobile.exam.net.type.ExamRequestType;
import com.obdera.accmobile.exam.utils.ExamStringUtil;
import com.obdera.accmobile.exam.newexam.data.local.manager.ExamDataManager;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.ui.fragment.ExamQuestionFragment;
import com.obdera.accmobile.exam.view.FilterPopup;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.network.request.Request2;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 错题集和收藏集页面
 */
public class ErrorAndFavActivity<S> extends BaseModelFragmentActivity implements ResponseCallback{

	/**
	 * Message the status view shows when the server returns an empty filter list; updateTitles
	 * sets it from fromType.
	 */
	private String titleText;
	/**
	 * 类型标签页面
	 */
	private SViewPager viewPager;
	private FixedIndicatorView indicatorView;
	private IndicatorBinder indicatorController;
	private Button allTabButton;
	private FilterPopup filterPopup;
	/**
	 * Set to true when a popup pick differs from the current item and to false when the same item
	 * is picked again; it is public so other classes can check whether the last pick changed the
	 * filter.
	 */
	public boolean filterChanged = false;
	
	/**
	 * Note URL of the selected filter item: first taken from the first list entry, then replaced
	 * on each new popup pick.
	 */
	public String courseName;
	/** 2、6 为错题模式，4、8 为收藏模式 */
	public int fromType;
	/**
	 * Filter items from the last successful response; null until one arrives.
	 */
	private List<Bookmark> filterList;
	private Request2<S> examRequest;
	/**
	 * Compared by reference against popup picks to tell a new choice from a repeat.
	 */
	private Bookmark selectedItem;

	private FilterListener filterListener;
	private FilterSelectionListener filterSelectionListener;
	
	public interface FilterSelectionListener {
		public void onFilterSelected(Bookmark item);
	}
	
	public interface FilterListener {
		public void onFilterChanged(Bookmark item);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.exam_error_and_fav_activity);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// A missing extra falls back to 6, the single-tab error mode.
		fromType = intent.getIntExtra("from", 6);
	}
	@Override
	protected void findViews() {

		indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
		viewPager = (SViewPager) findViewById(R.id._viewPager);
		indicatorView.setOnTransitionListener(new TextColorTransition()
				.setColors(ContextCompat.getColor(this, R.color.main_color),
						Color.GRAY));
		indicatorController = new IndicatorBinder(
				indicatorView, viewPager);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCanScroll(true);
		titleBar.getRightText().setVisibility(View.GONE);
		titleBar.getRightText().setText("筛选");
		allTabButton = (Button) findViewById(R.id.btn_all);
		// Reads fromType, so init must already have set it.
		updateTitles();
		// 6、8 模式在请求到筛选列表后再设置标签
		if (!isSingleTab()) {
			indicatorController.setAdapter(new TabAdapter(
					getSupportFragmentManager()));
		}else {
			// Single-tab modes have no button for practising the whole set.
			allTabButton.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void setListeners() {
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				showFilterPopup();
			}
		});
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		statusView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Retry replaces the status view with the loading view and sends the filter
				// request again.
				statusView.hide();
				loadingView.show();
				requestData();
			}
		});
		allTabButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				startExam();				
			}
		});
	}
	
	private void requestData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (loadingView != null) {
				loadingView.show();
			}
			examRequest = new ExamRequest<S>(
					ExamRequestType.EXAM_GET_USER_EDUSUBJECTID, this);
			// Mode 6 sends type 1 and mode 8 sends type 2; any other mode sends the request with
			// no type.
			switch (fromType) {
			case 6:
				examRequest.params().put("type", "1");
				break;
			case 8:
				examRequest.params().put("type", "2");
				break;

			default:
				break;
			}
			examRequest.execute();
		} else {
			// With no network the request is skipped, and the no-network message is shown in place
			// of the loading view.
			statusView.showMessage(getResources().getString(
					R.string.no_net));
			resetLoadingState();
		}
		
	}
	
	
	private void showFilterPopup() {
		// The popup is built once, with the list known when it is first opened; later responses do
		// not rebuild it.
		if (filterPopup == null) {
			filterPopup = new FilterPopup(this, filterList);
		}
		filterPopup.setWindowAlpha(this, 0.5f);
		// The item listener is replaced on every opening, so only the latest one is active.
		filterPopup.setFilterItemListener(new FilterPopup.FilterItemListener() {

			@Override
			public void onItemSelected(Bookmark item) {
				// Reference comparison: picking the item that is already selected only clears
				// filterChanged and does not close the popup here.
				if (selectedItem != item) {
					filterPopup.closePopup();

					selectedItem = item;
					courseName = selectedItem.getNoteUrl();
					
					try {
						// 课程过滤事件统计,必须放到selectedItem改变后
						ZhugeTracker.trackEventWithProperty(
								"点击-我的页面-我的错题", "筛选",
								selectedItem.getNoteTitle());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					filterChanged = true;
					// The filter listener is notified before the selection listener.
					if (filterListener != null) {
						filterListener.onFilterChanged(item);
					}
					if (filterSelectionListener != null) {
						filterSelectionListener.onFilterSelected(item);
					}
					
				} else {
					filterChanged = false;
				}
			}
		});

		filterPopup.showAsDropDown(titleBar.getAnchorView());
	}

	public void setFilterListener(FilterListener listener) {
		this.filterListener = listener;
	}

	public void setFilterSelectionListener(FilterSelectionListener listener) {
		this.filterSelectionListener = listener;
	}
	
	@Override
	public void onResponse(ApiResponse response) {
        if (statusView != null) {
            statusView.hide();
        }
        if (loadingView != null){
        	loadingView.hide();
        }
		if (response.isSuccess()) {
			// Unchecked cast: the response data is assumed to be a list of Bookmark.
			filterList = (List<Bookmark>) response.getData();
			if (filterList != null && filterList.size() > 0) {
				selectedItem = filterList.get(0);
				courseName = selectedItem.getNoteUrl();
				indicatorController.setAdapter(new TabAdapter(
            			getSupportFragmentManager()));
				titleBar.getRightText().setVisibility(View.VISIBLE);
			} else if (filterList == null) {
				statusView.showMessage(getResources().getString(
						R.string.error_data));
				statusView.setRetryVisible(true);
				resetLoadingState();
			} else if (filterList.size() == 0) {
				titleBar.getRightText().setVisibility(View.GONE);
				statusView.setRetryVisible(false);
				statusView.showMessage(titleText);
				resetLoadingState();
			}

		} else {
			statusView.showMessage(getResources().getString(
					R.string.error_data));
			statusView.setRetryVisible(true);
			resetLoadingState();
		}
	}
    
    /**
     * Both mode checks use the same code pairs as startExam.
     */
    public boolean isErrorMode() {
    	return 2 == fromType || 6 ==fromType;
    }
    public boolean isFavMode() {
    	return 4 == fromType || 8 ==fromType;
    }
    
    /**
     * 恢复到加载之前的状态
     */
    public void resetLoadingState() {
        // Every failure branch and the empty branch call this, so the loading view does not stay
        // over the status message.
        if (loadingView != null){
        	loadingView.hide();
        }
        if (statusView != null){
        	statusView.show();
        }
    }
	
	/**
	 * Two fixed tabs, latest and by knowledge point, each backed by a new question fragment that
	 * carries the tab type and fromType.
	 */
	private class TabAdapter extends IndicatorBinder.IndicatorAdapter {

		private String[] tabTitles;
		private LayoutInflater inflater;

		public TabAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			tabTitles = new String[] {
					ExamStringUtil.getString(R.string.latest),
					ExamStringUtil.getString(R.string.point_relate) };
			inflater = LayoutInflater
					.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {

			ExamQuestionFragment mItemDataFragment = null;
			Bundle args = new Bundle();
			// Position 0 passes type "1" (latest) and position 1 passes type "0" (by knowledge
			// point); the tracking event fires each time the pager creates that fragment.
			switch (position) {
			case 0:
				// 点击-我的页面-我的收藏（我的错题）
				ZhugeTracker.trackEventWithProperty(
						"点击-我的页面-我的错题", "最新", "nil");
				mItemDataFragment = new ExamQuestionFragment();
				args.putString("type", "1");
				args.putInt("from", fromType);
				break;
			case 1:
				ZhugeTracker.trackEventWithProperty(
						"点击-我的页面-我的错题",
						"以知识点分类", "nil");
				mItemDataFragment = new ExamQuestionFragment();
				args.putString("type", "0");
				args.putInt("from", fromType);
				break;
			}
			mItemDataFragment.setArguments(args);

			return mItemDataFragment;
		}

		@Override
		public View getTabView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled tab view when one is given; the root of the inflated layout is
			// cast directly to TextView.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.home_tab_main_text, parent, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabTitles[position]);

			return textView;
		}

	}
	
	/**
	 * Error modes send command 5 and favourite modes send command 7 to the question screen, along
	 * with the current subject id and the caller's class; any other fromType only shows a toast.
	 * The result comes back under request code 258.
	 */
	protected void startExam() {
		Intent intent = new Intent(context, DoQuestionActivity.class);
		intent.putExtra("eduSubjectId", AppState.getEduSubjectId());
		if (fromType == 2 || fromType ==6) {
			intent.putExtra("cmd", 5);
		} else if (fromType == 4 || fromType == 8) {
			intent.putExtra("cmd", 7);
		} else {
			Toast.makeText(this, "from is null", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtra("class", context.getClass());
		((Activity) context).startActivityForResult(intent, 258);
	}
	
	@Override
	protected void updateUI() {
		// Only single-tab modes fetch the filter list; the other modes already attached their tabs
		// in findViews.
		if (isSingleTab()) {
			requestData();
		}		
	}
	
	@Override
	protected void release() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checks the network on every resume and shows a connect-to-network prompt when it is
		// down.
		if (!NetworkUtil.isNetworkAvailable(this)){
			if (statusView != null) {
				statusView.showMessage("请连接网络");
				statusView.show();
			}
		}else {
			statusView.hide();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the popup's shared selection index so the next popup starts at the first item,
		// then records whether this screen was in error mode.
		FilterPopup.selectedIndex = 0;
		ExamDataManager.setErrorMode(isErrorMode());
	}
	
	/**
	 * Defaults to the error-set titles, which mode 2 and any unknown value keep. For example,
	 * fromType 8 gives the title my_fav and the empty-list message my_collections_set, while
	 * fromType 6 changes only the title, to my_error.
	 */
	private void updateTitles() {
		String allTitle = ExamStringUtil.getString(R.string.error_set);
		titleText =  getResources().getString(R.string.my_error_topics_set);
	    switch (fromType) {
		case 4:
			titleText = getResources().getString(R.string.my_collections_set);
			allTitle = ExamStringUtil.getString(R.string.fav_set);
			break;
		case 6:
			allTitle = ExamStringUtil.getString(R.string.my_error);
			break;
		case 8:
			titleText =  getResources().getString(R.string.my_collections_set);
			allTitle = ExamStringUtil.getString(R.string.my_fav);
			break;
		default:
			break;
		}
	    titleBar.getTitleText().setText(allTitle);
	}
	
	/**
	 * True for 6 and 8, the modes whose tabs wait for the filter list.
	 */
	private boolean isSingleTab(){
		return 6 == fromType || 8 == fromType;
	}
	
}
