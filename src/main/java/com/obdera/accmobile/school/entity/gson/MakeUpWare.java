package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 补课课件（Gson 解析）
 */
public class MakeUpWare {

    private List<WareListEntity> wareList;

    public List<WareListEntity> getWareList() {
        return wareList;
    }

    public static class WareListEntity implements Serializable {
        private String cwID;
        private String cwName;
        private String cwUrl;

        public String getCwID() {
            return cwID;
        }

        public String getCwName() {
            return cwName;
        }

        public String getCwUrl() {
            return cwUrl;
        }
    }
}
