package com.obdera.accmobile.school.entity.gson;

/**
 * 签到二维码数据及当前上课信息（Gson 解析）
 */
public class QRData {

    private String code;
    private QrcodeDateMapEntity qrcodeDateMap;
    private DetailEntity detail;

    public String getCode() {
        return code;
    }

    public QrcodeDateMapEntity getQrcodeDateMap() {
        return qrcodeDateMap;
    }

    public DetailEntity getDetail() {
        return detail;
    }

    public static class QrcodeDateMapEntity {
        private String courseID;
        private String dl;

        public String getCourseID() {
            return courseID;
        }

        public String getDl() {
            return dl;
        }
    }

    public static class DetailEntity {
        private String classID;
        private String classDate;
        private String beginTime;
        private String endTime;

        public String getClassID() {
            return classID;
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
    }
}
