package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.d_2;
import com.baidu.location.v;
import com.baidu.location.w;

/**
 * 启动时定位所在城市，用来选默认的法规地区
 */
public class TaxRuleChecker {

    private final v client;

    public TaxRuleChecker(Context context) {
        client = new v(context.getApplicationContext());
    }

    /** GPS是否打开 */
    public boolean isTaxRuleSet(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 设置为只要地址、定位一次，并开始定位 */
    public void init() {
        w option = new w();
        option.b(true);
        option.b("all");
        option.a("gcj02");
        option.a(0);
        client.a(option);
        client.b();
    }

    public void setListener(d_2 listener) {
        client.b(listener);
    }

    public void release() {
        client.c();
    }
}
