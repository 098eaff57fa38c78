package com.obdera.accmobile.taxrule.utils;

import android.content.Context;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;

/**
 * 保存定位到的城市及其法规地区 id；空城市记为全国
 */
public class TaxRuleUtil {

    public static void save(Context context, String city) {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setLocationCityName(city);
        preferences.setLocationCityNameId(LocalTaxRuleData.getInstance().getAreaId(city));
    }
}
