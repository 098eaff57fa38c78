package com.obdera.accmobile.school.entity.gson;

import java.util.List;

/**
 * 老师录入的试卷（Gson 解析）
 */
public class TeacherPaper {

    private List<PaperEntity> paper;

    public List<PaperEntity> getPaper() {
        return paper;
    }

    public static class PaperEntity {
        private String paperID;
        private String paperName;
        private String updateTime;
        private String isRelease;

        public String getPaperID() {
            return paperID;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getIsRelease() {
            return isRelease;
        }
    }
}
