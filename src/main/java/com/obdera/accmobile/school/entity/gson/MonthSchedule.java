package com.obdera.accmobile.school.entity.gson;

import java.util.List;

/**
 * 月课表（Gson 解析）
 */
public class MonthSchedule {

    private List<StudentScheduleListEntity> studentScheduleList;

    public List<StudentScheduleListEntity> getStudentScheduleList() {
        return studentScheduleList;
    }

    public static class StudentScheduleListEntity {
        private String classID;
        private String className;
        private String classDate;
        private String beginTime;
        private String endTime;
        private String classRoom;
        private String teacherName;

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

        public String getClassRoom() {
            return classRoom;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}
