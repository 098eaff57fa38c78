package com.obdera.accmobile.exam.util;

import com.obdera.accmobile.app.ui.ModelApplication;

/**
 * 在没有 Context 的地方读取资源
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return ModelApplication.getAppContext().getString(resId);
    }
}
