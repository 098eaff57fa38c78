package com.obdera.accmobile.course.entity.gsonbean;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.util.List;

/**
 * The server's list of errata (corrigenda) of a subject.
 */
public class ErrataListEntity extends BaseListGsonBean<ErrataListEntity.ErrataListBean> {

    private List<ErrataListBean> errataList;

    @Override
    public List<ErrataListBean> getList() {
        return errataList;
    }

    public static class ErrataListBean {
        private int corrigendumID;
        private String corrigendumName;
        private int num;
        private String lastTime;

        public int getCorrigendumID() {
            return corrigendumID;
        }

        public String getCorrigendumName() {
            return corrigendumName;
        }

        public int getNum() {
            return num;
        }

        public String getLastTime() {
            return lastTime;
        }
    }
}
