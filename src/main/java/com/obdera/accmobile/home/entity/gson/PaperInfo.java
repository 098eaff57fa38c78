package com.obdera.accmobile.home.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷成绩信息
 */
public class PaperInfo implements Serializable {

    private List<PaperInforEntity> paperInfor;

    public List<PaperInforEntity> getPaperInfor() {
        return paperInfor;
    }

    public static class PaperInforEntity implements Serializable {
        private String paperName;
        private String name;
        private String sunjectName;
        private String userScore;

        public String getPaperName() {
            return paperName;
        }

        public String getName() {
            return name;
        }

        public String getSunjectName() {
            return sunjectName;
        }

        public String getUserScore() {
            return userScore;
        }
    }
}
