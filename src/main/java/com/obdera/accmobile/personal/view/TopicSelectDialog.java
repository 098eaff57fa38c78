/*
 * A ContentDialog variant whose content is a ConfirmDialogView for AreaData.AreaItem choices.
 * onCreate runs the parent's setup, including width and gravity, then swaps in the
 * ConfirmDialogView and makes its cancel button dismiss.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.view.area.AreaData;
import com.obdera.accmobile.personal.view.holder.ConfirmDialogView;

/**
 * 底部弹出的选择对话框
 */
public class TopicSelectDialog extends ContentDialog {
	ConfirmDialogView contentView2;
	public TopicSelectDialog(Context context) {
		super(context);
	}

	/**
	 * Needs onCreate to have run, because contentView2 is null until then; a null callback only
	 * dismisses.
	 */
	public void setItemClickListener2(final EmptyCallback<AreaData.AreaItem> callback) {
		contentView2.getConfirmButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// The dialog is dismissed before the callback runs, as in the parent's confirm
				// handling.
				dismiss();
				if (callback != null) {
					
					callback.onResult(contentView2.getSelectedItem());
				}
				
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView2 = new ConfirmDialogView(getContext());
		setContentView(contentView2.getRootView());
		contentView2.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dismiss();
			}
		});
		
		
	}
}
