package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.util.List;

/**
 * 个人主页的动态
 */
public class PersonalPageDynamic extends ResponseEntity {

    private List<DynamicListBean> dynamicList;

    public List<DynamicListBean> getDynamicList() {
        return dynamicList;
    }

    /**
     * 一条动态。tqType 1 为问题（显示回答者），否则为话题；operateType 1 回答 2 提问 3 查看 4 关注
     */
    public static class DynamicListBean {
        private String headUrl;
        private String askNickName;
        private String questionTitle;
        private String questionTime;
        private int tqType;
        private int operateType;
        private int questionType;
        private int answerCount;
        private int attentionCount;
        private List<MyAnswerQuestion.AnswerListBean> answerList;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getAskNickName() {
            return askNickName;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public String getQuestionTime() {
            return questionTime;
        }

        public int getTqType() {
            return tqType;
        }

        public int getOperateType() {
            return operateType;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public List<MyAnswerQuestion.AnswerListBean> getAnswerList() {
            return answerList;
        }
    }
}
