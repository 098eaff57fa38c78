package com.obdera.accmobile.app.allcatch.bean;

import java.util.List;

/**
 * One upload of captured events: the batch and the common device details, turned to JSON whole.
 */
public class AllCatchToJson {
    private List<AllCatchData> list;
    private AllCatchCommon common;

    public void setList(List<AllCatchData> list) {
        this.list = list;
    }

    public void setCommon(AllCatchCommon common) {
        this.common = common;
    }
}
