/*
 * Implements AliPayment.AliPayCallback by fetching a signed Alipay order string from the server.
 * pay adds the total fee, the payment type and the installment count as parameters, requests the
 * resulting URL and passes the body through parseResponse. A code of "1" hands signBack to
 * onSuccess; anything else calls onFailure. The URL, the response and any error are logged at
 * verbose level under the tag "Alipay".
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.api.RequestApi;
import com.obdera.pay.alipay.AliPayment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayRequester implements AliPayment.AliPayCallback {
	private Context context;
	private String totalFee;
	private String installmentNum;
	/**
	 * Sent as the "type" parameter in decimal, so a payType of 2 becomes "2".
	 */
	private int payType = 0;

	/**
	 *
	 * @param installmentNum    分期数
     * @param totalFee  支付金额
     */
	public AliPayRequester(Context context, String installmentNum, String totalFee,int payType) {
		this.installmentNum = installmentNum;
		this.totalFee = totalFee;
		this.context = context;
		this.payType=payType;
	}

	/**
	 * 解析签名接口的返回
	 * @param response
	 *    code 为 1 时取出 signBack 签名，否则 code 记为 0
     */
	private Map<String, String> parseResponse(String response) {
		Map<String, String> map = new HashMap<>();
		JSONObject jsb;
		// A null response returns an empty map, so map.get("code") is null and pay reports
		// failure.
		if (response != null) {
			try {
				jsb = new JSONObject(response);
				String code = jsb.getString("code");
				if ("1".equals(code)) {
					map.put("code", "1");
					// If signBack is missing, getString throws; the catch then overwrites the "1"
					// already stored with "0", so the result is a failure.
					map.put("signBack", jsb.getString("signBack"));
				} else {
					map.put("code", "0");
				}
			} catch (JSONException e) {
				map.put("code", "0");
			}
		}
		return map;
	}

	@Override
	public void pay(final AliPayment.AliPayResultCallback callback) {
		// addParam is called on the RequestApi object held by OrderH5Page.AilPay itself, not on a
		// copy, before getUrl builds the string.
		RequestApi builder= OrderH5Page.AilPay;
		builder.addParam("totalFee", totalFee);
		builder.addParam("type", String.valueOf(payType));
		builder.addParam("hbFqNum", installmentNum);
		String url = ApiManager.getInstance().getUrl(builder);

		Log.v("Alipay", url == null ? "" : url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.v("Alipay", response == null ? "" : response);
				Map<String, String> map = parseResponse(response);
				if ("1".equals(map.get("code"))) {
					String orderInfo = map.get("signBack");
					callback.onSuccess(orderInfo);
				} else {
					callback.onFailure();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A null error is logged as "err"; the callback fails either way.
				Log.v("Alipay", arg0 == null ? "err" : arg0.toString());
				callback.onFailure();
			}
		});
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
