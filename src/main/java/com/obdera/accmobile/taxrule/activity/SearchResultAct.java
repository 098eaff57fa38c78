/*
 * Shows the tax-rule search results for the filters passed in the launching Intent, and lets the
 * user narrow them by area, sort order, category and issuing unit. initData32 reads the extras,
 * writes them onto the shared requestType parameters through fillQueryParams, and prepares the
 * filter lists and their adapters. initViews and bindListeners then wire up the list and start the
 * first load. Each filter change rewrites a parameter on requestType and calls loadResults, which
 * pages ten rows at a time and swaps the list for an error layout when nothing can be shown.
 * Successful loads save a search-history record and the chosen area on a background thread.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.TitleBarSearchResult;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.adapter.OrganizationAdapter;
import com.obdera.accmobile.taxrule.adapter.ResultAdapter;
import com.obdera.accmobile.taxrule.adapter.SortAdapter;
import com.obdera.accmobile.taxrule.data.CategoryContentWriter;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;
import com.obdera.accmobile.taxrule.net.request.CategoryRequest;
import com.obdera.accmobile.taxrule.net.type.TaxRuleRequestType;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.entity.SearchRecordEntity;
import com.obdera.accmobile.taxrule.entity.SortEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.theme.StartupColors;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 搜索结果列表界面
 */

public class SearchResultAct extends BaseModelActivity implements View.OnClickListener{

	/**
	 * Assigned in createTitleBar, and must be set before initViews and bindListeners read its
	 * title, location and back views.
	 */
	private TitleBarSearchResult titleBar;

	// 排序(时间倒序...)
	private TextView sortView;
	// 类别(全部类别...)
	private TextView categoryView;
	// 颁布单位
	private TextView bbUnitText;
	private LoadErrLayout errLayout;

	private ResultAdapter resultAdapter;

	// 搜索结果RecyclerView
	private LRecyclerView resultRecyclerView;

	private LocalTaxRuleData dataManager;

	/**
	 * Holds the same rows as resultAdapter: loadResults replaces or appends to both together, so
	 * an item-click position indexes straight into this list.
	 */
	private List<LawEntity> results = new ArrayList<LawEntity>();

	// 结果列表开始页
	private int pageStart = 1;

	// 请求结果类型
	private RequestParams requestType = TaxRuleRequestType.TAX_SEARCH;

	// 跟历史记录对比 如是否搜索条件改变了
	private boolean filterChanged = false;

	// 是否已经选择过过滤条件 如：区域 排序 类别 颁布单位
	private boolean filterPicked = false;

	// 类别列表
	private ArrayList<CategoryEntity> categories = new ArrayList<CategoryEntity>();

	// 颁布单位列表
	private ArrayList<OrganizationEntity> organizations = new ArrayList<OrganizationEntity>();

	/**
	 * Built in initData32 and never replaced when another area is picked, so onActivityResult
	 * compares new choices against it, and saveRecord and updateHistoryAsync record this original
	 * area.
	 */
	private AreaEntity area;
	/**
	 * Category and issuing unit passed in at launch; an id of "-1" is sent as empty parameters,
	 * and the popups compare each new pick with these original values rather than with the
	 * previous pick.
	 */
	private CategoryEntity category;
	private OrganizationEntity organization;
	private String keyword;
	private String documentNo;
	private String startDate;
	private String endDate;
	private String sourceFrom;

	// 排序
	private List<SortEntity> sortOptions;
	/**
	 * Has id 0, matching the orderType of 0 that fillQueryParams sends, so choosing this option in
	 * the sort popup counts as no filter change.
	 */
	private SortEntity defaultSortOption;
	private SortAdapter sortAdapter;

	private CategoryAdapter categoryAdapter;
	private OrganizationAdapter organizationAdapter;

	/**
	 * Wraps resultAdapter so the LRecyclerView can add its header and footer; item clicks are
	 * registered on this wrapper, not on resultAdapter.
	 */
	private LRecyclerViewAdapter wrapAdapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.tax_activity_search_result_layout);
	}

	/**
	 * Reads area, which initData32 fills, so initData32 has to run before this method; the
	 * recycler setup at the end must also be done before bindListeners triggers the first load.
	 */
	@Override
	protected void initViews() {
		errLayout = (LoadErrLayout) findViewById(R.id.lel);
		titleBar.getTitleView().setText("搜索结果");
		titleBar.getLocationView().setText(area.getName());
		sortView = (TextView) findViewById(R.id.tv_sort);
		categoryView = (TextView) findViewById(R.id.tv_classes);
		bbUnitText = (TextView) findViewById(R.id.tv_bbUnit);
		initRecyclerView();
	}

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});

		// Opens the area list with request code 23; the chosen area comes back through
		// onActivityResult under the same code.
		titleBar.getLocationView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				Intent intent = new Intent(SearchResultAct.this, AreaListActivity.class);
				intent.putExtra("requestCode", 23);
				startActivityForResult(intent, 23);
				filterPicked = true;
			}
		});

		sortView.setOnClickListener(this);
		categoryView.setOnClickListener(this);
		// 设置颁布单位的点击事件
		bbUnitText.setOnClickListener(this);
		// 打开页面即加载第一页结果
		reload();
	}

	/**
	 * Mode 2 resets paging to the first page, so the initial load and any reload always start over
	 * from start=1.
	 */
	@Override
	protected void reload() {
		loadingView.showLoading();
		loadResults(pageStart, 2);
	}

	@Override
	protected void initData32() {
		dataManager = LocalTaxRuleData.getInstance();
		Intent intent = getIntent();
		sourceFrom = intent.getStringExtra("from");
		String areaName = intent.getStringExtra("area");
		keyword = intent.getStringExtra("keyword");
		documentNo = intent.getStringExtra("wenhao");
		// Category and unit may be absent; fillQueryParams treats null the same as the "-1" all
		// entry.
		category = (CategoryEntity) intent.getSerializableExtra("categoryEntity");

		organization = (OrganizationEntity) intent.getSerializableExtra("organizationEntity");
		startDate = intent.getStringExtra("bbdateStart");
		endDate = intent.getStringExtra("bbdateEnd");

		// 设置当前区域
		area = new AreaEntity();
		// With no area name the area stays a freshly built AreaEntity; with a name, the id is
		// looked up in the local store as a string and parsed, so that stored value must be
		// numeric.
		if (StringUtil.isNotEmpty(areaName)) {
			String areaId = dataManager.getAreaId(areaName);
			area.setName(areaName);
			area.setId(Integer.parseInt(areaId));
		}

		// 设置请求参数
		fillQueryParams();

		// Both lists must be filled before the adapters below are built on them; loadCategories
		// may instead start a network fetch that later refills the same categories list in place.
		loadOrganizations();
		loadCategories();
		sortOptions = new SortEntity().getSortOptions();
		defaultSortOption = new SortEntity(0, "时间倒序");

		// 设置adapter
		categoryAdapter = new CategoryAdapter(SearchResultAct.this, categories,
				category);
		organizationAdapter = new OrganizationAdapter(SearchResultAct.this,
				organizations, organization);
		sortAdapter = new SortAdapter(SearchResultAct.this, sortOptions,
				defaultSortOption);
	}

	/**
	 * 加载结果列表
	 * 
	 * @param loadMoreType
	 *            1 加载更多 2 重新加载 101 切换地区 切换地区等价于之前的下拉刷新
	 */
	private void loadResults(final int start, final int loadMoreType) {
		// Paging moves in steps of ten: mode 1 advances pageStart by ten and sends it as start,
		// e.g. 1 then 11 then 21, while modes 2 and 101 reset it to 1 and send start=1. When
		// offline, a failed load-more only ends the footer with a toast; the other modes show the
		// no-network error page.
		if (!NetworkUtil.isNetworkConnected(ModelApplication.appContext)) {
			loadingView.hideLoading();
			if (1 == loadMoreType) {
				Toast.makeText(context, "请检查您的网络", 0).show();
				resultRecyclerView.refreshComplete(10);
				resultRecyclerView.setNoMore(false);
			} else {
				showError(0);
			}
		} else {
			if (1 == loadMoreType) {
				pageStart = start + 10;
			} else {
				pageStart = 1;
			}
			final ResponseCallback callback = new ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					loadingView.hideLoading();
					// Ends the spinner and re-enables load-more before the outcome is checked; the
					// branches below switch load-more off again when a page holds fewer than ten
					// rows or none.
					resultRecyclerView.refreshComplete(10);
					resultRecyclerView.setNoMore(false);
					if (!response.isSuccess()) {
						showError(-1);
					} else {
						if (response.getData().size() > 0) {
							SearchResultEntity entity = (SearchResultEntity) response.getData().get(0);
							if (entity != null && entity.getCode() == 1) {
								// 填充结果列表
								List<LawEntity> list = entity.getList();
								if (list != null && list.size() > 0) {
									errLayout.setErrorShown(false);
									resultRecyclerView.setVisibility(View.VISIBLE);
									// A short page, e.g. 7 rows, means there is nothing further,
									// so load-more is disabled.
									if (list.size() < 10) {
										resultRecyclerView.setNoMore(true);
									}
									// Load-more appends; refresh, retry, filter changes and area
									// switches replace the whole list.
									if (1 == loadMoreType) {
										results.addAll(list);
										resultAdapter.appendData(list);
									} else {
										results.clear();
										results.addAll(list);
										resultAdapter.setData(list);
									}
									updateHistoryAsync();
								} else {
									// An empty page after a mode-2 reload clears the list and
									// shows the no-data page; an empty page in load-more or
									// area-switch mode only stops paging and keeps the current
									// rows.
									if (2 == loadMoreType) {
										resultAdapter.clear();
										showError(1);
									} else {
										resultRecyclerView.setNoMore(true);
									}
								}
							} else {
								showError(-1);
							}
						} else {
							Toast.makeText(context, "暂无法规数据", 0).show();
							showError(1);
						}
					}
				}
			};

			// Only start is written here; the filters set earlier by fillQueryParams, the popups
			// and onActivityResult stay on the shared requestType and go out with this request.
			if (1 == loadMoreType) {
				requestType.addParam("start", pageStart + "");
			} else {
				requestType.addParam("start", "1");
			}
			CategoryRequest<SearchResultEntity> request = new CategoryRequest<>(requestType, callback);
			request.execute();
		}
	}

	/**
	 * 根据出错类型显示错误页面
	 * 
	 * @param type
	 */
	private void showError(int type) {
		// Types -1 (failed or bad response) and 0 (offline) offer a retry that reloads from page
		// one; any other type, such as 1 for an empty result, shows the no-data text without a
		// retry.
		resultRecyclerView.setVisibility(View.GONE);
		errLayout.setVisibility(View.VISIBLE);
		errLayout.setErrorShown(true);
		switch (type) {
		case -1:
			errLayout.setErrText("暂无法规数据");
			break;
		case 0:
			errLayout.setErrText("暂无网络，请稍后重试");
			break;
		}
		if (type == -1 || type == 0) {
			errLayout.setRetryVisible(true);
			errLayout.setRetryListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					loadResults(pageStart, 2);
				}
			});
		} else {
			errLayout.setErrText("暂无法规数据");
			errLayout.setRetryVisible(false);
		}
	}

	private void initRecyclerView() {
		resultRecyclerView = (LRecyclerView) findViewById(R.id.lrv_search_result);

		// 使用自定义的adapter
		resultAdapter = new ResultAdapter(this, results);
		// 使用LRecyclerViewAdapter包装一下adapter，LRecyclerViewAdapter中实现了下拉刷新和加载更多的逻辑
		wrapAdapter = new LRecyclerViewAdapter(resultAdapter);
		resultRecyclerView.setAdapter(wrapAdapter);
		resultRecyclerView.setLayoutManager(new LinearLayoutManager(
				getBaseContext()));
		resultRecyclerView.setRefreshProgressStyle(2);

		// 设置底部加载提示和颜色
		resultRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了",
				"网络不给力啊，点击再试一次吧");
		resultRecyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
		// position is used directly as an index into results, which stays aligned with the adapter
		// rows.
		wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// 进入详情页
				TaxDetailActiviy.start(SearchResultAct.this, results.get(position));
			}
		});
		// 设置下拉刷新监听
		resultRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh uses mode 2, so it always restarts at page one.
				loadResults(pageStart, 2);
			}
		});
		// 设置加载更多监听
		resultRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Passes the current pageStart, which loadResults advances by ten before sending
				// it.
				loadResults(pageStart, 1);
			}

		});
	}

	// 更新搜索记录
	private void updateHistoryAsync() {
		// Runs on a worker thread because it writes to the local store and to preferences. The
		// record is saved only while filterChanged is false, but the area is always written to
		// preferences as the last search location.
		new Thread() {
			@Override
			public void run() {
				// 没改变搜索条件时保存历史记录
				if (!filterChanged) {
					saveRecord();
				}
				AppPreferences.getInstance().setSearchLocationName(area.getName());
				AppPreferences.getInstance().setSearchLocationNameId("" + area.getId());
			}
		}.start();
	}

	/**
	 * 保存搜索记录
	 */
	private void saveRecord() {
		// Called on the worker thread from updateHistoryAsync. Nothing is saved when no category
		// was passed in, and ids of "-1" are stored as empty strings.
		SearchRecordEntity record = new SearchRecordEntity();
		record.setArea(area.getName());
		record.setKeyword(keyword);
		record.setDocumentNo(documentNo);
		if (category != null) {
			if ((category.getId()).equals("-1")) {
				record.setCategoryId("");
			} else {
				record.setCategoryId(category.getId());
			}
			if (organization.getId().equals("-1")) {
				record.setOrganizationName("");
				record.setOrganizationId("");
			} else {
				record.setOrganizationName(organization.getName());
				record.setOrganizationId(organization.getId());
			}
			record.setStartDate(startDate);
			record.setEndDate(endDate);
			// 全国可只按照全文搜索记录,其他区域则要求至少有一个搜索条件
			if ((area.getName()).equals("全国")) {
				// For the nationwide area a record is kept when it has a keyword or a search count
				// above one, e.g. no keyword with a count of 1 returns without saving; other areas
				// need a count of at least one.
				if (StringUtil.isEmpty(record.getKeyword())
						&& record.getSearchCount() <= 1) {
					return;
				}
			} else {
				if (record.getSearchCount() <= 0) {
					return;
				}
			}

			// 如果全国搜索只有一个全文搜索条件的话, 当做快捷搜索存储
			if ((area.getName()).equals("全国")
					&& !StringUtil.isEmpty(record.getKeyword())
					&& record.getSearchCount() == 1) {
				// Type 0 is the quick-search form: only area and keyword matter, so the document
				// number and dates are blanked.
				record.setType("0");

				record.setDocumentNo("");
				record.setStartDate("");
				record.setEndDate("");
			} else {
				record.setType("1");
			}

			// The same timestamp is reused for the companion quick record below.
			long time = new Date().getTime();
			record.setTime(time);
			dataManager.saveSearchRecord(record);

			// 从历史记录打开, 不添加记录
			if (!"zuji".equals(sourceFrom)) {
				// A detailed search (type 1) also stores a nationwide, keyword-only quick record
				// of type 0 beside it.
				if (record.getType().equals("1")) {
					SearchRecordEntity quickRecord = new SearchRecordEntity();
					quickRecord.setArea("全国");
					quickRecord.setKeyword(record.getKeyword());
					quickRecord.setDocumentNo("");
					quickRecord.setCategoryId("");
					quickRecord.setOrganizationId("");
					quickRecord.setOrganizationName("");
					quickRecord.setStartDate("");
					quickRecord.setEndDate("");
					quickRecord.setTime(time);
					quickRecord.setType("0");
					dataManager.saveSearchRecord(quickRecord);
				}
			}
		}
	}

	/**
	 * 获取颁布单位列表
	 */
	private void loadOrganizations() {
		ArrayList<OrganizationEntity> list = dataManager.getOrganizations();
		// A missing or empty stored list leaves the current list, which starts empty, so the popup
		// may open with no rows.
		if (list != null && list.size() > 0) {
			organizations = list;
		}
	}

	/**
	 * 获取类别列表
	 */
	private void loadCategories() {
		ArrayList<CategoryEntity> list = dataManager.getCategories();
		// The list always starts with 所有; only more than that means categories are stored.
		if (list != null && list.size() > 1) {
			// Refills the existing list object instead of replacing it, because categoryAdapter
			// was built on this same list and the fetch callback calls this method again later.
			categories.clear();
			categories.addAll(list);
		} else {
			fetchCategories();
		}
	}

	/**
	 * 发请求更新类别
	 */
	private void fetchCategories() {
		// Downloads the categories, rewrites the stored copy through CategoryContentWriter, then
		// rereads it with loadCategories; a response with no data, a code other than 1 or an empty
		// list changes nothing.
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				loadingView.hideLoading();

				CategoryListEntity entity = response.getData() == null || response.getData().isEmpty() ? null
						: (CategoryListEntity) response.getData().get(0);
				if (entity != null && entity.getCode() == 1) {
					// 填充列表
					List<CategoryContentBean> list = entity.getList();
					if (list != null && list.size() > 0) {
						emptyLayout.setEmptyShown(false);
						CategoryContentWriter writer = new CategoryContentWriter();
						writer.clear();
						for (CategoryContentBean category : list) {
							writer.write(category);
						}
						loadCategories();
					}
				}
			}
		};

		CategoryRequest<CategoryListEntity> request = new CategoryRequest<>(
				TaxRuleRequestType.REGULATION, callback);
		request.execute();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		titleBar = new TitleBarSearchResult(this);
		return titleBar;
	}

	/**
	 * 设置请求参数 包括区域 关键词 文号 类别id 颁布单位id等
	 */
	private void fillQueryParams() {
		// A missing or "-1" category or unit is sent as empty values, the same way the popups
		// clear them; orderType 0 matches defaultSortOption.
		requestType.addParam("area", area.getId() + "");
		requestType.addParam("keyword", keyword);
		requestType.addParam("wenhao", documentNo);
		if (category == null || category.getId() == null || category.getId().equals("-1")) {
			requestType.addParam("category", "");
			requestType.addParam("columnId", "");
			requestType.addParam("columnLevel", "");
		} else {
			requestType.addParam("category", category.getId());
			requestType.addParam("columnId", category.getColumnId());
			requestType.addParam("columnLevel", category.getColumnLevel());
		}
		if (organization == null || organization.getId() == null || organization.getId().equals("-1")) {
			requestType.addParam("piwen", "");
			requestType.addParam("piwenId", "");

		} else {
			requestType.addParam("piwen", organization.getName());
			requestType.addParam("piwenId", organization.getId());
		}
		requestType.addParam("bbdateStart", startDate);
		requestType.addParam("bbdateEnd", endDate);
		requestType.addParam("orderType", "0");
	}

	/**
	 * 选择地区后更新请求参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		switch (requestCode) {
		case 23:
			// Only the area parameter and the title text change. The area field keeps the
			// original, so filterChanged compares against the area the page was opened with; a
			// missing areaId extra becomes 0.
			if (resultCode == 0 && i != null) {
				AreaEntity newArea = new AreaEntity();
				newArea.setId(i.getIntExtra("areaId", 0));
				newArea.setName(i.getStringExtra("areaName"));
				newArea.setEnName(i.getStringExtra("areaEnname"));
				titleBar.getLocationView().setText(newArea.getName());
				requestType.addParam("area", newArea.getId() + "");
				loadResults(pageStart, 101); // 切换地区可当做下拉刷新
				if (newArea.getId() == area.getId()) {
					filterChanged = false;
				} else {
					filterChanged = true;
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, i);
	}

	private void showSortPopup(View tab) {
		// Picking a sort option writes orderType and reloads from page one; picking the default id
		// counts as no change for the history record.
		if (sortOptions.size() <= 0) {
			PopupUtils.showTip(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂无数据，请稍后重试");
		} else {
			FilterPopup sortPopup = new FilterPopup(this, sortOptions, sortAdapter);
			sortPopup.setOnItemSelectedListener(new FilterPopup.OnItemSelectedListener() {
				@Override
				public void onItemSelected(Object entity) {
					SortEntity selectedEntity = (SortEntity) entity;
					if (selectedEntity.getId() == defaultSortOption.getId()) {
						filterChanged = false;
					} else {
						filterChanged = true;
					}
					sortView.setText(selectedEntity.getName());

					// 点击之后先清空之前的数据，避免之前有数据时加载更多
					requestType.addParam("orderType", String.valueOf(selectedEntity.getId()));
					loadingView.showLoading();
					loadResults(pageStart, 2);
				}

			});
			sortPopup.setOnDismissListener(new FilterPopup.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTabInactive(sortView);
				}
			});
			setTabActive(sortView);
			sortPopup.show(tab);
		}
	}

	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		// Routes the three filter tabs by view id, and marks filterPicked once any of them is
		// opened.
		switch (view.getId()) {
		case R.id.tv_sort:
			showSortPopup(view);
			filterPicked = true;
			break;

		case R.id.tv_classes:
			showCategoryPopup(view);
			filterPicked = true;
			break;

		case R.id.tv_bbUnit:
			showOrganizationPopup(view);
			filterPicked = true;
			break;

		default:
			break;
		}
	}

	private void showCategoryPopup(View tab) {
		if (categories.size() <= 0) {
			PopupUtils.showTip(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂无数据，请稍后重试");
		} else {
			FilterPopup categoryPopup = new FilterPopup(this, categories, categoryAdapter);
			categoryPopup.setOnItemSelectedListener(new FilterPopup.OnItemSelectedListener() {
				@Override
				public void onItemSelected(Object entity) {
					CategoryEntity selectedEntity = (CategoryEntity) entity;
					// Compared with the category passed in at launch, not with the previous pick.
					if (selectedEntity.getId().equals(category.getId())) {
						filterChanged = false;
					} else {
						filterChanged = true;
					}

					// The "-1" entry clears all three category parameters and restores the plain
					// tab label.
					if (selectedEntity.getId().equals("-1")) {
						categoryView.setText("类别");
						requestType.addParam("category", "");
						requestType.addParam("columnId", "");
						requestType.addParam("columnLevel", "");
					} else {
						categoryView.setText(selectedEntity.getName());
						requestType.addParam("category", selectedEntity.getId());
						requestType.addParam("columnId", selectedEntity.getColumnId());
						requestType.addParam("columnLevel", selectedEntity.getColumnLevel());
					}
					loadingView.showLoading();
					// 点击之后先清空之前的数据，避免之前有数据时加载更多
					loadResults(pageStart, 2);
				}
			});
			categoryPopup.setOnDismissListener(new FilterPopup.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTabInactive(categoryView);
				}
			});
			setTabActive(categoryView);
			categoryPopup.show(tab);
		}
	}

	/**
	 * 显示颁布单位列表
	 * 
	 * @param view
	 */
	private void showOrganizationPopup(View view) {

		// Unlike the sort and category popups, this one opens without checking whether the list is
		// empty.
		FilterPopup organizationPopup = new FilterPopup(this, organizations,
				organizationAdapter);
		organizationPopup
				.setOnItemSelectedListener(new FilterPopup.OnItemSelectedListener() {
					@Override
					public void onItemSelected(Object entity) {
						OrganizationEntity selectedEntity = (OrganizationEntity) entity;
						if (selectedEntity.getId().equals(organization.getId())) {
							filterChanged = false;
						} else {
							filterChanged = true;
						}
						if (selectedEntity.getId().equals("-1")) {
							bbUnitText.setText("颁布单位");
							requestType.addParam("piwen", "");
							requestType.addParam("piwenId", "");
						} else {
							bbUnitText.setText(selectedEntity.getName());
							requestType.addParam("piwen", selectedEntity.getName());
							requestType.addParam("piwenId", selectedEntity.getId());
						}
						loadingView.showLoading();
						// 点击之后先清空之前的数据，避免之前有数据时加载更多
						loadResults(pageStart, 2);
					}
				});
		organizationPopup.setOnDismissListener(new FilterPopup.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTabInactive(bbUnitText);
			}
		});
		setTabActive(bbUnitText);
		organizationPopup.show(view);
	}

	/**
	 * Marks an open filter tab with the blue arrow and the theme colour; setTabInactive restores
	 * the grey look when the popup is dismissed.
	 */
	private void setTabActive(TextView tab) {
		if (tab != null) {
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size first.
			Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.fgk_down_blue);
			upArrow.setBounds(0, 0, upArrow.getMinimumWidth(),
					upArrow.getMinimumHeight());
			tab.setCompoundDrawables(null, null, upArrow, null);
			tab.setTextColor(StartupColors.themeColor);
		}
	}

	private void setTabInactive(TextView tab) {
		if (tab != null) {
			Drawable downArrow = ContextCompat.getDrawable(this, R.drawable.fgk_down_gray);
			downArrow.setBounds(0, 0, downArrow.getMinimumWidth(),
					downArrow.getMinimumHeight());
			tab.setCompoundDrawables(null, null, downArrow, null);
			tab.setTextColor(Color.parseColor("#999999"));
		}
	}
}
