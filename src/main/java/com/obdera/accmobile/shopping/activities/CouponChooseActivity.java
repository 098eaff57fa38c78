/*
 * Lets the user pick coupons for one order and apply them. loadData fetches the order's coupons
 * into coupons, and refreshView shows either the list or an empty-state message. Each tap on a
 * usable coupon changes selectedCoupons and sends the whole pending selection to the server.
 * detailCallback then copies the returned useState values onto the list and adopts the selection
 * as checkedCoupons, or restores selectedCoupons from checkedCoupons. The confirm button sends
 * checkedCoupons through useVoucher; every exit path, including the back key, ends in
 * finishWithResult, which posts an EventBus event and closes the screen.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.ui.views.LoadingDialog;
import com.obdera.accmobile.shopping.adapter.CouponAdapter;
import com.obdera.accmobile.shopping.bean.CouponBean;
import com.obdera.accmobile.shopping.net.request.ShoppingRequest;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.StringTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CouponChooseActivity extends BaseModelActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView confirmText;
    /**
     * Full coupon list for the order; the adapter receives this same list, so setSelected and
     * setUseState calls on its elements appear after couponAdapter.refresh().
     */
    private List<CouponBean> coupons;
    // 已确认选中、提交使用的优惠券
    private List<CouponBean> checkedCoupons;
    // 查询后返回的优惠券详细信息
    private List<CouponBean> detailedCoupons;
    /**
     * Pending selection built from taps that the server has not yet accepted; detailCallback
     * replaces it with a copy of checkedCoupons when the check fails or returns nothing.
     */
    private List<CouponBean> selectedCoupons;
    private CouponAdapter couponAdapter;
    private TextView errorText;
    private RequestParams couponRequest;
    private RequestParams useVoucherRequest;
    /**
     * Never null after initData, which turns a missing extra into an empty string.
     */
    private String orderId;
    private RequestParams dealVoucherRequest;
    private RelativeLayout confirmLayout;
    private RelativeLayout containerLayout;
    private LoadingDialog loadingDialog;

    /**
     * Shows a toast and starts nothing when StringUtil.isEmpty rejects the ID; otherwise passes it
     * under the "orderID" key that initData reads back.
     */
    public static void start(Context context, String orderId) {
        if (StringUtil.isEmpty(orderId)) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, CouponChooseActivity.class);
            intent.putExtra("orderID", orderId);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the comma-separated detailIDs parameter, e.g. IDs "a" and "b" give "a,b," and then
     * "a,b"; a null or empty list gives "".
     */
    private String joinCouponIds(List<CouponBean> couponList) {
        String ids = "";
        if (couponList != null && couponList.size() != 0) {
            for (int i = 0; i < couponList.size(); i++) {
                ids = ids + couponList.get(i).getDetailId() + ",";
            }
            // Drops the trailing comma; this only runs when at least one ID was appended, so the
            // string is never empty here.
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    /**
     * Flips the selected flag of the tapped coupon and mirrors it in selectedCoupons, then asks
     * the server to check the whole pending selection. Removal matches on detail ID rather than
     * object identity.
     */
    private void toggleCoupon(int position) {
        if (coupons != null && coupons.size() >= position) {
            if (Boolean.valueOf(coupons.get(position).isSelected())) {
                coupons.get(position).setSelected(false);
                String couponId1 = coupons.get(position).getDetailId();

                // 从已选列表中移除该优惠券
                for (int j = 0; j < selectedCoupons.size(); j++) {
                    String couponId2 = selectedCoupons.get(j).getDetailId();
                    if (couponId1.equals(couponId2)) {
                        selectedCoupons.remove(j);
                    }
                }
            } else {
                // 直接添加
                selectedCoupons.add(coupons.get(position));
                coupons.get(position).setSelected(true);
            }
            // Each tap starts a fresh check, and detailCallback decides whether the new selection
            // is kept or rolled back.
            requestCouponDetails();
        }
    }

    /**
     * Called from loadData; couponCallback receives the reply.
     */
    private void requestCoupons() {
        couponRequest = OrderH5Page.getCoupo;
        couponRequest.addParam("orderID", orderId);
        new ShoppingRequest<>(couponRequest, couponCallback).execute();
    }

    /**
     * Shows the loading dialog, then sends the order ID and the joined IDs of selectedCoupons;
     * with nothing selected, detailIDs is sent as "".
     */
    private void requestCouponDetails() {
        showLoading2();
        dealVoucherRequest = OrderH5Page.dealVoucherDetail;
        dealVoucherRequest.addParam("orderID", orderId);
        dealVoucherRequest.addParam("detailIDs", joinCouponIds(selectedCoupons));
        new ShoppingRequest<>(dealVoucherRequest, detailCallback).execute();
    }

    /**
     * On success with data, replaces coupons with the returned list. On failure or an empty reply,
     * the previous list stays, which is the empty list from initData on first load. dismissLoading
     * does nothing when no dialog is showing.
     */
    private ResponseCallback couponCallback = new ResponseCallback() {
        @Override
        public void onResult(ApiResponse response) {
            dismissLoading();
            if (response.isSuccess()) {
                if (null == response.getData() || response.getData().size() == 0) {
                } else {
                    // Replaces the reference, so refreshView must pass the new list to the adapter
                    // through setData.
                    coupons = (ArrayList<CouponBean>) response.getData();
                }
            }
            refreshView();
        }
    };

    /**
     * Chooses between the list and the empty state. The adapter and its click listener are created
     * on the first non-empty result only; later calls reuse the adapter and give it the current
     * coupons list.
     */
    private void refreshView() {
        boolean hasCoupon = coupons != null & coupons.size() != 0;

        if (hasCoupon) {
            recyclerView.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            showContentView();
            if (couponAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                couponAdapter = new CouponAdapter(this);
                couponAdapter.setData(coupons);
                recyclerView.setAdapter(couponAdapter);
                couponAdapter.setOnItemClickListener(new CouponAdapter.CouponAdapterListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Only coupons whose useState is "1" can be toggled; any other value shows
                        // a "cannot be combined with the selection" toast. useState changes as
                        // detailCallback applies server results, so availability follows the
                        // current selection.
                        if (coupons.get(position).getUseState().equals("1")) {
                            toggleCoupon(position);
                            // Redraws right away, so the check mark appears before the server
                            // reply arrives.
                            couponAdapter.refresh();
                        } else {
                            Toast.makeText(context, "该优惠券与所选不能同时使用", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                couponAdapter.setData(coupons);
                couponAdapter.refresh();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            // The empty-state text separates "no coupons" from "no network".
            if (NetworkUtil.isConnected(this)) {
                errorText.setText("暂无优惠券");
            } else {
                errorText.setText("网络错误，请连网重试!");
            }
        }
    }

    /**
     * Handles the confirm button. With nothing confirmed, it just closes. Otherwise it sends the
     * checkedCoupons IDs, discountValue "0" and the order ID, and finishes with result whatever
     * the outcome.
     */
    private void useVoucher() {
        showLoading2();
        if (checkedCoupons == null || checkedCoupons.size() == 0) {
            dismissLoading();
            finishWithResult();
        } else {
            // 调用接口
            useVoucherRequest = OrderH5Page.useVoucherMoney;
            useVoucherRequest.addParam("detailIDs", joinCouponIds(checkedCoupons));
            useVoucherRequest.addParam("discountValue", "0");
            useVoucherRequest.addParam("orderID", orderId);
            new StringTask(0, ApiManager.getInstance().buildUrl(useVoucherRequest), null) {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();
                    Logger.info(CouponChooseActivity.this.tag, "" + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A code of 1 counts as success; any other code shows the server's msg
                        // text.
                        int isSuccess = obj.optInt("code");
                        if (isSuccess == 1) {
                            CouponChooseActivity.this.showToast("操作成功");
                        } else {
                            String filed = obj.optString("msg");
                            CouponChooseActivity.this.showToast(filed);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CouponChooseActivity.this.showToast("操作失败");
                    }
                    finishWithResult();
                }

                @Override
                public void onError(String errormsg) {
                    dismissLoading();
                    Logger.info(CouponChooseActivity.this.tag, "" + errormsg);
                    try {
                        JSONObject obj = new JSONObject(errormsg);
                        obj.optInt("code");
                        String filed = obj.optString("msg");
                        CouponChooseActivity.this.showToast(filed);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CouponChooseActivity.this.showToast("操作失败");
                    }
                    finishWithResult();
                }
            }.start();
        }
    }

    /**
     * Cancels and forgets the current dialog, so a second call does nothing.
     */
    private void dismissLoading() {
        if (context != null) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }

    /**
     * Cancels any existing dialog before creating a new one, so rapid toggles keep at most one
     * dialog tracked in loadingDialog.
     */
    private void showLoading2() {
        if (context != null) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Posts the string "123" under the tag "shopping_Coupon" on the default EventBus, so
     * subscribers for that tag are notified on every exit, then closes.
     */
    private void finishWithResult() {
        EventBus.getDefault().post("123", "shopping_Coupon");
        finish();
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initListeners() {
        confirmText.setOnClickListener(this);
        errorText.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    /**
     * Creates all four lists empty so the callbacks, refreshView and joinCouponIds can run before
     * any reply arrives.
     */
    @Override
    protected void initData() {
        coupons = new ArrayList<>();
        checkedCoupons = new ArrayList<>();
        detailedCoupons = new ArrayList<>();
        selectedCoupons = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderID");
        orderId = orderId == null ? "" : orderId;
    }


    /**
     * Handles the server's check of the pending selection. If details come back, each returned
     * useState is copied onto the coupon with the same detail ID, and the pending selection is
     * adopted as confirmed. A failure or an empty reply resets selectedCoupons to a copy of
     * checkedCoupons.
     */
    private ResponseCallback detailCallback = new ResponseCallback() {
        @Override
        public void onResult(ApiResponse response) {
            dismissLoading();
            boolean isSuccess = response.isSuccess();
            if (isSuccess) {
                if (null == response.getData() || response.getData().size() == 0) {
                    selectedCoupons = new ArrayList<>(checkedCoupons);
                } else {
                    // 用返回的可用状态更新列表中对应的优惠券
                    detailedCoupons = (ArrayList<CouponBean>) response.getData();
                    if (detailedCoupons == null || coupons == null) {
                        selectedCoupons = new ArrayList<>(checkedCoupons);
                    } else {
                        // Compares every returned detail against every coupon; a returned ID that
                        // matches no coupon is ignored, and every coupon sharing that ID receives
                        // the state.
                        for (int i = 0; i < detailedCoupons.size(); i++) {
                            String couponId = detailedCoupons.get(i).getDetailId();
                            for (int j = 0; j < coupons.size(); j++) {
                                if (couponId.equals(coupons.get(j).getDetailId())) {
                                    coupons.get(j).setUseState(detailedCoupons.get(i).getUseState());
                                }
                            }
                        }
                        // The confirmed list is a separate copy of the pending selection.
                        checkedCoupons = new ArrayList<>(selectedCoupons);
                    }
                }
            } else {
                selectedCoupons = new ArrayList<>(checkedCoupons);
            }
            // Runs after both the update path and the rollback path, so the adapter shows the
            // resulting useState values.
            refreshView();
        }
    };

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    /**
     * Confirm applies the coupons; tapping the outer container closes the screen with the same
     * event as the back key.
     */
    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.tv_mailtype_confirm:
                useVoucher();
                break;
            case R.id.rl_shopping_container:
                finishWithResult();
                break;
            default:
        }
    }

    /**
     * Consumes the back key so the event in finishWithResult is also posted on this exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        requestCoupons();
    }

    /**
     * Inflates the layout and looks up the views that initListeners and refreshView use later.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_coupon_choose);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_mail_type);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_mailtype_confirm);
        errorText = (TextView) findViewById(R.id.tv_mailtype_error);
        confirmText = (TextView) findViewById(R.id.tv_mailtype_confirm);
    }
}
