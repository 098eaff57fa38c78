/*
 * Runs a form for adding, editing or deleting a mailing address and sends the result to the
 * server, then reports the outcome over EventBus and closes. The base activity hooks share state:
 * initLayout reads the intent extras, including an optional serialized "MailAddress", findViews
 * binds the widgets and fills them through populateFields, initDefaults sets isDefault, and
 * setListeners wires the clicks. The string fields below hold the form values that submitAddress
 * sends. onClick sets the request type before submitAddress runs, and returnResult chooses what to
 * post from typeFlag and postType.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.view.ContentDialog;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.accmobile.personal.view.TopicSelectDialog;
import com.obdera.accmobile.personal.view.area.AreaData;
import com.obdera.accmobile.shopping.bean.MailAddressItem;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.net.task.StringTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 地址添加和编辑页面
 * 
 */
public class AddressEditActivity extends BaseModelActivity implements
		View.OnClickListener {

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText detailEdit;
	private ImageView phoneIcon;
	private TextView areaSelectText;
	private TextView saveButton;
	private TextView areaText;
	private CheckBox defaultCheckBox;
	private RelativeLayout saveLayout;
	/**
	 * Read from the "postType" extra, which is 0 when absent; a value of 1 makes returnResult post
	 * the full address item whatever typeFlag is.
	 */
	private int postType;
	/**
	 * Request type sent to the server; onClick sets "1" when the right button adds, "2" for the
	 * save button and "3" before the delete dialog, and submitAddress skips every check but the
	 * phone check for "3".
	 */
	private String type = "1"; // 默认添加地址

	private String postHisId = ""; // 用户地址ID
	private String fullName = ""; // 用户名
	private String mobile = ""; // 电话号码
	private String province = ""; // 省名称
	private String provinceId = ""; // 省id
	private String city = ""; // 市名称
	private String cityId = ""; // 市id
	private String area = ""; // 区名称
	private String areaId = ""; // 区id
	private String address = ""; // 详细地址
	private String street = "";
	/**
	 * Set by initDefaults, which uses the edited address's value or "0", and afterwards by the
	 * checkbox listener; it is sent unchanged as the "isDefault" parameter.
	 */
	private String isDefault; // 是否默认地址，"1"是，"0"否
	private MailAddressItem mailAddress;
	private String orderId;
	private String tagUrl;
	/**
	 * Read from the "typeFlag" extra, which is 2 when absent; returnResult posts only for 0 or 1,
	 * so 2 just closes the page.
	 */
	private int typeFlag;
	private RequestParams requestParams;

	/**
	 * Sends no "MailAddress" or "postType" extra, so the page opens in add mode with postType 0.
	 */
	public static void start(Context context, String orderId,String postHisId ,int typeFlag) {
		Intent in = new Intent(context, AddressEditActivity.class);
		in.putExtra("orderID", orderId);
		in.putExtra("typeFlag", typeFlag);
		in.putExtra("postHisId", postHisId);
		context.startActivity(in);
	}

	/**
	 * Same as start but also passes tagUrl and postType, which returnResult uses to choose the
	 * EventBus payload.
	 */
	public static void startWithTag(Context context, String orderId, String postHisId ,int typeFlag,int postType ,String tagUrl) {
		Intent in = new Intent(context, AddressEditActivity.class);
		in.putExtra("orderID", orderId);
		in.putExtra("tagUrl", tagUrl);
		in.putExtra("postType", postType);
		in.putExtra("typeFlag", typeFlag);
		in.putExtra("postHisId", postHisId);
		context.startActivity(in);
	}

	/**
	 * Posts under the "shopping_MailAddress" tag, then always finishes. With typeFlag 1 or
	 * postType 1 it posts the item carrying tagUrl; with typeFlag 0 it posts tagUrl, or "success"
	 * when tagUrl is empty. For example, typeFlag 0 with no tagUrl posts "success". A null item or
	 * any other flag combination posts nothing.
	 */
	private void returnResult(MailAddressItem item) {
		if(item!=null) {
			String string = TextUtils.isEmpty(tagUrl)?"success":tagUrl;
			if (typeFlag == 1 || postType == 1) {
				item.setTagUrl(tagUrl);
				EventBus.getDefault().post(item,"shopping_MailAddress");
			} else if (typeFlag == 0) {
				EventBus.getDefault().post(string,"shopping_MailAddress");
			}
		}
		finish();
	}

	/**
	 * With no address the page is in add mode and the right button saves. Otherwise the right
	 * button deletes, and the address values are copied into the fields so a save sends them even
	 * if the area is never picked again; street is not copied and stays empty.
	 */
	private void populateFields() {
		if (mailAddress == null) {
			titleBar.getRightButton().setText("保存");
			titleBar.getTitleView().setText("添加新地址");
			saveLayout.setVisibility(View.GONE);
			defaultCheckBox.setChecked(false);
		} else if (mailAddress != null) {
			titleBar.getRightButton().setText("删除");
			titleBar.getTitleView().setText("编辑地址");
			saveLayout.setVisibility(View.VISIBLE);
			try {
				postHisId = mailAddress.getPostHisId();
				fullName = mailAddress.getFullName();
				mobile = mailAddress.getMobile();

				province = mailAddress.getProvince();
				provinceId = mailAddress.getProvinceId();
				city = mailAddress.getCity();
				cityId = mailAddress.getCityId();
				area = mailAddress.getArea();
				areaId = mailAddress.getAreaId();
				address = mailAddress.getAddress();

				nameEdit.setText(mailAddress.getFullName());
				phoneEdit.setText(mailAddress.getMobile());
				areaSelectText.setText(mailAddress.getProvince()
						+ mailAddress.getCity() + mailAddress.getArea());
				areaSelectText.setTextColor(context.getResources().getColor(
						R.color.text_black1_color));
				detailEdit.setText(mailAddress.getAddress());

				// isDefault comes from initDefaults, so this relies on that hook having run first;
				// any exception here is caught, and the checkbox then keeps its state.
				if (isDefault.equals("1")) {
					defaultCheckBox.setChecked(true);
				} else {
					defaultCheckBox.setChecked(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks run in order and the first failure shows a toast and stops. The phone check applies
	 * to every type, delete included, and is made with the spaces removed.
	 */
	private void submitAddress() {
		fullName = "" + nameEdit.getText().toString().trim();
		mobile = "" + phoneEdit.getText().toString().trim();
		address = "" + detailEdit.getText().toString().trim();
		if (!LoginHelper.isValidPhone(mobile.replace(" ", ""))) {
			Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
		} else if (fullName.length() == 0 && !type.equals("3")) {
			Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (mobile.length() == 0 && !type.equals("3")) {
			Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
		} else if ((area.length() == 0 || area.equals("请选择")) && !type.equals("3")) {
			Toast.makeText(context, "选择地区", Toast.LENGTH_SHORT).show();
		}  else if (address.length() == 0 && !type.equals("3")) {
			Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
		} else {
			// Every type sends the same field set, and postHisId identifies the record to update
			// or delete.
			requestParams = OrderH5Page.MEMPOSTINFO;
			requestParams.put("address",address);
			requestParams.put("area",area );
			requestParams.put("areaID",areaId );
			requestParams.put("city",city);
			requestParams.put("cityID",cityId );
			requestParams.put("province", province);
			requestParams.put("provinceID", provinceId);
			requestParams.put("fullName",fullName );
			requestParams.put("isDefault",isDefault );
			requestParams.put("mobile", mobile.replace(" ", ""));
			requestParams.put("postHisId", postHisId);
			requestParams.put("street", street);
			requestParams.put("type", type);
			requestParams.put("orderID", orderId);

			new StringTask(1, ApiManager.getInstance().buildUrl(requestParams), ApiManager.getInstance().buildParams(requestParams)){
				@Override
				public void onSuccess(String result) {
					Logger.info(logTag, "" + result);
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						int code = jsonObject.optInt("code");
						String msg = jsonObject.optString("msg");
						JSONObject postInfoObj = jsonObject.optJSONObject("shopMemPostInfoObj");
						// On code 1 a returned address object becomes an item with four fields for
						// returnResult. Without that object the page closes without posting. Any
						// other code shows the server message and leaves the page open.
						if (code == 1) {
							if (postInfoObj != null) {
								showMessage(msg);
								MailAddressItem addressItem = new MailAddressItem();
								addressItem.setPostHisId(postInfoObj.optString("postHisID"));
								addressItem.setMobile(postInfoObj.optString("mobile"));
								addressItem.setFullAddress(postInfoObj.optString("fullAddress"));
								addressItem.setFullName(postInfoObj.optString("fullName"));
								returnResult(addressItem);
							} else {
								returnResult(null);
							}
						} else {
							showMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage("操作失败");
					}

				}

				@Override
				public void onFailure(String error) {
					Logger.info(logTag, "" + error);
					try {
						JSONObject jsonObject = new JSONObject(error.toString());
						jsonObject.optInt("code");
						String msg = jsonObject.optString("msg");
						showMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage("操作失败");
					}
				}
			}.execute();
		}
	}

	private void showAreaPicker() {
		// The dialog is shown before its listener is attached, and a null selection leaves every
		// field unchanged.
		TopicSelectDialog topicSelectDialog = new TopicSelectDialog(this);
		topicSelectDialog.show();
		topicSelectDialog.setItemClickListener2(new ContentDialog.EmptyCallback<AreaData.AreaItem>() {
			@Override
			public void onSelected(AreaData.AreaItem t) {
				if (t != null) {
					// Concatenating with "" turns the numeric ids into the strings the request
					// needs.
					provinceId = t.provinceId + "";
					province = t.provinceName;
					cityId = t.cityId + "";
					city = t.cityName;
					areaId = t.areaId + "";
					area = t.areaName;
					areaSelectText.setText(province + city + area);
					areaSelectText.setTextColor(context.getResources().getColor(
							R.color.text_black1_color));
				}
			}
		});
	}

	/**
	 * Title and message share one text: the title runs from 0 to title.length() at 18dp and the
	 * message from title.length()+1 to the end at 12dp. With the six-character title that gives
	 * spans 0–6 and 7–end, so the first newline at index 6 has neither span. Confirming calls
	 * submitAddress with type already set to "3" by onClick.
	 */
	private void showDeleteDialog() {
		final ExitConfirmDialog discardDialog = new ExitConfirmDialog(context);
		discardDialog.show();
		ExitConfirmDialog.ExitConfirmView view = discardDialog.getView();
		String title = "确认删除订单";
		String message = "\n\n删除后无法恢复，请谨慎操作！";
		String all = title + message;
		// 设置标题和内容的字号大小
		SpannableString ss2 = new SpannableString(all);
		ss2.setSpan(new AbsoluteSizeSpan(18, true), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(new AbsoluteSizeSpan(12, true), title.length() + 1,
				all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.messageText.setText(ss2);
		view.exitText.setText("删除");
		view.cancelText.setText("取消");
		discardDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				discardDialog.cancel();
				submitAddress();
			}
		});
	}

	/**
	 * 选择联系人
	 */
	public void pickContact() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// Uses request code 0, but onActivityResult checks only the result code.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void findViews() {
		nameEdit = (EditText) findViewById(R.id.et_add_uname);
		phoneEdit = (EditText) findViewById(R.id.et_add_phone);
		detailEdit = (EditText) findViewById(R.id.et_add_detail);
		phoneIcon = (ImageView) findViewById(R.id.iv_add_phone);
		areaSelectText = (TextView) findViewById(R.id.tv_add_area_select);
		saveButton = (TextView) findViewById(R.id.tv_add_save);
		areaText = (TextView) findViewById(R.id.et_add_area);
		defaultCheckBox = (CheckBox) findViewById(R.id.cb_add_set_default);
		saveLayout = (RelativeLayout) findViewById(R.id.rl_add_save);
		// Runs only after every widget is bound, because populateFields writes into them.
		populateFields();
	}
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	protected void initFooter() {

	}

	@Override
	protected void setListeners() {
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		areaSelectText.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Keeps isDefault as "1" or "0" in step with the checkbox, including when populateFields
		// sets it.
		defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					ViewClickTracker.onCheckedChanged(this,buttonView,isChecked);
					if (isChecked) {
						isDefault = "1";
					} else {
						isDefault = "0";
					}
				}
		});
	}

	@Override
	protected void initDefaults() {
		if (mailAddress!=null) {
			isDefault = mailAddress.getIsDefault();
		}else {
			isDefault = "0";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == Activity.RESULT_OK) {
				final ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				if (!cursor.moveToFirst()) {
					Toast.makeText(context, "暂无权限读取通讯录",
							Toast.LENGTH_SHORT).show();
				} else {
					String idResults = null;
					String phoneNumber = "";
					cursor.moveToFirst();
					idResults = cursor.getString(cursor
							.getColumnIndex(Contacts._ID));
					Cursor phones = reContentResolverol.query(
							Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
							new String[] { idResults }, null);
					// Each number overwrites the previous one, so a contact with several numbers
					// leaves the last in the field, with spaces removed.
					while (phones.moveToNext()) {
						phoneNumber = phones.getString(phones
								.getColumnIndex(Phone.NUMBER));
						phoneEdit.setText(phoneNumber.replace(" ", ""));
					}
					phones.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
			case R.id.bar_left_btn:
				finish();
				hideKeyboard();
				break;
			case R.id.iv_add_phone:
				pickContact();
				break;
			case R.id.tv_add_save:
				hideKeyboard();
				type = "2";
				submitAddress();
				break;
			case R.id.tv_add_area_select:
				showAreaPicker();
				break;
			case R.id.bar_right_btn:
				hideKeyboard();
				if (mailAddress == null) {
					type = "1";
					submitAddress();
				} else {
					type = "3";
					showDeleteDialog();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_shopping_address);
		mailAddress = (MailAddressItem) getIntent().getSerializableExtra(
				"MailAddress");
		orderId = getIntent().getStringExtra("orderID");
		tagUrl = getIntent().getStringExtra("tagUrl");
		typeFlag = getIntent().getIntExtra("typeFlag", 2);
		postType = getIntent().getIntExtra("postType", 0);
		if (orderId == null) {
			orderId = "";
		}

	}
}
