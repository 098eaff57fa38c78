package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A law or regulation found by the search.
 */
public class LawInfo implements Serializable {

    private String area;
    private String bbdate;
    private String content;
    private String filepath;
    private String id;
    private String newuser;
    private String piwen;
    private String sx;
    private String title;
    private String uptime;
    private String wenhao;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getWenhao() {
        return wenhao;
    }

    public String getUptime() {
        return uptime;
    }

    public String getArea() {
        return area;
    }

    public String getBbdate() {
        return bbdate;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getNewuser() {
        return newuser;
    }

    public String getPiwen() {
        return piwen;
    }

    public String getSx() {
        return sx;
    }


    public String getId() {
        return id;
    }
    public void setArea(String area) {
        this.area = area;
    }

    public void setBbdate(String bbdate) {
        this.bbdate = bbdate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewuser(String newuser) {
        this.newuser = newuser;
    }

    public void setPiwen(String piwen) {
        this.piwen = piwen;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setWenhao(String wenhao) {
        this.wenhao = wenhao;
    }
}
