package com.obdera.accmobile.exam.newexam.data.local.manager;

/**
 * 做题页共享的模式：离开错题/收藏页时记下上次是否为错题模式
 */
public class ExamDataManager {

    private static boolean errorMode;

    public static void setErrorMode(boolean errorMode) {
        ExamDataManager.errorMode = errorMode;
    }
}
