package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.bean.SendWayItem;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择邮寄方式：列出订单可用的方式和运费，选中的交回订单页（flag 为 1 时交回方式本身，否则只通知刷新）
 */
public class MailTypeActivity extends BaseModelActivity {

    private final List<SendWayItem> sendWays = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private int flag;

    public static void start(Context context, String orderId, String sendTypeId, int flag, String isInvoice, String postHisId) {
        Intent intent = new Intent(context, MailTypeActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("sendTypeID", sendTypeId);
        intent.putExtra("flag", flag);
        intent.putExtra("isInvoice", isInvoice);
        intent.putExtra("postHisID", postHisId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(listView);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("邮寄方式");
        flag = getIntent().getIntExtra("flag", 0);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag == 1) {
                    EventBus.getDefault().post(sendWays.get(position), "shopping_Mail_type");
                } else {
                    EventBus.getDefault().post("success", "shopping_Mail_type");
                }
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        final String current = getIntent().getStringExtra("sendTypeID");
        CartRequest<SendWayItem> request = new CartRequest<>(CartApi.GET_SEND_WAY, new ResponseCallback<SendWayItem>() {
            @Override
            public void onResponse(ApiResponse<SendWayItem> response) {
                hideLoading();
                sendWays.clear();
                adapter.clear();
                if (response.getData() != null) {
                    sendWays.addAll(response.getData());
                }
                for (int i = 0; i < sendWays.size(); i++) {
                    SendWayItem item = sendWays.get(i);
                    adapter.add(item.getSendTypeName() + "  运费￥" + item.getMoney());
                    if (item.getSendTypeId() != null && item.getSendTypeId().equals(current)) {
                        listView.setItemChecked(i, true);
                    }
                }
                if (sendWays.isEmpty()) {
                    errorView.setErrText(response.isSuccess() ? "暂无可选的邮寄方式" : "数据加载失败");
                    showErrorView();
                }
            }
        });
        request.getParams().put("orderID", getIntent().getStringExtra("orderID"));
        request.getParams().put("isInvoice", getIntent().getStringExtra("isInvoice"));
        request.getParams().put("postHisID", getIntent().getStringExtra("postHisID"));
        request.execute();
    }

    @Override
    protected void reload() {
        showContent();
        loadData();
    }
}
