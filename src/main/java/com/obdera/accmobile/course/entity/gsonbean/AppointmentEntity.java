package com.obdera.accmobile.course.entity.gsonbean;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.util.List;

/**
 * The user's call-back appointments with the class teacher.
 */
public class AppointmentEntity extends BaseListGsonBean<AppointmentEntity.ReCallListBean> {

    private List<ReCallListBean> reCallList;

    @Override
    public List<ReCallListBean> getList() {
        return reCallList;
    }

    public static class ReCallListBean {
        private String reservedDate;
        private String reservedTimeStr;
        private int callType;
        private String reserveRemark;
        private String callStatus;
        private String replyContent;

        public String getReservedDate() {
            return reservedDate;
        }

        public String getReservedTimeStr() {
            return reservedTimeStr;
        }

        public int getCallType() {
            return callType;
        }

        public String getReserveRemark() {
            return reserveRemark;
        }

        public String getCallStatus() {
            return callStatus;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
