package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 追问时附带的原答疑信息
 */
public class FaqAskExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    private String faqId;
    private String questionId;
    private String remark;

    public String getFaqId() {
        return faqId;
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
