package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A book found by the search.
 */
public class BookInfo implements Serializable {

    private String author;
    private String id;
    private String initPrice;
    private String picture2;
    private String picture;
    private String price;
    private String productId;
    private String ranking;
    private String time;
    private String title;
    private String isEbook;
    private String orgTitle;
    private String destine;


    public String getTitle() {
        return title;
    }
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsEbook(String isEbook) {
        this.isEbook = isEbook;
    }

    public void setOrgTitle(String orgTitle) {
        this.orgTitle = orgTitle;
    }

    public void setDestine(String destine) {
        this.destine = destine;
    }
}
