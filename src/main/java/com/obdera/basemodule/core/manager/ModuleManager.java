package com.obdera.basemodule.core.manager;

/**
 * 记录当前使用的模块，未设置时为null
 */
public class ModuleManager {

    private static String current;

    public static String getCurrent() {
        return current;
    }

    public static void setCurrent(String module) {
        current = module;
    }
}
