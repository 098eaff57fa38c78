/*
 * Implements UnionPayment.UnionPayCallback in two steps that must run in order. pay creates a
 * UnionPay order from the order id and amount, passes the returned tranNum to onSuccess and stores
 * exterNalId in externalId. notifyPayment then sends that stored externalId to the notify URL.
 * Until a pay response with code "1" arrives, externalId is still null.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.api.RequestApi;
import com.obdera.framework.util.StringUtil;
import com.obdera.pay.channel.UnionPayment;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayRequester implements UnionPayment.UnionPayCallback {

	private Context context;
	private String userId;
	private String orderId;
	private String payMoney;
	/**
	 * Written only by pay when the code is "1" and read by notifyPayment; it is shared state
	 * between the two requests.
	 */
	protected String externalId;

	public UnionPayRequester(Context context, String userId, String orderId,String payMoney) {
		super();
		this.userId = userId;
		this.orderId = orderId;
		this.payMoney=payMoney;
		this.context = context;
	}
/**
 * 创建银联订单，成功时回调 tranNum
 */
	@Override
	public void pay(final UnionPayment.UnionPayResultCallback callback) {
		RequestApi builder= OrderH5Page.UnionPay;
		builder.addParam("orderID", orderId);
		builder.addParam("payMoney",payMoney);
		String url = ApiManager.getInstance().getUrl(builder);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (StringUtil.isNotEmpty(response)) {
					// tranNum stays null unless the code is "1". For "-9" and "-1" a toast is
					// shown, and for any other code nothing is shown, but onSuccess is still
					// reached with null, so callers must handle a null tranNum.
					String tranNum=null;
					try {
						JSONObject arg0=new JSONObject(response);
						// trim lets a code with surrounding whitespace, such as " 1 ", still
						// match.
						String code = arg0.getString("code").trim();
						if ("1".equals(code)) {
							// optString gives "" instead of throwing when tranNum or exterNalId is
							// absent.
							tranNum = arg0.optString("tranNum", "");
							externalId = arg0.optString("exterNalId", "");
						}else if("-9".equals(code)){
							Toast.makeText(context, "登陆信息过期,请重新登陆!", Toast.LENGTH_LONG).show();
						}
						else if("-1".equals(code)){
							Toast.makeText(context, "对外订单失败!", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException arg0) {
						callback.onFailure();
						// The return keeps a parse failure from also reaching onSuccess.
						return;
					}
					callback.onSuccess(tranNum);
				} else {
					callback.onFailure();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				callback.onFailure();
			}
		});
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void notifyPayment(final UnionPayment.UnionPayResultCallback callback) {
		RequestApi builder= OrderH5Page.UnionNotifyNew;
		builder.addParam("exterNalId", externalId);

		String url = ApiManager.getInstance().getUrl(builder);
		// The method is given as GET explicitly; the only parameter is exterNalId, added to
		// OrderH5Page.UnionNotifyNew.
		StringRequest request = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
			/**
			 *  无论校验结果如何，最后都会回调 onNotifySuccess
			 */
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					if ("1".equals(obj.getString("code"))) {
							callback.onNotifySuccess();
					} else {
						callback.onNotifyFailure();
					}
				} catch (JSONException arg) {
					callback.onNotifyFailure();
				}
				callback.onNotifySuccess();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network error gives only onNotifyFailure.
				callback.onNotifyFailure();
			}
		});
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
