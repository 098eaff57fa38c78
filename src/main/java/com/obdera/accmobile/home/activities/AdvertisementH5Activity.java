package com.obdera.accmobile.home.activities;

import com.obdera.accmobile.app.analytics.WebUrlHelper;

/**
 * 广告详情网页，地址取自 extra "h5Url"
 */
public class AdvertisementH5Activity extends WeblAcitivty {

    @Override
    protected String webUrl() {
        return WebUrlHelper.buildUrl(getIntent().getStringExtra("h5Url"));
    }
}
