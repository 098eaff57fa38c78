package com.obdera.accmobile.jijiao.net.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Interfaces of the continuing-education server. The address of each is the "JIJIAO_API"
 * address followed by the path the configuration keeps under the constant's name. Each constant
 * is one shared instance: the parameters put on it stay until they are put again.
 */
public enum ApiAction implements RequestParams {
    /** Log in with the school's uid: uid, driverId. */
    JIXULOGIN,
    /** Add the school's member to an area: areaId, memberId, uid. */
    ADD_USER,
    /** The columns of the continuing-education home page. */
    GET_ESSEL_DISPLAY_ITEM,
    /** What the user still has to do before studying: userId. */
    GET_USERSTATE,
    /** The functions open to the user: agentID, userId. */
    GET_PERMISSIONS,
    /** Web pages: registration, and the pages the user state sends to. */
    REGISTER,
    ISNEEDALLUSERINFO,
    NEEDBUYSTUDY,
    NEEDREPLACEDEFAULTST,
    NEEDSELCOURSE;

    private final Map<String, String> params = new HashMap<>();

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
