/*
 * Shows the live menu entries passed in the "menuList" extra as a four-column grid, and opens
 * LiveClassActivity with the tapped entry's course edu id and name. initViews fills the grid from
 * menuList, so the extra must already have been read. If it has not, refreshMenu sees the empty
 * default list and leaves the adapter unset.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.TabMenuAdapter;
import com.obdera.accmobile.home.entity.LiveMenuItem;

import java.util.ArrayList;

public class WebcastMenuActivity extends BaseModelActivity {
	private ArrayList<LiveMenuItem> menuList = new ArrayList<LiveMenuItem>();
	private RecyclerView menuRecycler;
	private TabMenuAdapter menuAdapter;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.webcast_menu_layout);
	}

	@Override
	protected void initViews() {
		menuRecycler = (RecyclerView) findViewById(R.id.menu_recler);
		GridLayoutManager gridManager = new GridLayoutManager(this, 4);
		menuRecycler.setLayoutManager(gridManager);
		menuAdapter = new TabMenuAdapter("tab_all");
		menuAdapter.setOnMenuClickListener(itemClickListener);
		menuRecycler.setAdapter(menuAdapter);
		titleBar.getTitleView().setText("更多");
		refreshMenu();
	}

	private void refreshMenu() {
		// A missing extra leaves menuList null, and an empty one has size 0; either way the
		// adapter keeps no menu list.
		if (null == menuList || menuList.size() <= 0) {
			return;
		}
		menuAdapter.setMenuList(menuList);
		menuAdapter.refreshData();
	}

	private TabMenuAdapter.OnMenuClickListener itemClickListener = new TabMenuAdapter.OnMenuClickListener() {

		@Override
		public void onClick(ArrayList<LiveMenuItem> menuList, LiveMenuItem menuItem) {

			// The click handler ignores the list argument and uses only the tapped item.
			if (null != menuItem) {
				Intent intent = new Intent(context, LiveClassActivity.class);
				intent.putExtra("courseEduID", menuItem.getCourseEduId());
				intent.putExtra("courseName", menuItem.getCourseName());
				context.startActivity(intent);

			}
		}
	};

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
	}

	@Override
	protected void readIntentExtras() {
		// Unchecked cast: the extra must hold an ArrayList of LiveMenuItem, and a missing extra
		// gives null.
		this.menuList = (ArrayList<LiveMenuItem>) getIntent().getSerializableExtra("menuList");
	}

	@Override
	protected void loadData() {
	}
}
