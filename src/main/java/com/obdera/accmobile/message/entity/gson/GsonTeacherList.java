package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * 我的老师
 */
public class GsonTeacherList extends GsonCommonRes {

    private List<TeacherListEntity> teacherList;

    public List<TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public static class TeacherListEntity {
        private String teacherID;
        private String teacherName;
        private String teacherImg;
        private String parentArea;
        private String sonArea;

        public String getTeacherID() {
            return teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }
    }
}
