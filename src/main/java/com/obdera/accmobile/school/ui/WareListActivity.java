/*
 * Lists the courseware of a class and opens the chosen item in either the audio player or the PDF
 * viewer. initData reads the flag extra; loadData requests the wares with the classID and flag
 * extras, and the callback copies the first MakeUpWare's wares into wareList and binds a
 * WareAdapter that shows each ware's name. On an item click, a flag of "1" sends the whole list
 * and the tapped position to LisenPlayerActivty; any other flag opens that ware's URL in
 * PDFViewActivity.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.player.ui.LisenPlayerActivty;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.accmobile.school.entity.gson.MakeUpWare.WareListEntity;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 补录音频列表
 * 
 */
public class WareListActivity<S> extends BaseModelActivity {

	private String flag;
	private ListView wareListView;
	/**
	 * Filled in place by the response callback; the adapter, the player intent and the PDF intent
	 * all read this same list.
	 */
	private ArrayList<WareListEntity> wareList = new ArrayList<WareListEntity>();
	private WareAdapter wareAdapter;
	private SchoolDataRequest<S> wareRequest;

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_ware_list);
	}

	@Override
	protected void initViews() {
		wareListView = (ListView) findViewById(R.id.lv_ware_list);
		titleBar.getTitleText().setText("课件列表");
	}

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				finish();
			}
		});
		emptyView.setOnRetryClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				// Retry reruns loadData, which reuses the existing request object.
				loadData();
			}
		});
		wareListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewClickTracker.recordItemClickAsync(this,parent,view,position,id);
				if ("1".equals(flag)) {
					if (wareList != null && wareList.size() > 0) {
						Intent intent = new Intent(WareListActivity.this, LisenPlayerActivty.class);
						intent.putExtra("position",position);
						intent.putExtra("wareListEntityList",wareList);
						intent.putExtra("from","from_msb");
						startActivity(intent);
					}
				} else {
					if (wareList != null && wareList.size() > 0) {
						Intent intent = new Intent(WareListActivity.this, PDFViewActivity.class);
						intent.putExtra("url", wareList.get(position).getCwUrl());
						// The title extra joins the ware name, the literal "cdel" and the ware id;
						// name "Ch1" with id "12" gives "Ch1cdel12".
						intent.putExtra("title", wareList.get(position).getCwName() + "cdel" + wareList.get(position).getCwID());
						intent.putExtra("from","WareListActivity");
						startActivity(intent);
					}
				}
			}
		});

	}

	@Override
	protected void initData() {
		flag = this.getIntent().getStringExtra("flag");
	}

	@Override
	protected void loadData() {
		showLoading();
		// The request and its callback are built only once; each call puts the same parameters
		// again and executes it again.
		if (wareRequest == null) {
			wareRequest = new SchoolDataRequest<S>(SchoolApi.SCHOOL_GET_WARE_BY_CLASSID,
					new ResponseCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(ApiResponse response) {
							hideLoading();
							if (response.isSuccess()) {
								List<MakeUpWare> list = (List<MakeUpWare>)response.getData();
								// A successful reply with no MakeUpWare or no wares shows the
								// empty view without retry; only a failed reply offers retry, with
								// the error message.
								if (list != null && list.size() > 0) {
									List<WareListEntity> wares = list.get(0).getWareList();
									if (wares != null && wares.size() > 0) {
										// Clearing before adding keeps a reload from duplicating
										// entries.
										wareList.clear();
										wareList.addAll(wares);
										bindAdapter();
									} else {
										showEmpty();
										emptyView.setRetryVisible(false);
										emptyView.setMessage(getResources().getString(R.string.data_empty));
									}
								} else {
									showEmpty();
									emptyView.setRetryVisible(false);
									emptyView.setMessage(getResources().getString(R.string.data_empty));
								}

							} else {
								showEmpty();
								emptyView.setRetryVisible(true);
								emptyView.setMessage(getResources().getString(R.string.error_data));
							}
						}
					});

		}
		wareRequest.getParams().put("classID",getIntent().getStringExtra("classID"));
		wareRequest.getParams().put("flag",getIntent().getStringExtra("flag"));
		// classID and flag are read from the intent on every call, while cdn is always "1".
		wareRequest.getParams().put("cdn","1");
		wareRequest.execute();
	}

	/**
	 * A new adapter is set after every successful load instead of notifying the old one.
	 */
	private void bindAdapter() {
		wareAdapter = new WareAdapter(wareList);
		wareListView.setAdapter(wareAdapter);
	}

	class WareAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in, which is wareList, so the rows follow its current contents.
		 */
		List<WareListEntity> wares;

		public WareAdapter(List<WareListEntity> wares) {
			this.wares = wares;
		}

		@Override
		public int getCount() {
			return wares == null ? 0 : wares.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Each call inflates a new row and sets its name from the ware at that position.
			View view = View.inflate(WareListActivity.this, R.layout.ware_item,
					null);
			TextView tvWareName = (TextView) view
					.findViewById(R.id.tv_ware_name);
			tvWareName.setText(wares.get(arg0).getCwName());
			return view;
		}
	}

}
