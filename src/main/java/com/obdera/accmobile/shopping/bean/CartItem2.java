package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/**
 * 购物车或推荐列表中的一件商品。productType：1 课程，2 纸质书，3 电子书；giftFlag 为 1 是赠品；
 * status 为 1 的商品已失效，编辑时不可选
 */
public class CartItem2 implements Serializable {

    private String productId;
    private String productIds;
    private String courseIds;
    private String selectCourse;
    private String courseEduId;
    private String name;
    private String price;
    private String prePrice;
    private String originalPrice;
    private int num;
    private String productType;
    private String giftFlag;
    private String supportStudyCard;
    private String status;
    private String subjectId;
    private String subjectName;
    private String subjectType;
    private boolean checked;

    public String getProductId() {
        return productId;
    }

    public String getProductIds() {
        return productIds;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public String getSelectCourse() {
        return selectCourse;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrePrice() {
        return prePrice;
    }

    public String getOriginalPrice() {
        return originalPrice != null ? originalPrice : prePrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProductType() {
        return productType == null ? "" : productType;
    }

    public String getGiftFlag() {
        return giftFlag;
    }

    public String getSupportStudyCard() {
        return supportStudyCard;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }
}
