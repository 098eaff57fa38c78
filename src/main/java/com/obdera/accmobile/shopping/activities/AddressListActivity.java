package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.bean.MailAddressItem;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址：点一条地址即选中它交回订单页（规则同 AddressEditActivity.returnResult），
 * 长按编辑，底部按钮新增
 */
public class AddressListActivity extends BaseModelActivity {

    private final List<MailAddressItem> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private String orderId;
    private String postHisId;
    private String tagUrl;
    private int typeFlag;
    private int postType;

    public static void start(Context context, String orderId, String postHisId, int typeFlag) {
        startWithTag(context, orderId, postHisId, typeFlag, 0, null);
    }

    public static void startWithTag(Context context, String orderId, String postHisId, int typeFlag, int postType, String tagUrl) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("postHisId", postHisId);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("postType", postType);
        intent.putExtra("tagUrl", tagUrl);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button add = new Button(this);
        add.setText("新增收货地址");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressEditActivity.startWithTag(AddressListActivity.this, orderId, postHisId, typeFlag, postType, tagUrl);
                finish();
            }
        });
        root.addView(add);
        setContentView(root);
    }

    @Override
    protected void readIntent() {
        orderId = getIntent().getStringExtra("orderID");
        postHisId = getIntent().getStringExtra("postHisId");
        typeFlag = getIntent().getIntExtra("typeFlag", 2);
        postType = getIntent().getIntExtra("postType", 0);
        tagUrl = getIntent().getStringExtra("tagUrl");
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("收货地址");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MailAddressItem item = addresses.get(position);
                if (typeFlag == 1 || postType == 1) {
                    item.setTagUrl(tagUrl);
                    EventBus.getDefault().post(item, "shopping_MailAddress");
                } else if (typeFlag == 0) {
                    EventBus.getDefault().post(TextUtils.isEmpty(tagUrl) ? "success" : tagUrl, "shopping_MailAddress");
                }
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddressListActivity.this, AddressEditActivity.class);
                intent.putExtra("MailAddress", addresses.get(position));
                intent.putExtra("orderID", orderId);
                intent.putExtra("typeFlag", typeFlag);
                intent.putExtra("postType", postType);
                intent.putExtra("tagUrl", tagUrl);
                startActivity(intent);
                finish();
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        CartRequest<MailAddressItem> request = new CartRequest<>(CartApi.GET_ADDRESS_LIST, new ResponseCallback<MailAddressItem>() {
            @Override
            public void onResponse(ApiResponse<MailAddressItem> response) {
                hideLoading();
                addresses.clear();
                adapter.clear();
                if (response.getData() != null) {
                    for (MailAddressItem item : response.getData()) {
                        addresses.add(item);
                        adapter.add(item.getFullName() + "  " + item.getMobile() + "\n" + item.getProvince()
                                + item.getCity() + item.getArea() + item.getAddress());
                    }
                }
                if (addresses.isEmpty()) {
                    errorView.setErrText(response.isSuccess() ? "暂无收货地址" : "数据加载失败");
                    showErrorView();
                }
            }
        });
        request.getParams().put("orderID", orderId == null ? "" : orderId);
        request.execute();
    }

    @Override
    protected void reload() {
        showContent();
        loadData();
    }
}
