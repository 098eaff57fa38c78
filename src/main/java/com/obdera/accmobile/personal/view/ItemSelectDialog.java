/*
 * A ContentDialog variant that shows an AppListView. onCreate first runs the parent's setup,
 * including its full-width bottom placement, then replaces the content view with the AppListView
 * and wires its cancel button.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.view.holder.AppListView;

public class ItemSelectDialog extends ContentDialog {
	AppListView contentView3;
	public ItemSelectDialog(Context context) {
		super(context);
	}

	/**
	 * Call only after onCreate, since contentView3 is null before; the listener dismisses first,
	 * then reports the selected AppListItem.
	 */
	public void setItemClickListener3(final EmptyCallback<AppListView.AppListItem> callback) {
		contentView3.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dismiss();
				if (callback != null) {
					callback.onResult(contentView3.getSelectedItem());
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView3 = new AppListView(getContext());
		setContentView(contentView3.getRootView());
		contentView3.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dismiss();
			}
		});
	}
}
