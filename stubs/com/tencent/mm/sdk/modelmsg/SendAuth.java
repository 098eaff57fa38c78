// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not served by a registry; this device has no WeChat.
// Resp(bundle) reads what WeChat would put in its callback; with nothing there the sign-in counts as cancelled.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp(Bundle bundle) {
            errCode = bundle == null ? ErrCode.ERR_USER_CANCEL
                    : bundle.getInt("_wxapi_baseresp_errcode", ErrCode.ERR_USER_CANCEL);
            code = bundle == null ? null : bundle.getString("_wxapi_sendauth_resp_token");
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
