/*
 * Holds a download task's id, index, count, title, state and seven string tags. The same object
 * doubles as a study-tool entry whose accessors reuse those slots under other names. Each tool
 * setter writes a field the task setters also write, so mixing both uses on one object overwrites
 * values. position is public and can be set directly, by setPosition or by setItemType.
 */
package com.obdera.accmobile.course.entity;

public class DownloadTask {
    private String state;
    public int position;
    private String cwareId;
    private int index;
    private int count;
    private String title;
    private String tagA;
    private String tagB;
    private String tagC;
    private String tagD;
    private String tagE;
    private String tagF;
    private String tagG;

    public DownloadTask(String cwareId, int index, int count, String title) {
        // Arguments fill cwareId, index, count and title in that order. For a tool, the fourth
        // argument becomes the display flag, so new DownloadTask(name, icon, selIcon, "1") reads
        // back "1" from getIsDisplay.
        this.cwareId = cwareId;
        this.index = index;
        this.count = count;
        // Every task starts in state "1"; only setState changes it afterwards.
        state = "1";
        this.title = title;
    }

    public DownloadTask setPosition(int position) {
        this.position = position;
        // Returns this so the call can be chained after construction, as in new DownloadTask(id,
        // 0, 3, t).setPosition(2).
        return this;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setTagA(String tagA) {
        this.tagA = tagA;
    }

    public int getIndex() {
        return index;
    }

    public void setTagB(String tagB) {
        this.tagB = tagB;
    }

    public int getCount() {
        return count;
    }

    public void setTagC(String tagC) {
        this.tagC = tagC;
    }

    public String getTagC() {
        return tagC;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTagD(String tagD) {
        this.tagD = tagD;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTagE() {
        return tagE;
    }

    public void setTagE(String tagE) {
        this.tagE = tagE;
    }

    public String getTagF() {
        return tagF;
    }

    public void setTagF(String tagF) {
        this.tagF = tagF;
    }

    public String getTagG() {
        return tagG;
    }

    public void setTagG(String tagG) {
        this.tagG = tagG;
    }

    /*
     * As a study tool: the name is cwareId, the icons index and count, the display flag ("1"
     * shown, "2" hidden) title, columnType tagA, description tagB, type tagC, order tagD, url
     * tagE, packageName tagF, the tip (displayMsg) tagG; the item type is the position the click
     * handler switches on.
     */
    private String imgUrl;

    public String getName() {
        return cwareId;
    }

    public int getIcon() {
        return index;
    }

    public int getSelectedIcon() {
        return count;
    }

    public String getIsDisplay() {
        return title;
    }

    public void setIsDisplay(String isDisplay) {
        this.title = isDisplay;
    }

    public void setColumnType(String columnType) {
        this.tagA = columnType;
    }

    public void setDescription(String description) {
        this.tagB = description;
    }

    /** The built-in tools of createToolItems() set no type; they are type "1". */
    public String getType() {
        // Only null falls back; any string set through setType, including an empty one, is
        // returned unchanged.
        return tagC == null ? "1" : tagC;
    }

    public void setType(String type) {
        this.tagC = type;
    }

    public void setOrder(String order) {
        this.tagD = order;
    }

    public String getUrl() {
        return tagE;
    }

    public void setUrl(String url) {
        this.tagE = url;
    }

    public String getPackageName() {
        return tagF;
    }

    public void setPackageName(String packageName) {
        this.tagF = packageName;
    }

    public String getTip() {
        return tagG;
    }

    public void setDisplayMsg(String displayMsg) {
        this.tagG = displayMsg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setIconUrl(String iconUrl) {
        // setIconUrl and getImgUrl are the two names for imgUrl.
        this.imgUrl = iconUrl;
    }

    public void setItemType(int itemType) {
        // Writes the same public position field as setPosition, so one object cannot hold both a
        // tool's item type and a task's position.
        this.position = itemType;
    }
}
