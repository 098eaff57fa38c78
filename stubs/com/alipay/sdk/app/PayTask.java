// Stand-in for the Alipay SDK (com.alipay.sdk), not served by a registry; this device has no Alipay: nothing is paid.
// fetchOrderInfoFromH5PayUrl finds no order to take over (the page goes on in the web view); h5Pay answers
// "6001" (cancelled by the user), with no return URL.
package com.alipay.sdk.app;

import android.app.Activity;
import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
