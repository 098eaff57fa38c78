package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.util.List;

/**
 * 我回答过的问题（列表项为 QuestionListBean）
 */
public class MyAnswerQuestion extends ResponseEntity {

    /** 回答者（头像） */
    public static class AnswerListBean {
        private String headUrl;

        public String getHeadUrl() {
            return headUrl;
        }
    }

    /**
     * 一个问题。questionType：1 悬赏 2 专家 3 免费；acceptFlag 1 为被采纳；isReport 1 已被举报、2 审核未通过
     */
    public static class QuestionListBean {
        private String questionID;
        private String questionTitle;
        private String questionContent;
        private String createTime;
        private int upCount;
        private int downCount;
        private int answerCount;
        private int questionType;
        private int acceptFlag;
        private int isReport;
        private List<AnswerListBean> answerList;

        public String getQuestionID() {
            return questionID;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getUpCount() {
            return upCount;
        }

        public int getDownCount() {
            return downCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getAcceptFlag() {
            return acceptFlag;
        }

        public int getIsReport() {
            return isReport;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }
    }
}
