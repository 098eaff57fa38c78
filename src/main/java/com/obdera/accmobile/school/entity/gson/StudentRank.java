package com.obdera.accmobile.school.entity.gson;

import java.util.List;

/**
 * 学员成绩排名（Gson 解析）
 */
public class StudentRank {

    private List<ScoreListEntity> scoreList;

    public List<ScoreListEntity> getScoreList() {
        return scoreList;
    }

    public static class ScoreListEntity {
        private String paperName;
        private String userScore;
        private String rank;

        public String getPaperName() {
            return paperName;
        }

        public String getUserScore() {
            return userScore;
        }

        public String getRank() {
            return rank;
        }
    }
}
