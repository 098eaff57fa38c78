/*
 * Holds one course group (name, code, teacher, room, time) and its list of CourseItem slots, each
 * describing a single timed session with week, section, start and end time, place, teacher and
 * credit. Both classes are plain holders filled through setters. Some fields, such as teacher,
 * room and time here or id, itemName, type and remark in CourseItem, can only be written through
 * the methods shown and never read back. The list passed to setCourses is kept by reference, so
 * later changes made by the caller show through getCourses.
 */
package com.obdera.accmobile.school.entity;

import java.util.List;

public class CourseGroup {
 private String name;
 private String code;
 private String teacher;
 private String room;
 private String time;
 /**
  * Null until setCourses is called, so callers of getCourses must handle null.
  */
 private List<CourseItem> courses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCourses(List<CourseItem> courses) {
        this.courses = courses;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CourseItem> getCourses() {
        return courses;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested class, so items can be created without a CourseGroup instance; every value,
     * including times and credit, is kept as an unparsed String.
     */
    public static class CourseItem{
        private String week;
        private String section;
        private String startTime;
        private String endTime;
        private String id;
        private String itemName;
        private String place;
        private String itemTeacher;
        private String type;
        private String remark;
        private String credit;

        public String getStartTime() {
            return startTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPlace() {
            return place;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Reads the itemTeacher field, which is the same field setTeacher writes.
         */
        public String getTeacher() {
            return itemTeacher;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getWeek() {
            return week;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSection() {
            return section;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCredit() {
            return credit;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setTeacher(String itemTeacher) {
            this.itemTeacher = itemTeacher;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }
    }
}
