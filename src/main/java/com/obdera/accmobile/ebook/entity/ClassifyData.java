package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of books of one category.
 */
public class ClassifyData implements Serializable {
    private int code;
    private List<BookEntity> bookList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BookEntity> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookEntity> bookList) {
        this.bookList = bookList;
    }

    public static class BookEntity implements Serializable {
        private int productId;
        private String bookName;
        private String coverUrl;
        private int price;
        private int originalPrice;
        private int isBook;
        private int isBuy;
        private int bookType;
        private int ebookType;
        private int saleStatus;
        private int readFlag;
        private int reserveState;
        private int canReserve;
        private int trialStatus;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getIsBook() {
            return isBook;
        }

        public void setIsBook(int isBook) {
            this.isBook = isBook;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getBookType() {
            return bookType;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public int getEbookType() {
            return ebookType;
        }

        public void setEbookType(int ebookType) {
            this.ebookType = ebookType;
        }

        public int getSaleStatus() {
            return saleStatus;
        }

        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public int getReserveState() {
            return reserveState;
        }

        public void setReserveState(int reserveState) {
            this.reserveState = reserveState;
        }

        public int getCanReserve() {
            return canReserve;
        }

        public void setCanReserve(int canReserve) {
            this.canReserve = canReserve;
        }

        public int getTrialStatus() {
            return trialStatus;
        }

        public void setTrialStatus(int trialStatus) {
            this.trialStatus = trialStatus;
        }

        public String getTitle() {
            return bookName;
        }

        public boolean isReserved() {
            return reserveState == 1;
        }
    }
}
