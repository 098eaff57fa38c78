/*
 * Full-width dialog anchored to the bottom that hosts a CourseListView. Cancel dismisses it, and
 * the confirm listener set through setItemClickListener dismisses it and then reports the selected
 * item. EmptyCallback adapts ResultCallback so callers override only onSelected.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.view.holder.CourseListView;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.baseui.widget.BaseDialog;

/**
 * 从底部弹出、占满屏幕宽度的选择对话框
 */
public class ContentDialog extends BaseDialog {

	/**
	 * Created in onCreate; null until the dialog is first created.
	 */
	CourseListView contentView;

	public ContentDialog(Context context) {
		super(context);
	}

	/**
	 * Call only after onCreate has run, for example after show(), because contentView is null
	 * before that.
	 */
	public void setItemClickListener(final EmptyCallback<CourseListView.CourseListItem> callback) {
		contentView.getConfirmButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// The dialog is dismissed before the callback runs; a null callback only closes
				// it.
				dismiss();
				if (callback != null) {
					callback.onResult(contentView.getSelectedItem());
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new CourseListView(getContext());
		setContentView(contentView.getRootView());
		contentView.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dismiss();
			}
		});
		Window window = getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		setWidthAndGravity(width, Gravity.BOTTOM);
	}

	public static class EmptyCallback<T> implements ResultCallback<T> {

		@Override
		public void onResult(T result) {
			// Routes every result to onSelected; onMessage and onComplete do nothing.
			onSelected(result);
		}

		/** The chosen item (null when nothing was chosen). */
		public void onSelected(T result) {
		}

		@Override
		public void onMessage(String errorMessage) {
		}

		@Override
		public void onComplete() {
		}
		
	}
	
}
