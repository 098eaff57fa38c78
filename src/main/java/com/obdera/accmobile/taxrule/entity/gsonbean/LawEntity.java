package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.io.Serializable;

/**
 * 一条财税法规
 */
public class LawEntity implements Serializable {

    /** 编号 */
    private String id;
    /** 标题 */
    private String title;
    /** 正文（HTML） */
    private String content;
    /** 文号 */
    private String wenhao;
    /** 更新时间 */
    private String uptime;
    /** 地区 */
    private String area;
    /** 颁布日期 */
    private String bbdate;
    /** 附件地址 */
    private String filepath;
    /** 发布者 */
    private String newuser;
    /** 颁布单位 */
    private String piwen;
    /** 时效 */
    private String sx;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWenhao() {
        return wenhao;
    }

    public void setWenhao(String wenhao) {
        this.wenhao = wenhao;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBbdate() {
        return bbdate;
    }

    public void setBbdate(String bbdate) {
        this.bbdate = bbdate;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getNewuser() {
        return newuser;
    }

    public void setNewuser(String newuser) {
        this.newuser = newuser;
    }

    public String getPiwen() {
        return piwen;
    }

    public void setPiwen(String piwen) {
        this.piwen = piwen;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }
}
