package com.telnofen.questionlibray.phone.entity;

/**
 * 问答首页的轮播图
 */
public class BannerBean {

    /**
     * 一张轮播图。typeFlag：1 打开 H5（linkurl），2 播放课程视频（课程、课件、科目 id）
     */
    public static class PictureListBean {
        private String typeFlag;
        private String linkurl;
        private String courseEduID;
        private String courseID;
        private String cwareID;
        private String eduSubjectID;

        public String getTypeFlag() {
            return typeFlag;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getCourseEduID() {
            return courseEduID;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getCwareID() {
            return cwareID;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }
    }
}
