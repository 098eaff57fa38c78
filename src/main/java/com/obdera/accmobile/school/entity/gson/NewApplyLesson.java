package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 补课申请记录（Gson 解析）
 */
public class NewApplyLesson {

    private List<ApplyListEntity> applyList;

    public List<ApplyListEntity> getApplyList() {
        return applyList;
    }

    public static class ApplyListEntity implements Serializable {
        private String classID;
        private String className;
        private String classDate;
        private String beginTime;
        private String endTime;
        private String videoFlag;
        private String bookFlag;

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public String getClassDate() {
            return classDate;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getVideoFlag() {
            return videoFlag;
        }

        public String getBookFlag() {
            return bookFlag;
        }
    }
}
