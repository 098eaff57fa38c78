package com.obdera.accmobile.taxrule.entity;

/**
 * 一条搜索足迹。type "0" 为只有全文关键词的快捷搜索，"1" 为高级搜索
 */
public class SearchRecordEntity {

    private String area;
    private String keyword;
    private String documentNo;
    private String categoryId;
    private String organizationId;
    private String organizationName;
    private String startDate;
    private String endDate;
    private String type;
    private long time;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** 填了几个搜索条件：关键词、文号、分类、颁布单位、起止日期 */
    public int getSearchCount() {
        int count = 0;
        for (String value : new String[]{keyword, documentNo, categoryId, organizationId, startDate, endDate}) {
            if (value != null && value.length() > 0) {
                count++;
            }
        }
        return count;
    }
}
