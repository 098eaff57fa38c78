/*
 * Edits the pickup contact (name and phone) for an order, optionally filling the phone from a
 * contact picked on the device. start and startWithTagUrl put the extras that initData reads, and
 * loadData fills the fields with them. Save checks the network, the name and the phone format.
 * When payedOrderApplyInvoice is "1" it finishes locally; otherwise it saves through CartRequest
 * and finishes only on result code "1". finishWithResult posts on the tag
 * "shopping_curstomer_pick_up" either a RetPostHisPickUpEntity (typeFlag "1") or a tag URL string.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ToastUtils;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.bean.PickUpResult;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 订单编辑收货人
 */
public class CustomerPickUpActivity extends BaseModelActivity implements View.OnClickListener {

    private String mobile;
    /**
     * Set only through startWithTagUrl; when empty, the string event carries "success" in its
     * place.
     */
    private String tagUrl;

    private TextView saveText;
    private ImageView pickContactButton;
    private EditText nameEditText;
    private EditText phoneEditText;
    /**
     * Read from the "orderID" extra, which start fills from its first parameter.
     */
    private String orderId;
    private String fullName;
    /**
     * "1" makes finishWithResult post an entity instead of a string.
     */
    private String typeFlag;
    /**
     * "1" skips the server save on the save button.
     */
    private String payedOrderApplyInvoice;

    /**
     * Parameter order matters: the first value becomes orderID, the second payedOrderApplyInvoice,
     * the third typeFlag, the fourth mobile and the fifth fullName.
     */
    public static void start(String state, String hasFapiao, String typeState, String phone, String naem, Context context) {
        Intent intent = new Intent(context, CustomerPickUpActivity.class);
        intent.putExtra("mobile", phone);
        intent.putExtra("orderID", state);
        intent.putExtra("typeFlag", typeState);
        intent.putExtra("fullName", naem);
        intent.putExtra("payedOrderApplyInvoice", hasFapiao);
        context.startActivity(intent);

    }

    /**
     * Same mapping as start, with the extra url stored as tagUrl.
     */
    public static void startWithTagUrl(String state, String hasFapiao, String typeState, String phone, String naem, Context context, String url) {
        Intent intent = new Intent(context, CustomerPickUpActivity.class);
        intent.putExtra("mobile", phone);
        intent.putExtra("tagUrl", url);
        intent.putExtra("orderID", state);
        intent.putExtra("typeFlag", typeState);
        intent.putExtra("fullName", naem);
        intent.putExtra("payedOrderApplyInvoice", hasFapiao);
        context.startActivity(intent);

    }

    /**
     * Uses the decor view's window token; called on save just before the screen may finish.
     */
    protected void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts the result on the EventBus tag that the caller listens to, then closes. The postHisId
     * argument is "" on the local path and the server value after a save.
     */
    private void finishWithResult(String fullName, String mobile, String postHisId) {
        // tagUrl为空时给一个默认值
        String sendTagUrl = tagUrl;
        if(TextUtils.isEmpty(tagUrl)){
            sendTagUrl = "success";
        }

        if ("1".equals(typeFlag)) {
            RetPostHisPickUpEntity entity = new RetPostHisPickUpEntity();
            // The entity gets the raw tagUrl, which can be empty, while only the string event uses
            // the "success" default; addressType and payedOrderApplyInvoice are set to fixed
            // values.
            entity.setTagUrl(tagUrl);
            entity.setAddressType("2");
            entity.setPayedOrderApplyInvoice("1");
            entity.setFullName(fullName);
            entity.setMobile(mobile);
            entity.setPostHisId(postHisId);
            EventBus.getDefault().post(entity, "shopping_curstomer_pick_up");
        } else {
            EventBus.getDefault().post(sendTagUrl, "shopping_curstomer_pick_up");
        }

        finish();
    }

    @Override
    protected void initWidgets() {
        pickContactButton = (ImageView)findViewById(R.id.iv_add_phone);
        saveText = (TextView)findViewById(R.id.tv_add_save);
        nameEditText = (EditText)findViewById(R.id.et_add_name);
        phoneEditText = (EditText)findViewById(R.id.et_add_phone);
    }

    /**
     * Opens the system contact picker with request code 0; onActivityResult reads the result
     * without checking that code.
     */
    public void pickContact() {
        Intent intent1 = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent1, 0);
    }
    @Override
    protected void initListeners() {
        saveText.setOnClickListener(this);
        pickContactButton.setOnClickListener(this);
        // The titleBar comes from the base class and gets its text and back-button listener here.
        titleBar.getTitleView().setText("编辑收货人");
        titleBar.getLeftButton().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            tagUrl = intent.getStringExtra("tagUrl");
            orderId = intent.getStringExtra("orderID");
            fullName = intent.getStringExtra("fullName");
            typeFlag = intent.getStringExtra("typeFlag");
            payedOrderApplyInvoice = intent.getStringExtra("payedOrderApplyInvoice");
        }

    }

    /**
     * On RESULT_OK, reads the picked contact's _ID, then queries the phone table for rows with
     * that contact ID. Each number has its spaces removed and is written into the phone field, so
     * with several numbers the last one is kept. Any exception is printed and leaves the field as
     * it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Cursor cursor;
        String contactId;
        String phone;
        try {
            if (Activity.RESULT_OK == resultCode) {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = intent.getData();
                cursor = managedQuery(contactData, null, null, null, null);
                // An empty cursor for the picked contact is reported as having no permission to
                // read contacts.
                if (!cursor.moveToFirst()) {
                    Toast.makeText(context, "暂无权限读取通讯录",
                            Toast.LENGTH_SHORT).show();
                } else {
                    cursor.moveToFirst();
                    contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phones = reContentResolverol.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[]{contactId}, null);

                    try {
                        while (phones.moveToNext()) {
                            phone = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phone = phone.replace(" ", "");
                            phoneEditText.setText(phone);
                        }
                    } finally {
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.bar_left_btn:
                super.onBackPressed();
                break;
            case R.id.iv_add_phone:
                pickContact();
                break;
            case R.id.tv_add_save:
                // The checks run in this order: network, non-empty name, non-empty phone, phone
                // format. The first failure shows a toast and leaves the switch.
                if (!NetworkUtil.isConnected(this)) {
                    Toast.makeText(context, "请连接网络",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                final String fullName = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(fullName)) {
                    Toast.makeText(context, "请输入用户名",
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                final String mobile = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(this, "请输入手机号");
                    break;
                }

                // Spaces are removed only for the format check; the mobile that is sent and posted
                // is only trimmed at its ends.
                if (!LoginHelper.isPhoneNumber(mobile.replace(" ", ""))) {
                    Toast.makeText(context, "请输入正确手机号",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                hideKeyboard();

                // This path skips the server, so postHisId is empty.
                if ("1".equals(payedOrderApplyInvoice)) {
                    finishWithResult(fullName, mobile, "");
                } else {
                    RequestParams requestParams = CartApi.SAVE_CURSTERMER_PICKUP;
                    requestParams.addParam("fullName", fullName);
                    requestParams.addParam("mobile", mobile);
                    requestParams.addParam("orderID", orderId);
                    CartRequest<PickUpResult> cartRequest = new CartRequest(requestParams,
                            new ResponseCallback() {
                                @Override
                                public void onResult(ApiResponse apiResponse) {
                                    if (apiResponse.isSuccess())  {
                                        List<PickUpResult> presults = apiResponse.getData();
                                        if(presults != null && presults.size() > 0){
                                            PickUpResult pickUpResult = presults.get(0);
                                            // Finishes only when the result code is "1", but the
                                            // server's msg is shown as a toast in either case.
                                            if ("1".equals(pickUpResult.getCode())) {
                                                finishWithResult(fullName, mobile, pickUpResult.getPostHisId());
                                            }
                                            Toast.makeText(CustomerPickUpActivity.this, pickUpResult.getMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(CustomerPickUpActivity.this, "保存失败，请重试",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(CustomerPickUpActivity.this, "保存失败，请重试",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 1);
                    cartRequest.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prefills the fields from the extras; missing or empty values leave a field blank.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(mobile)) {
            phoneEditText.setText(mobile);
        }
        if (!TextUtils.isEmpty(fullName)) {
            nameEditText.setText(fullName);
        }
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_customer_pickup);
    }
}
