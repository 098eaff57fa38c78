package com.obdera.pay.wechat;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商品的微信支付：参数为接口地址、签名密钥、商品id、金额、支付类型
 */
public class WXPayTask extends WxPayTask {

    public WXPayTask(Context context, String wxAppId, PayCallback callback) {
        super(context, wxAppId, callback);
    }

    @Override
    protected Map<String, String> buildParams(String[] params) {
        return productParams(params);
    }

    public static Map<String, String> productParams(String[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        String[] names = {"bankID", "totalFee", "payType"};
        for (int i = 0; i < names.length && i + 2 < params.length; i++) {
            map.put(names[i], params[i + 2] == null ? "" : params[i + 2]);
        }
        return map;
    }
}
