package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.shopping.bean.CouponBean;

import java.util.List;

/**
 * 可用优惠券列表：名称、面值和有效期，已选的标“已选”，不能与所选同用的置灰
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {

    public interface CouponAdapterListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private List<CouponBean> coupons;
    private CouponAdapterListener listener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CouponAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(30, 30, 30, 30);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CouponBean coupon = coupons.get(position);
        holder.text.setText(coupon.getCouponName() + "  ￥" + coupon.getCouponValue()
                + "\n有效期至 " + coupon.getEndTime() + (coupon.isSelected() ? "  已选" : ""));
        holder.text.setTextColor("1".equals(coupon.getUseState()) ? Color.BLACK : Color.GRAY);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
