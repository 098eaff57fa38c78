/*
 * Turns push message types into screens for the message centre. Screens that need a user go
 * through a login check; when the user is not logged in, LoginHelper.startLogin(context, -1) runs
 * instead. Every intent built here adds FLAG_ACTIVITY_NEW_TASK, so the given context need not be
 * an Activity. Question notices are sent to QuestionNavigator according to their type name.
 */
package com.obdera.accmobile.jpush;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.notice.ui.MsgDetailActivity;
import com.obdera.accmobile.school.ui.MakeUpLessonActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.msgcenter.model.PushMessage;
import com.obdera.msgcenter.router.MessageRouter;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

/**
 * 页面跳转处理
 */

public class JpushMessageRouter implements MessageRouter {
    @Override
    public void openSchoolPage(Context context) {
        startIfLoggedIn(context, SchoolActivity.class);
    }

    @Override
    public void openH5Page(Context context, PushMessage message) {
        // Only the passed object is marked read; nothing is written to the database here.
        message.setReadState(1);  // 标识该条消息已读

        // 启动网页界面
        Intent intent = new Intent(context, PubH5DetailAcitivty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", message.getUrl());
        intent.putExtra("title", message.getTitle()); // 消息标题
        context.startActivity(intent);

    }


    /**
     * The shared login gate used by the school, schedule and make-up lesson routes.
     */
    public void startIfLoggedIn(Context context, Class<?> activityClass) {
        if (AppState.isLogin()) {
            Intent intent = new Intent(context, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LoginHelper.startLogin(context, -1);
        }
    }

    @Override
    public void openMessageDetail(Context context, PushMessage message) {
        message.setReadState(1);

        //跳转到消息详情
        Intent intent = new Intent(context, JMessageDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // JMessageDetailActivity.initData reads this same "msg" key back as a PushMessage.
        intent.putExtra("msg", message);
        context.startActivity(intent);
    }

    @Override
    public void openScheduleList(Context context, PushMessage message) {
        startIfLoggedIn(context, SchoolScheduleActivity.class);
    }

    @Override
    public void openMakeUpLesson(Context context, PushMessage message) {
        startIfLoggedIn(context, MakeUpLessonActivity.class);

    }

    @Override
    public void openMsgDetail(Context context, PushMessage message) {
        if (AppState.isLogin()) {
            // msgId must be decimal text. A null or non-numeric id makes parseInt throw before any
            // screen opens.
            int msgId = Integer.parseInt(message.getMsgId());
            //消息通知类型
            String chName = message.getTypeName();
            // "console_push" notices open the school page. The login state was already checked
            // above, so startIfLoggedIn starts it directly.
            if (!StringUtil.isEmpty(chName) && "console_push".equals(chName) ) {
                startIfLoggedIn(context, SchoolActivity.class);
            }else{
                Intent intent = new Intent(context, MsgDetailActivity.class);
                intent.putExtra("id", msgId);
                intent.putExtra("type", chName);
                //设置是新启的任务栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            LoginHelper.startLogin(context, -1);
        }
    }

    @Override
    public void openQuestionNotice(Context context, PushMessage message) {

        String name = message.getTypeName();
        String questionId = message.getQuestionId();
        // Switching on a String requires typeName to be non-null.
        switch (name){

            /* 我的问答消息提醒 */
            //谁回答了我的问题(问答已收到)
            case "someone_answered_your_question":
            //谁向你发起了付费问答
            case "someone_initiate_a_pay_question_to_you":
                if(AppState.isLogin()) {
                    QuestionNavigator.openQuestionDetail(context, questionId, AppState.getUid());
                }else{
                    LoginHelper.startLogin(context, -1);
                }
                break;
            /*我回答的问题有回复时 */
            // 谁采纳了你的回答
            case "someone_took_your_answer":
            // 谁赞了我的回答
            case "someone_appreciate_your_answer":
            //谁踩了我的回答
            case "someone_slammed_on_your_answer":
                if(AppState.isLogin()) {
                    QuestionNavigator.openMyAnswers(context, 1, AppState.getUid());
                }else{
                    LoginHelper.startLogin(context, -1);
                }
                break;
            // 有人关注你了
            case "someone_followed_you":
                if(AppState.isLogin()) {
                    QuestionNavigator.openMyFans(context, 1, AppState.getUid());
                }else{
                    LoginHelper.startLogin(context, -1);
                }
                break;
            // 你的问题已经被拒绝
            case "your_question_was_rejected":
            //你的问题因为超时无人回答，已经被系统关闭
            case "your_question_was_not_answered_and_expired":
                if(AppState.isLogin()) {
                    QuestionNavigator.openMyQuestions(context, 1, AppState.getUid());
                }else{
                    LoginHelper.startLogin(context, -1);
                }
                break;

            /*申请专家,认证专家通知*/
            //你申请的专家已经通过了
            case "your_certified_experts_apply_have_passed":
            //你申请的专家尚未通过
            case "your_certified_experts_apply_have_not_yet_passed":

            /*我的回答合作与审核*/
            //你发布的问题审核失败了
            case "your_question_audit_failed":
            //你发布的回答审核失败了
            case "your_answer_audit_failed":

            /*回答打赏提醒*/
            //有人刚打赏了你的回答
            case "someone_rewarded_your_answer":
            default:
                break;
        }
    }
}
