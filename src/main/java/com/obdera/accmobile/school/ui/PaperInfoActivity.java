/*
 * Shows the entries of one paper, identified by the paperID extra of the launching intent.
 * initData stores that ID and loadData sends it, and loadData also serves as the status view's
 * retry action. On success the title bar takes the first entry's paper name and the list shows
 * every entry. A failed or empty response shows the status view.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.adapter.PaperInfoAdapter;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

public class PaperInfoActivity<S> extends BaseModelActivity {

	private ListView listView;
	private PaperInfoAdapter paperAdapter;
	private SchoolDataRequest<S> paperInfoRequest;

	private String paperId;

	/**
	 * Each call replaces the adapter, so a retry redraws the whole list.
	 */
	private void showPaperInfo(List<PaperInfo.PaperInforEntity> entries) {
		paperAdapter = new PaperInfoAdapter(entries, this);
		listView.setAdapter(paperAdapter);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_paper_infor);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_paper_infor);
	}

	@Override
	protected void bindListeners() {

		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				PaperInfoActivity.this.finish();
			}
		});
		statusView.setRetryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				loadData();
			}
		});
		
	}

	@Override
	protected void initData() {
		// Null when the caller sends no paperID; it is put into the request params as read.
		paperId = getIntent().getStringExtra("paperID");
	}

	@Override
	protected void loadData() {
		showLoading();
		// Created once and reused by retries, with paperID put again before each execute.
		if (paperInfoRequest == null) {
			paperInfoRequest = new SchoolDataRequest<S>(SchoolApi.SCHOOL_GET_PAPER_INFOR, new ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					hideLoading();
					if (response.isSuccess()) {
						List<PaperInfo> paperInfos = response.getData();
						if (paperInfos != null && paperInfos.size() > 0) {
							List<PaperInfo.PaperInforEntity> paperInforEntities = paperInfos.get(0).getPaperInfor();
							if (paperInforEntities != null && paperInforEntities.size() > 0) {
								titleBar.getTitleView().setText(paperInforEntities.get(0).getPaperName());
								showPaperInfo(paperInforEntities);
							} else {
								showStatusView();
							}
						} else {
							showStatusView();
						}
						
					} else {
						showStatusView();
					}
				}
			});
		}
		paperInfoRequest.getParams().put("paperID", paperId);
		paperInfoRequest.execute();
	}

}
