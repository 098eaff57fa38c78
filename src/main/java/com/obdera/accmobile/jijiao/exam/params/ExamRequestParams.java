package com.obdera.accmobile.jijiao.exam.params;

import java.util.HashMap;
import java.util.Map;

public class ExamRequestParams {

    /** The given parameters (none for null) plus the ones every exam request carries. */
    public static Map<String, String> buildParams(Map<String, String> base) {
        Map<String, String> params = base == null ? new HashMap<String, String>() : new HashMap<>(base);
        params.put("platformSource", "1");
        return params;
    }
}
