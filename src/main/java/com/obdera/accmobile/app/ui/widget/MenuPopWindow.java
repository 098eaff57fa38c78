/*
 * Shows a menu in a full-window, transparent popup, with one inflated row per MenuItem holding
 * text and an optional icon. When the popup is built, a one-shot layout listener measures the rows
 * and sets every row to the widest row's width. showAt sets the container padding to place the
 * rows under the anchor's right side, and if no width has been measured yet it waits for layout.
 * maxWidth and minWidth are static, so all instances share them and the last measurement wins. A
 * tap on the container outside the rows dismisses the popup; setItemListener gives each row a
 * callback with its index.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

public class MenuPopWindow extends PopupWindow {
	private LinearLayout itemContainer;
	private Resources resources;
	/**
	 * Value in pixels that alignTo subtracts from the centring offset.
	 */
	private static int margin = 2;// 下拉菜单距离右边界间隔
	/**
	 * Static, so every MenuPopWindow reads and writes the same value.
	 */
	private static int minWidth;
	private static int maxWidth;

	private ArrayList<MenuItem> items;

	public MenuPopWindow(Context context, ArrayList<MenuItem> itemTexts) {
		super(context);
		this.items = itemTexts;
		initView(context);
	}

	/**
	 * Starts at 0, so an empty array gives 0 and negative values never win; {120, 180, 150} gives
	 * 180.
	 */
	private int findMax(int[] args) {
		int max = 0;
		for (int i = 0; i < args.length; ++i) {
			if (args[i] > max) {
				max = args[i];
			}
		}
		return max;
	}

	/**
	 * Gives every row the widest measured width so the rows line up as one column.
	 */
	private void applyItemWidth() {
		for (int i = 0; i < itemContainer.getChildCount(); ++i) {
			itemContainer.getChildAt(i).getLayoutParams().width = maxWidth;
		}
	}

	public void showAt(View anchor) {
		// Padding is applied before the popup is shown, so the first drawn frame is already
		// aligned.
		alignTo(anchor);
		showAsDropDown(anchor);
	}

	private void initView(Context context) {
		resources = context.getResources();
		itemContainer = (LinearLayout) View.inflate(context, R.layout.menu_pop_layout, null);
		// With a null or empty list it returns right after inflating the container, so no size,
		// focus, background or content view is set.
		if(ListUtil.isEmpty(items)){
			Logger.log("MenuPopwindow", "initView: itemTextList is null");
			return;
		}
		for (int i = 0; i < items.size(); ++i) {
			MenuItem mi = items.get(i);
            String text = mi.text;
			LinearLayout itemText = (LinearLayout) View.inflate(context, R.layout.view_menu_text, null);
			TextView tvText = (TextView) itemText.findViewById(R.id.tv_text);
			tvText.setText(text);
			int iconRes = mi.iconRes;
			// -1 is the MenuItem default and means no icon.
			if (iconRes != -1) {
				ImageView iv_img = (ImageView)itemText.findViewById(R.id.iv_icon);
				iv_img.setVisibility(View.VISIBLE);
				iv_img.setImageResource(iconRes);
			}
			// Wrap-content lets each row measure to its own text and icon width, which the layout
			// listener then compares.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			itemContainer.addView(itemText, params);
		}
		// A null anchor means this call only measures the rows and gives every row the widest
		// row's width.
		alignAfterLayout(null);
		// The popup fills the window; the rows are placed with the container's padding, not with
		// the popup's size.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOutsideTouchable(true);
		this.setContentView(itemContainer);
		itemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ViewClickTracker.onClick(v);
				MenuPopWindow.this.dismiss();
			}
		});
	}

	private int findMin(int[] args) {
		// Starts at the screen width, so rows wider than the screen never become the minimum, and
		// an empty array gives the screen width.
		int min = DensityUtil.screenWidth;
		for (int i = 0; i < args.length; ++i) {
			if (args[i] < min) {
				min = args[i];
			}
		}
		return min;
	}

	/**
	 * 解决布局未完成时获取的宽度0，导致的宽度不对
	 */
	private void alignAfterLayout(final View anchor) {
		// Covers an empty container, where getChildAt(0) returns null.
		try {
			final View firstChild = itemContainer.getChildAt(0);
			firstChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int width = firstChild.getMeasuredWidth();
					// One entry per row, so maxWidth and minWidth are the widest and narrowest rows.
					int[] widths = new int[itemContainer.getChildCount()];
					for (int i = 0; i < widths.length; ++i) {
						widths[i] = itemContainer.getChildAt(i).getMeasuredWidth();
					}
					maxWidth = findMax(widths);
					minWidth = findMin(widths);
					applyItemWidth();
					if (anchor != null) {
						alignTo(anchor);
					}
					// Removes itself so the measuring runs once for each registration.
					firstChild.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void alignTo(View anchor) {
		View container = (View) anchor.getParent();
		// Worked example: an anchor 80 wide whose parent has right padding 10 gives offset 30;
		// with max 200 and min 160, padding is 20 - 2 = 18, so the container's right padding
		// becomes 12.
		int offset = anchor.getMeasuredWidth() / 4 + container.getPaddingRight();
		int padding = (maxWidth - minWidth) / 2 - margin;
		// A width of zero or less means the rows have not been measured yet; alignAfterLayout
		// calls alignTo again once layout has run.
		if (maxWidth <= 0) {
			alignAfterLayout(anchor);
		} else {
			// The rows start below the parent's bottom padding plus 50 pixels.
			int paddingTop = container.getPaddingBottom() + 50;
			itemContainer.setPadding(0, paddingTop, offset - padding, 0);
		}
	}

	public interface OnMenuItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position);
	}

	/**
	 * Call this after construction, because it binds only the rows that exist now. Indexes follow
	 * the order of the items list. A tap dismisses the popup first, then notifies the listener;
	 * with a null listener the tap only dismisses.
	 */
	public void setItemListener(final OnMenuItemClickListener listener) {
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			final View child = itemContainer.getChildAt(i);
			final int index = i;
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    ViewClickTracker.onClick(v);
					dismiss();
					if (listener != null) {
						listener.onItemClick(itemContainer, child, index);
					}
				}
			});
		}
	}

	public static class MenuItem {
		public MenuItem(int iconRes, String text) {
			this.iconRes = iconRes;
			this.text = text;
		}

		public MenuItem(String text) {
			this.text = text;
		}

		/**
		 * A value of -1 means no icon; the text-only constructor keeps it.
		 */
		int iconRes = -1;
		String text;
	}
}
