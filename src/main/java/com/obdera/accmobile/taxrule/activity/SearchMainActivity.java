/*
 * Drives a tax-regulation search screen: it gathers an area, keyword, document number, category,
 * issuing organization and a start and stop month, then starts SearchResultAct with them as
 * extras. Category and organization lists come from LocalTaxRuleData. When a list holds one entry
 * or none, it is fetched over the network, written to the local store on a background thread, and
 * read back on the UI thread by calling the load method again. The area, keyword and date screens
 * report back through onActivityResult, matched by request code. Saved searches (footprints) are
 * reloaded on every resume and can be replayed or cleared.
 */
package com.obdera.accmobile.taxrule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.adapter.MainPagerAdapter;
import com.obdera.accmobile.taxrule.adapter.OrganizationAdapter;
import com.obdera.accmobile.taxrule.adapter.SelectAdapter;
import com.obdera.accmobile.taxrule.db.CategoryContentWriter;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;
import com.obdera.accmobile.taxrule.db.OrganizationWriter;
import com.obdera.accmobile.taxrule.fragment.CategoryChooseDialog;
import com.obdera.accmobile.taxrule.fragment.ClassifyFragment;
import com.obdera.accmobile.taxrule.fragment.GuideFragment;
import com.obdera.accmobile.taxrule.fragment.OrganizationChooseDialog;
import com.obdera.accmobile.taxrule.listener.OnSelectListener;
import com.obdera.accmobile.taxrule.net.request.CategoryRequest;
import com.obdera.accmobile.taxrule.net.request.OrganizationRequest;
import com.obdera.accmobile.taxrule.net.type.TaxRuleRequestType;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.entity.SearchRecordEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.utils.MyListView;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.Indicator.OnItemSelectListener;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The base-class hooks share state: setContentView stores the "from" extra in fromSource, and init
 * builds selectedArea and both adapters. findViews reads all of these, so init and setContentView
 * must have run before it.
 */
public class SearchMainActivity extends BaseModelFragmentActivity implements View.OnClickListener {

	public static int tempFromCode;
	public static TextView headerText;
	public static TextView statusText;
	LinearLayout locationLayout;
	TextView locationText;
	TextView keywordsText;
	RelativeLayout advancedSwitch;
	RelativeLayout advancedSwitchClose;
	LinearLayout advancedModuleLayout;
	LinearLayout lawTypeLayout;
	LinearLayout promulgationUnitLayout;
	LinearLayout startTimeLayout;
	TextView startTimeText;
	LinearLayout stopTimeLayout;
	TextView stopTimeText;
	TextView searchButton;
	LinearLayout footprintLayout;
	ImageView clearFootprintButton;
	MyListView footprintList;

	/**
	 * Set to 11 before the start-date picker opens and to 12 before the stop-date picker opens,
	 * the same codes formatDate takes. Being static, one value is shared by every instance.
	 */
	public static int dateTarget;

	/**
	 * Written when the keyword screen returns with request code 0, then shown in keywordsText.
	 */
	public static String keyword;

	/**
	 * Request code for the area list; onClick also passes 23 as the "requestCode" extra, which
	 * equals this value.
	 */
	private static final int LOCATION_CODE = 23;

	/**
	 * Built in init from preferences; findViews reads its name, so it must be set by then.
	 */
	public AreaEntity selectedArea;
	public ArrayList<OrganizationEntity> organizations = new ArrayList<OrganizationEntity>();
	public ArrayList<CategoryEntity> categories = new ArrayList<CategoryEntity>();
	/**
	 * Both selections start with id "-1" and name "所有" (set in init). Id "-1" means no filter, and
	 * the chooser listeners then leave the matching text view empty.
	 */
	public CategoryEntity selectedCategory = new CategoryEntity();
	public OrganizationEntity selectedOrganization = new OrganizationEntity();
	EditText referenceNumberEdit;
	TextView lawTypeText;
	TextView promulgationUnitText;
	String startTime;
	String stopTime;
	CategoryChooseDialog categoryDialog;
	OrganizationChooseDialog organizationDialog;
	public static int pendingFlag;
	public static int pendingResultCode;
	public static int pendingRequestCode;
	/**
	 * Read from the "from" extra in setContentView and 0 when the extra is absent. Only 0 makes
	 * the classify indicator and its root view visible.
	 */
	private int fromSource;
	private LinearLayout classifyRootView;
	private FixedIndicatorView classifyIndicator;
	private IndicatorBinder indicatorViewPager;
	private SViewPager mainViewPager;
	private MainPagerAdapter pagerAdapter;
	private CategoryAdapter categoryAdapter;
	private OrganizationAdapter organizationAdapter;
	/**
	 * Filled from the local store by showFootprints; list item clicks index into it by position,
	 * so it must match what the adapter shows.
	 */
	private final List<SearchRecordEntity> footprints = new ArrayList<SearchRecordEntity>();
	private SelectAdapter<SearchRecordEntity> footprintAdapter;

	/**
	 * A null context is ignored. The from value reaches fromSource through setContentView.
	 */
	public static void start3(Context context, int from) {
		if (context != null) {
			Intent intent = new Intent(context, SearchMainActivity.class);
			intent.putExtra("from", from);
			context.startActivity(intent);
		}
	}

	/**
	 * Replaces the contents of the shared list in place, because the category adapter and dialog
	 * were given this same list object. Page 0 of the pager must be the ClassifyFragment added in
	 * findViews, or the cast fails.
	 */
	private void updateCategories(ArrayList<CategoryEntity> list) {
		categories.clear();
		categories.addAll(list);
		((ClassifyFragment) pagerAdapter.getFragment(0)).refresh();
		showCategoryChooser();
	}

	/**
	 * A local list with more than one entry counts as cached and is shown at once. A null list, or
	 * one with zero or one entry, starts a network fetch whose callback ends by calling this
	 * method again.
	 */
	private void loadOrganizations() {
		LocalTaxRuleData localTaxRuleData = new LocalTaxRuleData();
		ArrayList<OrganizationEntity> localList = localTaxRuleData.getOrganizations();
		if (localList != null && localList.size() > 1) {
			organizations.clear();
			organizations.addAll(localList);
			organizationAdapter.notifyDataSetChanged();
		} else {
			fetchIssuingOrganizations();
		}
	}

	/**
	 * Uses the same cache rule as loadOrganizations: more than one entry opens the chooser right
	 * away. Otherwise the loading view is shown and fetchCategories refills the store, after which
	 * this method runs again and finds the data.
	 */
	private void loadCategories() {
		LocalTaxRuleData localTaxRuleData = new LocalTaxRuleData();
		ArrayList<CategoryEntity> localList = localTaxRuleData.getCategories();
		if (localList != null && localList.size() > 1) {
			updateCategories(localList);
		} else {
			loadingView.show();
			fetchCategories();
		}

	}

	/**
	 * The loading view is hidden before any check, and every failure branch ends in
	 * showCategoryLoadError. Network availability is tested again when the reply arrives, so a
	 * reply that comes while offline counts as a failure.
	 */
	private void fetchCategories() {
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponse(ApiResponse apiResponse) {
				loadingView.hide();
				if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
					showCategoryLoadError();
				} else {

					if (apiResponse.isSuccess()) {
						if (apiResponse.getResult().size() > 0) {
							// Only the first element of the result is used, and only a code of 1
							// counts as success.
							final CategoryListEntity entity = (CategoryListEntity) apiResponse.getResult().get(0);

							if (entity != null && entity.getCode() == 1) {
								final List<CategoryContentBean> list = entity.getList();

								if (list != null && list.size() > 0) {
									errorView.setVisible(false);
									// The cached categories are replaced on a background thread.
									// All rows are deleted first and then each bean is inserted,
									// which keeps this database work off the UI thread. Only then
									// does loadCategories read them back, on the UI thread.
									new Thread() {
										@Override
										public void run() {
											super.run();
											CategoryContentWriter writer = new CategoryContentWriter();
											writer.deleteAll();
											for (CategoryContentBean categoryBean : list) {
												writer.insert(categoryBean);
											}
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													loadCategories();
												}
											});
										}
									}.start();

								} else {// 如果分类列表为空，提示获取失败
									showCategoryLoadError();
								}
							} else {
								showCategoryLoadError();
							}
						} else {
							showCategoryLoadError();
						}
					} else {
						showCategoryLoadError();
					}
				}
			}
		};
		new CategoryRequest<>(TaxRuleRequestType.REGULATION, callback).execute();
	}

	/**
	 * Uses the application context, so showing the popup does not need this activity.
	 */
	private void showCategoryLoadError() {
		PopupUtils.showPopup(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂时无法获取分类数据，请稍后重试");
	}

	/**
	 * Turns a "YYYY年M月" label into a day-level date string. Datetype 11 gives the first day of the
	 * month and any other value gives the last day. Empty input returns "".
	 */
	public String formatDate(String str, int datetype) {
		String tempDateString = "";
		if (!StringUtil.isEmpty(str)) {
			// For example "2024年2月" becomes "2024-2-", keeping a trailing dash that the day is
			// appended to.
			String date = str.replace('年', '-').replace('月', '-');
			if (datetype == 11) {
				tempDateString = date + "01";
			} else {
				// 取出月份并去掉前导零，如 "2"、"11"
				String t = String.valueOf(Integer.parseInt(date.substring(5, date.length() - 1)));
				// The month is read from index 5 up to the trailing dash, so the year must have
				// four digits; parsing drops a leading zero, so "2024-02-" gives "2" and
				// "2023-11-" gives "11".
				int year = Integer.parseInt(date.substring(0, 4));

				if ("2".equals(t)) {
					// Gregorian leap-year rule: "2024-2-" becomes "2024-2-29", "1900-2-" becomes
					// "1900-2-28" and "2000-2-" becomes "2000-2-29".
					if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
						tempDateString = date + "29";
					} else {
						tempDateString = date + "28";
					}
				} else if (!"469".contains(t) && !"11".equals(t)) {
					tempDateString = date + "31";
				} else {
					tempDateString = date + "30";
				}

			}
		}
		return tempDateString;
	}

	/**
	 * Offline, nothing is requested and a popup is shown. Online, a non-null, non-empty result
	 * goes to saveOrganizations, and a null or empty response shows a toast instead.
	 */
	public void fetchIssuingOrganizations() {

		if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
			TaxRuleRequestType type = TaxRuleRequestType.Issuing_Organization;
			ResponseCallback callback = new ResponseCallback() {

				@Override
				public void onResponse(ApiResponse apiResponse) {
					if (apiResponse != null && apiResponse.getResult() != null && apiResponse.getResult().size() > 0) {
						// The raw result is cast straight to a list of OrganizationEntity, so the
						// request must deliver that element type.
						ArrayList<OrganizationEntity> list = (ArrayList<OrganizationEntity>) apiResponse
								.getResult();
						// The list is saved first, and only then does loadOrganizations read the
						// local store again to fill the adapter (see saveOrganizations).
						saveOrganizations(list);
					} else {
						// 更新发布单位数据：无数据
						Toast.makeText(SearchMainActivity.this, "获取颁布单位数据：无数据", Toast.LENGTH_SHORT)
								.show();
					}
				}
			};
			new OrganizationRequest<>(type, callback).execute();
		} else {
			PopupUtils.showPopup(BaseApplication.appContext, R.drawable.pop_image_tscw,
					R.string.nonet_checkcache);
		}
	}

	/**
	 * Writes the given list only when the local dictionary is null or has one entry or none, the
	 * same threshold loadOrganizations uses; otherwise the stored data is kept and just reloaded.
	 * Inserts run off the UI thread, and the reload is posted back to it.
	 */
	public void saveOrganizations(final List<OrganizationEntity> organizations) {
		final OrganizationWriter writer = new OrganizationWriter();
		LocalTaxRuleData localTaxRuleData = LocalTaxRuleData.getInstance();
		ArrayList<OrganizationEntity> localList = localTaxRuleData.getOrganizations();
		if (localList == null || localList.size() <= 1) {// 如果原来的发布机构字典表本地没有，则保存这次发布机构写入本地
			new Thread() {
				@Override
				public void run() {
					for (OrganizationEntity org : organizations) {
						writer.insert(org);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadOrganizations();
						}
					});
				}
			}.start();
		} else {
			loadOrganizations();
		}
	}

	/**
	 * 显示法规分类选择器
	 */
	@SuppressLint("NewApi")
	public void showCategoryChooser() {
		// The dialog is created once and reused. Its data and listener are set on every call, so
		// it always works on the current list.
		if (categoryDialog == null) {
			categoryDialog = new CategoryChooseDialog();
		}
		categoryDialog.setData(categories, categoryAdapter);
		categoryDialog.show(getFragmentManager(), "cateChooseDF");
		categoryDialog.setOnSelectListener(new OnSelectListener() {

			@Override
			public void onSelect(Object t) {
				selectedCategory = (CategoryEntity) t;
				// Id "-1" is the "all" entry, so the law-type text is cleared instead of showing
				// its name.
				if (selectedCategory.getId().equals("-1")) {
					lawTypeText.setText("");
				} else {
					lawTypeText.setText(selectedCategory.getName());
				}
			}
		});

	}

	/**
	 * 显示颁布单位选择器
	 */
	@SuppressLint("NewApi")
	public void showOrganizationChooser() {
		if (organizationDialog == null) {
			organizationDialog = new OrganizationChooseDialog();
		}
		organizationDialog.setData(organizations, organizationAdapter);
		organizationDialog.show(getFragmentManager(), "orgChooseDF");
		organizationDialog.setOnSelectListener(new OnSelectListener() {

			@Override
			public void onSelect(Object t) {
				selectedOrganization = (OrganizationEntity) t;
				// As with categories, the "-1" entry clears the organization text.
				if (selectedOrganization.getId().equals("-1")) {
					promulgationUnitText.setText("");
				} else {
					promulgationUnitText.setText(selectedOrganization.getName());
				}
			}
		});

	}

	@Override
	protected void findViews() {
		locationLayout = (LinearLayout) findViewById(R.id.ll_search_location);
		locationText = (TextView) findViewById(R.id.tv_search_location_text);
		// selectedArea comes from init, which must already have run.
		locationText.setText(selectedArea.getAreaName());
		keywordsText = (TextView) findViewById(R.id.tv_keywords);
		keywordsText.clearFocus();
		advancedSwitch = (RelativeLayout) findViewById(R.id.rl_advanced_search_switch);
		advancedSwitchClose = (RelativeLayout) findViewById(R.id.rl_advanced_search_switch1);
		advancedModuleLayout = (LinearLayout) findViewById(R.id.ll_advanced_search_module);
		searchButton = (TextView) findViewById(R.id.tv_search_btn);
		footprintLayout = (LinearLayout) findViewById(R.id.ll_footprint);
		clearFootprintButton = (ImageView) findViewById(R.id.tv_clear_footprint_btn);
		footprintList = (MyListView) findViewById(R.id.lv_footprint);
		referenceNumberEdit = (EditText) findViewById(R.id.et_reference_number);
		lawTypeLayout = (LinearLayout) findViewById(R.id.ll_type_of_law);
		lawTypeText = (TextView) findViewById(R.id.tv_law_type);
		promulgationUnitLayout = (LinearLayout) findViewById(R.id.ll_promulgation_unit);
		promulgationUnitText = (TextView) findViewById(R.id.tv_promulgation_unit);

		startTimeLayout = (LinearLayout) findViewById(R.id.ll_promulgation_start);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);

		stopTimeLayout = (LinearLayout) findViewById(R.id.ll_promulgation_stop);
		stopTimeText = (TextView) findViewById(R.id.tv_stop_time);

		classifyRootView = (LinearLayout) findViewById(R.id.ll_classify_root_view);
		classifyIndicator = (FixedIndicatorView) findViewById(R.id.fiv_classify);
		mainViewPager = (SViewPager) findViewById(R.id.vp_tax_main);
		// Swiping is turned off, so the page changes only through the indicator listener below.
		mainViewPager.setCanScroll(false);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Order matters: index 0 must be the ClassifyFragment, because updateCategories casts
		// getFragment(0) to that type.
		fragmentList.add(new ClassifyFragment());
		fragmentList.add(new GuideFragment());
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), context, fragmentList);
		int selectColor = ContextCompat.getColor(this, R.color.main_color);
		int unselectColor = ContextCompat.getColor(this, R.color.text_black1_color);
		classifyIndicator.setOnTransitionListener(new TextColorTransition().setColor(selectColor,
				unselectColor));
		ColorScrollBar colorBar = new ColorScrollBar(this,
				getResources().getColor(R.color.acc_main_color), 3);
		colorBar.setWidth(160);
		classifyIndicator.setScrollBar(colorBar);
		classifyIndicator.setOnItemSelectListener(new OnItemSelectListener() {
			@Override
			public void onItemSelected(View selectItemView, int position, int preSelectItem) {
				indicatorViewPager.setCurrentItem(position, true);
			}
		});
		indicatorViewPager = new IndicatorBinder(classifyIndicator, mainViewPager);
		indicatorViewPager.setAdapter(pagerAdapter);
		// Only the default from value 0 makes the tabs visible; other values leave them as the
		// layout sets them.
		if (fromSource == 0) {
			classifyIndicator.setVisibility(View.VISIBLE);
			classifyRootView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void init() {

		selectedArea = new AreaEntity();
		// The stored area id is parsed as an int, so it must be numeric. With no stored id, the
		// search uses id 0 named "全国".
		if (StringUtil.isNotEmpty(AppPreferences.getInstance().getAreaId())) {
			selectedArea.setAreaId(Integer.parseInt(AppPreferences.getInstance().getAreaId()));
			selectedArea.setAreaName(AppPreferences.getInstance().getAreaName());
		} else {
			selectedArea.setAreaId(0);
			selectedArea.setAreaName("全国");
		}

		// These defaults use the same "-1" id that the chooser listeners test for.
		selectedCategory.setId("-1");
		selectedCategory.setName("所有");
		selectedOrganization.setName("所有");
		selectedOrganization.setId("-1");
		categoryAdapter = new CategoryAdapter(this, categories, selectedCategory);
		organizationAdapter = new OrganizationAdapter(this, organizations, selectedOrganization);
		// The adapters must exist before this call, because loadOrganizations notifies
		// organizationAdapter when the cache is used.
		loadOrganizations();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Footprints are reloaded each time the screen comes to the front, so the list matches the
		// store at that moment.
		showFootprints();
	}

	/**
	 * 搜索足迹：列出保存过的搜索，每条为地区和各项条件
	 */
	private void showFootprints() {
		// The list is cleared and refilled in place so that the adapter built on it sees the new
		// rows. When there are no records, the section, its clear button and the list are all
		// hidden.
		footprints.clear();
		footprints.addAll(LocalTaxRuleData.getInstance().getSearchRecords());
		int visibility = footprints.isEmpty() ? View.GONE : View.VISIBLE;
		footprintLayout.setVisibility(visibility);
		clearFootprintButton.setVisibility(visibility);
		footprintList.setVisibility(visibility);
		if (footprintAdapter == null) {
			// The adapter is created on the first call only; later calls just notify it.
			footprintAdapter = new SelectAdapter<SearchRecordEntity>(this, footprints, null) {
				@Override
				protected String getId(SearchRecordEntity item) {
					// The record's time serves as the row id.
					return String.valueOf(item.getTime());
				}

				@Override
				protected String getName(SearchRecordEntity item) {
					// The label is the area, then each non-empty keyword, document number and
					// organization name, joined by two spaces. A date range is added when either
					// end is set: area "A", keyword "K" and dates "S" and "E" give "A  K  S至E".
					StringBuilder text = new StringBuilder(item.getArea());
					for (String part : new String[]{item.getKeyword(), item.getDocumentNo(), item.getOrganizationName()}) {
						if (StringUtil.isNotEmpty(part)) {
							text.append("  ").append(part);
						}
					}
					if (StringUtil.isNotEmpty(item.getStartDate()) || StringUtil.isNotEmpty(item.getEndDate())) {
						text.append("  ").append(item.getStartDate()).append("至").append(item.getEndDate());
					}
					return text.toString();
				}
			};
			footprintList.setAdapter(footprintAdapter);
		} else {
			footprintAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 按一条足迹的条件重新搜索
	 */
	private void searchFootprint(SearchRecordEntity record) {
		// At least one category must be stored. The first one is the fallback when no id matches,
		// and if ids repeat, the last match wins.
		List<CategoryEntity> stored = LocalTaxRuleData.getInstance().getCategories();
		CategoryEntity category = stored.get(0);
		for (CategoryEntity entity : stored) {
			if (entity.getId().equals(record.getCategoryId())) {
				category = entity;
			}
		}
		OrganizationEntity organization = new OrganizationEntity();
		// Empty stored organization fields fall back to the "-1"/"所有" entry that means all
		// organizations.
		organization.setId(StringUtil.isEmpty(record.getOrganizationId()) ? "-1" : record.getOrganizationId());
		organization.setName(StringUtil.isEmpty(record.getOrganizationName()) ? "所有" : record.getOrganizationName());
		Intent intent = new Intent(this, SearchResultAct.class);
		// "zuji" marks a replayed footprint, as opposed to "sousuo" for a new search started in
		// onClick.
		intent.putExtra("from", "zuji");
		intent.putExtra("keyword", record.getKeyword());
		intent.putExtra("area", record.getArea());
		intent.putExtra("wenhao", record.getDocumentNo());
		intent.putExtra("categoryEntity", category);
		intent.putExtra("organizationEntity", organization);
		intent.putExtra("bbdateStart", record.getStartDate());
		intent.putExtra("bbdateEnd", record.getEndDate());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data Intent is ignored for every request code.
		if (data != null) {
			switch (requestCode) {
			// Each case acts only when resultCode is 0. The request codes match those used in
			// onClick: 0 for keyword, 23 for area, 21 for start date and 22 for stop date.
			case 0:
				if (resultCode == 0) {
					keyword = data.getStringExtra("keyWords");
					keywordsText.setText(keyword);
				}
				break;
			case LOCATION_CODE:
				if (resultCode == 0) {
					selectedArea.setAreaId(data.getIntExtra("areaId", 0));
					selectedArea.setAreaName(data.getStringExtra("areaName"));
					selectedArea.setAreaEnName(data.getStringExtra("areaEnname"));
					locationText.setText(selectedArea.getAreaName());
				}
				break;
			case 21:
				if (resultCode == 0) {
					startTime = data.getStringExtra("start_time");
					// "0年0月" is treated as no date, so the text is cleared.
					if (startTime.equals("0年0月")) {
						startTimeText.setText("");
					} else {
						startTimeText.setText(startTime);
					}

					stopTime = data.getStringExtra("stop_time");
					if (stopTime.equals("0年0月")) {
						stopTimeText.setText("");
					}
				} else {
					// Any non-zero result from the start-date screen clears the start text.
					startTimeText.setText("");
				}

				break;
			case 22:
				if (resultCode == 0) {
					stopTime = data.getStringExtra("stop_time");
					if (stopTime.equals("0年0月")) {
						stopTimeText.setText("");
					} else {
						stopTimeText.setText(stopTime);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is passed to the tracker before it is dispatched by view id.
		ViewClickTracker.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_search_location:
			intent = new Intent(this, AreaListActivity.class);
			intent.putExtra("requestCode", 23);
			startActivityForResult(intent, LOCATION_CODE);
			break;
		case R.id.tv_keywords:
			intent = new Intent(this, InputKeywordActivity.class);
			intent.putExtra("keyWords", keywordsText.getText());
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_advanced_search_switch:
			advancedSwitch.setVisibility(View.GONE);
			advancedModuleLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_advanced_search_switch1:
			advancedSwitch.setVisibility(View.VISIBLE);
			advancedModuleLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_search_btn:
			intent = new Intent(this, SearchResultAct.class);
			intent.putExtra("from", "sousuo");
			intent.putExtra("keyword", keywordsText.getText().toString());
			intent.putExtra("area", selectedArea.getAreaName());
			intent.putExtra("wenhao", referenceNumberEdit.getText().toString().trim());
			intent.putExtra("categoryEntity", selectedCategory);
			intent.putExtra("organizationEntity", selectedOrganization);
			// The start month becomes its first day and the stop month its last, so a stop of
			// "2023年11月" gives "2023-11-30"; an empty field gives "".
			intent.putExtra("bbdateStart",
					formatDate(startTimeText.getText().toString(), 11));
			intent.putExtra("bbdateEnd", formatDate(stopTimeText.getText().toString(), 12));
			startActivity(intent);
			break;
		case R.id.ll_type_of_law:
			// The law-type row goes through the cache check, so a missing list is fetched before
			// the chooser appears.
			loadCategories();
			break;
		case R.id.ll_promulgation_unit:
			showOrganizationChooser();
			break;
		case R.id.tv_clear_footprint_btn:
			// Clears the stored records, then redraws the section from the store.
			LocalTaxRuleData.getInstance().clearSearchRecords();
			showFootprints();
			break;
		case R.id.ll_promulgation_start:

			// dateTarget is set before the picker starts, so it matches the field being edited.
			dateTarget = 11;
			intent = new Intent(this, SearchDateSelectActivity.class);
			intent.putExtra("start_time", startTimeText.getText());
			startActivityForResult(intent, 21);// 请求码21，开始时间

			break;
		case R.id.ll_promulgation_stop:
			dateTarget = 12;
			intent = new Intent(this, SearchDateSelectActivity.class);
			intent.putExtra("stop_time", stopTimeText.getText());
			startActivityForResult(intent, 22);// 请求码22，结束时间
			break;
		default:
			break;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.tax_activity_search_main_layout);
		titleBar.getTitleView().setText("财税法规搜索");
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		// Read here, before findViews uses it to decide whether the tabs are visible.
		fromSource = getIntent().getIntExtra("from", 0);
	}

	@Override
	protected void setListeners() {
		locationLayout.setOnClickListener(this);
		keywordsText.setOnClickListener(this);
		advancedSwitch.setOnClickListener(this);
		advancedSwitchClose.setOnClickListener(this);
		lawTypeLayout.setOnClickListener(this);
		promulgationUnitLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		stopTimeLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearFootprintButton.setOnClickListener(this);
		footprintList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into footprints, the list the adapter displays.
				searchFootprint(footprints.get(position));
			}
		});
	}

	@Override
	protected void updateUI() {
	}
}
