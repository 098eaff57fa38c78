package com.obdera.accmobile.exam.entity;

/**
 * 收藏的试题。flag 为 "1" 表示尚未同步到服务器
 */
public class FavoriteQuestion {

    private String centerID;
    private String paperViewID;
    private int paperID;
    private String questionID;
    private String userID;
    private String flag;

    public FavoriteQuestion(String centerID, String paperViewID, int paperID, String questionID,
                            String userID, String flag) {
        this.centerID = centerID;
        this.paperViewID = paperViewID;
        this.paperID = paperID;
        this.questionID = questionID;
        this.userID = userID;
        this.flag = flag;
    }
}
