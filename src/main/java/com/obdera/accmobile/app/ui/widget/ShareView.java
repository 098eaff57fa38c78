/*
 * Lays out a share panel: it inflates view_share_dlg into itself and then, on a later turn of the
 * message loop, adds one item for each entry of icons and names. Each item gets the id index + 1
 * and, when clicked, reports its index to the listener set through setItemClick. The getters
 * return the background and the cancel text, for callers to wire up themselves.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.util.DensityUtil;

/**
 * 自定义分享dialog，可以分享到微信，朋友圈,QQ，微博；
 * */
public class ShareView extends RelativeLayout {

	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ShareView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.view_share_dlg, this);
		shareList = (LinearLayout) view.findViewById(R.id.rl_share);
		cancelButton = (TextView) view.findViewById(R.id.tv_share_cancel);
		background = (RelativeLayout) view.findViewById(R.id.rl_share_bg);
		// Posted, so the items are added after construction finishes; right after the constructor
		// the list is still empty.
		shareList.post(new Runnable() {
			@Override
			public void run() {
				addShareItems();
			}
		});
	}

	private void addShareItems() {
		int i = 0;
		for (; i < icons.length; i++) {
			View item = View.inflate(getContext(),
					R.layout.view_share_item, null);
			ImageView iconView = (ImageView) item.findViewById(R.id.iv_share);
			TextView nameView = (TextView) item
					.findViewById(R.id.tv_share_name);
			iconView.setImageResource(icons[i]);
			nameView.setText(names[i]);
			// Weight 1 gives every item an equal share of the container's spare space, and each is
			// 135dp tall.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(135));
			params.weight = 1;
			// Ids run from 1 to the item count.
			item.setId(i + 1);
			item.setLayoutParams(params);
			shareList.addView(item);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// Reports the position in icons order, from 0 to 3.
					listener.onClick(position);
				}
			});
		}
	}

	public RelativeLayout getRl_background() {
		return background;
	}

	public TextView getTv_cancel() {
		return cancelButton;
	}

	private RelativeLayout background;
	private TextView cancelButton;
	private LinearLayout shareList;
	/**
	 * icons and names are parallel arrays, so index i of one must match index i of the other; the
	 * loop runs over icons.length, so names must be at least as long.
	 */
	private int[] icons = { R.drawable.btn_share_wx, R.drawable.btn_share_pyq,
			R.drawable.btn_share_qq, R.drawable.btn_share_weibo };
	private String[] names = { "微信好友", "微信朋友圈", "QQ", "微博" };

	public void setItemClick(OnShareItemClickListener mlistener) {
		listener = mlistener;
	}

	private OnShareItemClickListener listener;

	public interface OnShareItemClickListener {
		public void onClick(int position);
	}
}
