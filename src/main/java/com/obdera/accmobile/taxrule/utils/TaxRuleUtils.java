package com.obdera.accmobile.taxrule.utils;

import com.obdera.accmobile.app.settings.AppPreferences;

/**
 * 还没有搜索过法规时，搜索地区默认为定位到的城市
 */
public class TaxRuleUtils {

    public static void init() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.getAreaId().length() == 0) {
            preferences.setSearchLocationName(preferences.getLocationCityName());
            preferences.setSearchLocationNameId(preferences.getLocationCityNameId());
        }
    }
}
