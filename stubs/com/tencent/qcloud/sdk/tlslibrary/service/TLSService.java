// Stand-in for the Tencent TLS sign-in library (com.tencent.qcloud.sdk.tlslibrary), not served by a registry: no
// TLS server here, so no account is remembered and every identifier needs a login.
package com.tencent.qcloud.sdk.tlslibrary.service;

public class TLSService {
    private static final TLSService INSTANCE = new TLSService();

    public static TLSService getInstance() {
        return INSTANCE;
    }

    public boolean needLogin(String identifier) {
        return true;
    }

    public String getLastUserIdentifier() {
        return null;
    }

    public String getUserSig(String identifier) {
        return null;
    }
}
