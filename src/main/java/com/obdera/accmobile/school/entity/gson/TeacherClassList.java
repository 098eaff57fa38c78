package com.obdera.accmobile.school.entity.gson;

import java.util.List;

/**
 * 老师的班级（Gson 解析）
 */
public class TeacherClassList {

    private List<ClassListEntity> classList;

    public List<ClassListEntity> getClassList() {
        return classList;
    }

    public static class ClassListEntity {
        private String courseID;
        private String className;

        public String getCourseID() {
            return courseID;
        }

        public String getClassName() {
            return className;
        }
    }
}
