package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * 我的班级（学习交流群）
 */
public class GsonClassList extends GsonCommonRes {

    private List<ClassListEntity> classList;

    public List<ClassListEntity> getClassList() {
        return classList;
    }

    public static class ClassListEntity {
        private String courseID;
        private String courseName;
        private String areaID;
        private String parentArea;
        private String sonArea;

        public String getCourseID() {
            return courseID;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getAreaID() {
            return areaID;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }
    }
}
