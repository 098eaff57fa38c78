/*
 * Renders the order list rows: createItemView inflates the row layout, createViewHolder builds an
 * OrderViewHolder, and renderItem passes it to bindData. bindData fills in the order text,
 * rebuilds the product views, attaches click listeners, hides every action button and then shows
 * the ones allowed by the pay and logistics status. Clicks go to a single OnOrderClickListener
 * with a numeric button id and the whole item list.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.shopping.bean.myorder.OrderDetailListBean;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.view.OrderDetailItemView;

import java.util.List;

/**
 * 订单列表适配器
 * 
 */
public class OrderListAdapter extends
		BaseRecyclerAdapter<OrderListBean, BaseViewHolder> {


    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.shopping_my_order_list_item, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return createViewHolder3(view, viewType);
    }

    public interface OnOrderClickListener {
		/**
		 * buttonId is 0 for sureGet, 1 for seeLogistics, 2 for tips, 3 for pay, 4 for keepChoose,
		 * 5 for deleteOrder and 6 for the content or root area.
		 */
		public void onClick(View view,int position,int buttonId,List<OrderListBean> orderListDatas);
	}

	public OrderListAdapter(Context context, List<OrderListBean> data) {
		super(context, data);
	}

	/**
	 * Compared with getPayStatus and getIsLogistics in updateButtons; a pay status other than 0
	 * counts as paid there.
	 */
	private static int PAY_STATUS_PAID = 1; // 已付款

	private static int PAY_STATUS_UNPAID = 0; // 未付款
	private static int LOGISTICS_YES = 1;// 支持物流
	public OnOrderClickListener listener2;

	public void setOnOrderClickListener(OnOrderClickListener listener) {
		listener2 = listener;
	}

	/**
	 * Resets all six action views, because a recycled holder would otherwise keep buttons shown
	 * for an earlier row.
	 */
	private void hideButtons(OrderViewHolder holder) {
		holder.sureGetButton.setVisibility(View.GONE);
		holder.seeLogisticsButton.setVisibility(View.GONE);
		holder.tipsText.setVisibility(View.GONE);
		holder.payButton.setVisibility(View.GONE);
		holder.keepChooseButton.setVisibility(View.GONE);
		holder.deleteOrderButton.setVisibility(View.GONE);
	}

	/**
	 * Unpaid orders show delete and pay. Paid orders show keepChoose with a yellow background and
	 * white text, and also seeLogistics when isLogistics is 1. sureGet and tips are never made
	 * visible here.
	 */
	private void updateButtons(OrderViewHolder holder, int position) {
		int isLogistics = items.get(position).getIsLogistics();
		// 未付款
		if (items.get(position).getPayStatus() == PAY_STATUS_UNPAID) {
			holder.deleteOrderButton.setVisibility(View.VISIBLE);
			holder.payButton.setVisibility(View.VISIBLE);
		} else {// 已付款
			// 支持物流
			if (isLogistics == LOGISTICS_YES) {
				holder.seeLogisticsButton.setVisibility(View.VISIBLE);
                holder.keepChooseButton.setBackgroundResource(R.drawable.order_yellow_button_selector);
                holder.keepChooseButton.setTextColor(Color.parseColor("#ffffff"));
                holder.keepChooseButton.setVisibility(View.VISIBLE);
			} else {
				holder.keepChooseButton.setBackgroundResource(R.drawable.order_yellow_button_selector);
                holder.keepChooseButton.setTextColor(Color.parseColor("#ffffff"));
                holder.keepChooseButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs only when a listener is already set, so rows bound before setOnOrderClickListener get
	 * listeners only when they are bound again. Every handler except delete uses the position
	 * captured at bind time.
	 */
	private void setButtonListeners(final OrderViewHolder holder, final int position) {
		if (listener2 != null) {
			items.get(position).getOrderID();
			holder.sureGetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 0, items);
				}
			});

			holder.seeLogisticsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 1, items);
				}
			});

			holder.tipsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 2, items);
				}
			});

			holder.payButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 3, items);
				}
			});

			holder.keepChooseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 4, items);
				}
			});

			holder.deleteOrderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// Reads the holder position at click time and subtracts one, unlike the other
					// handlers.
					listener2.onClick(v, holder.getItemPosition()-1, 5, items);
				}
			});
			// The content and root areas both report id 6, so the listener cannot tell them apart.
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 6, items);
				}
			});
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					listener2.onClick(v, position, 6, items);
				}
			});
		}
	}

    @Override
    protected void renderItem(BaseViewHolder holder, int position) {
        bindData((OrderViewHolder) holder, position);
    }

    class OrderViewHolder extends BaseViewHolder {
		private TextView orderTimeText;
		private TextView orderNumText;
		private RelativeLayout rootLayout;
		private LinearLayout contentLayout;
		private TextView productNumText;
		private TextView payMoneyText;
		private TextView postMoneyText;
		private TextView sureGetButton;
		private TextView seeLogisticsButton;
		private TextView tipsText;
		private TextView payButton;
		private TextView keepChooseButton;
		private TextView deleteOrderButton;

		public OrderViewHolder(View view) {
			super(view);
			orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
			orderNumText = (TextView) view.findViewById(R.id.tv_order_num);
			rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root_view);
			contentLayout = (LinearLayout) view
					.findViewById(R.id.ll_content_root);
			productNumText = (TextView) view.findViewById(R.id.tv_productNum);
			payMoneyText = (TextView) view.findViewById(R.id.tv_getMoney);
			postMoneyText = (TextView) view.findViewById(R.id.tv_postMoney);

			sureGetButton = (TextView) view.findViewById(R.id.tv_sure_get);
			seeLogisticsButton = (TextView) view
					.findViewById(R.id.tv_see_logistics);
			tipsText = (TextView) view.findViewById(R.id.tv_tips);
			payButton = (TextView) view.findViewById(R.id.tv_pay);
			keepChooseButton = (TextView) view.findViewById(R.id.tv_keep_choose);
			deleteOrderButton = (TextView) view
					.findViewById(R.id.tv_delete_order);
		}
	}

    public OrderViewHolder createViewHolder3(View view, int viewType) {
        return new OrderViewHolder(view);
    }

    /**
     * Listeners are attached before the buttons are hidden and then shown, so hidden buttons still
     * have handlers.
     */
    protected void bindData(final OrderViewHolder holder, int position) {
		OrderListBean order = items.get(position);
		List<OrderDetailListBean> orderDetailList = order
				.getOrderDetailList();
		holder.orderTimeText.setText("订单生成时间:  " + order.getOrderTime());
		holder.orderNumText.setText("订单号：" + order.getOrderID());
		// Clears the product views left from an earlier row before adding one OrderDetailItemView
		// for each detail.
		holder.contentLayout.removeAllViews();
		for (OrderDetailListBean orderDetail : orderDetailList) {
			OrderDetailItemView itemView = new OrderDetailItemView(context,
					orderDetail);
			holder.contentLayout.addView(itemView.getView());
		}
		holder.productNumText.setText("共" + order.getProductNum() + "件商品，合计");
		holder.payMoneyText.setText("  ¥" + order.getPayMoney());
		holder.postMoneyText.setText(" （含运费¥" + order.getPostMoney() + "）");
		setButtonListeners(holder, position);
		// Must run before updateButtons, which only turns buttons on and relies on this call to
		// turn the rest off.
		hideButtons(holder);
		updateButtons(holder, position);
	}
}
