package com.obdera.accmobile.scan.bean;

import java.io.Serializable;

/**
 * 扫描识别出的一个知识点
 */
public class ScanPoint implements Serializable {

    private int pointId;
    private String pointName;
    private String content;

    public int getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public String getContent() {
        return content;
    }
}
