package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.adapter.OrderListAdapter;
import com.obdera.accmobile.shopping.bean.DeleteResult;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：下拉刷新的订单列表。未付款的订单可去付款或删除，已付款的可查看物流、继续选课，
 * 点击订单进入订单详情页
 */
public class MyOrderListActivity extends BaseModelActivity {

    private LRecyclerView listView;
    private OrderListAdapter adapter;
    private final List<OrderListBean> orders = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyOrderListActivity.class));
    }

    @Override
    protected void setContentLayout() {
        listView = new LRecyclerView(this, null);
        setContentView(listView);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("我的订单");
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this, orders);
        listView.setAdapter(new LRecyclerViewAdapter(adapter));
        listView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initListeners() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        adapter.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onClick(View view, int position, int buttonId, List<OrderListBean> items) {
                if (position < 0 || position >= items.size()) {
                    return;
                }
                OrderListBean order = items.get(position);
                switch (buttonId) {
                    case 1:
                        OrderCommonWebActivity.startLogistics(MyOrderListActivity.this, order.getOrderID());
                        break;
                    case 3:
                        ConfirmOrderH5Act.start(MyOrderListActivity.this, order.getOrderID());
                        break;
                    case 4:
                        startActivity(new Intent(MyOrderListActivity.this, ShoppingMainWebActivity.class));
                        break;
                    case 5:
                        deleteOrder(order.getOrderID());
                        break;
                    case 6:
                        if (order.getPayStatus() == 1) {
                            OrderCommonWebActivity.startFinishedOrder(MyOrderListActivity.this, order.getOrderID(), 0);
                        } else {
                            ConfirmOrderH5Act.start(MyOrderListActivity.this, order.getOrderID());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadOrders();
    }

    @Override
    protected void reload() {
        showContent();
        loadData();
    }

    private void loadOrders() {
        new CartRequest<>(CartApi.GET_ORDER_LIST, new ResponseCallback<OrderListBean>() {
            @Override
            public void onResponse(ApiResponse<OrderListBean> response) {
                hideLoading();
                listView.refreshComplete(0);
                orders.clear();
                if (response.getData() != null) {
                    orders.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                if (orders.isEmpty()) {
                    errorView.setErrText(response.isSuccess() ? "暂无订单" : "数据加载失败");
                    showErrorView();
                } else {
                    hideErrorView();
                }
            }
        }).execute();
    }

    private void deleteOrder(String orderId) {
        CartRequest<DeleteResult> request = new CartRequest<>(CartApi.DELETE_ORDER, new ResponseCallback<DeleteResult>() {
            @Override
            public void onResponse(ApiResponse<DeleteResult> response) {
                List<DeleteResult> list = response.getData();
                if (response.isSuccess() && list != null && !list.isEmpty() && "1".equals(list.get(0).getCode())) {
                    Toast.makeText(MyOrderListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadOrders();
                } else {
                    Toast.makeText(MyOrderListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.getParams().put("orderID", orderId);
        request.execute();
    }
}
