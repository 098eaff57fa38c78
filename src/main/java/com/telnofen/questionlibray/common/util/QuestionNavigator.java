package com.telnofen.questionlibray.common.util;

import android.content.Context;

import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;

/**
 * App 进入问答模块的入口：登录状态的交接与各页面的打开
 */
public class QuestionNavigator {

    public static void setup(String userId) {
        UserIdHelper.setUserId(userId);
    }

    public static void init(String userId) {
        UserIdHelper.setUserId(userId);
    }

    public static void setUid(String userId) {
        UserIdHelper.setUserId(userId);
    }

    public static void setUserId(String userId) {
        UserIdHelper.setUserId(userId);
    }

    /** 退出登录 */
    public static void reset() {
        CacheHelper.reset();
    }

    /** 问答首页；userId 为空时以游客身份打开 */
    public static void open(Context context, String userId) {
        start(context, userId, 0);
    }

    /** 问答首页的第 tab 个页签 */
    public static void start(Context context, String userId, int tab) {
        UserIdHelper.setUserId(userId);
        FaqDetailActivity.open(context, "/home", "tab", String.valueOf(tab));
    }

    public static void openQuestions(Context context, int type, String userId) {
        openMine(context, "/mine/questions", type, userId);
    }

    public static void openMyQuestions(Context context, int type, String userId) {
        openMine(context, "/mine/questions", type, userId);
    }

    public static void openMyAnswers(Context context, int type, String userId) {
        openMine(context, "/mine/answers", type, userId);
    }

    public static void openMyFans(Context context, int type, String userId) {
        openMine(context, "/mine/fans", type, userId);
    }

    public static void openQuestionDetail(Context context, String questionId, String userId) {
        UserIdHelper.setUserId(userId);
        FaqDetailActivity.start(context, questionId);
    }

    private static void openMine(Context context, String path, int type, String userId) {
        UserIdHelper.setUserId(userId);
        FaqDetailActivity.open(context, path, "type", String.valueOf(type));
    }
}
