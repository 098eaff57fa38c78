/*
 * Implements AccountPayment.PayCallback: it requests the account-pay URL on the app-wide Volley
 * queue and reports success or failure. The body is parsed as JSON only if it is non-empty and
 * contains the text "code". A code of "1" calls onSuccess. A different code, a parse error, a
 * missing or empty body or a network error each call onFailure, once per request.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.StringUtil;
import com.obdera.pay.channel.AccountPayment;

import org.json.JSONObject;

public class AccountPayRequester implements AccountPayment.PayCallback {


	private String userToken;
	private Context context;

	public AccountPayRequester(String userToken, Context context) {
		super();
		this.userToken = userToken;
		this.context = context;
	}

	/**
	 *  查询账户支付是否成功，code 为 1 时回调成功
	 * @param callback 支付结果回调
     */
	@Override
	public void pay(final AccountPayment.PayResultCallback callback) {
		// No parameters are added here; the URL is whatever ApiManager builds for
		// OrderH5Page.AccountPay.
		String url = ApiManager.getInstance().getUrl(OrderH5Page.AccountPay);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The substring test is a cheap filter before parsing; a body such as "code" that
				// is not JSON still reaches the catch and fails.
				if(StringUtil.isNotEmpty(response) && response.contains("code")){
					try{
						JSONObject obj = new JSONObject(response);
						if("1".equals(obj.getString("code"))){
							callback.onSuccess();
						}else{
							callback.onFailure();
						}
					}catch(Exception e){
						callback.onFailure();
					}
				}else{
					callback.onFailure();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				callback.onFailure();
			}
		});
		// Volley delivers the response and error listeners after the request finishes; pay itself
		// returns at once.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
