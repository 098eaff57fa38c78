package com.obdera.accmobile.ebook.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * A free book's details and the books recommended with it.
 */
public class BookDetailResult implements Serializable {
    private int code;
    private List<BookDetail> bookDetails;
    private List<RecommendBook> recommendBooks;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BookDetail> getBookDetails() {
        return bookDetails;
    }

    public void setBookDetails(List<BookDetail> bookDetails) {
        this.bookDetails = bookDetails;
    }

    public List<RecommendBook> getRecommendBooks() {
        return recommendBooks;
    }

    public void setRecommendBooks(List<RecommendBook> recommendBooks) {
        this.recommendBooks = recommendBooks;
    }

    public static class BookDetail implements Serializable {
        private int bookId;
        private String productName;
        private String coverUrl;
        private String bookUrl;
        private String introduction;
        private int readCount;
        private int pageCount;
        private int categoryId;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getBookUrl() {
            return bookUrl;
        }

        public void setBookUrl(String bookUrl) {
            this.bookUrl = bookUrl;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }
    }

    public static class RecommendBook implements Serializable {
        private String bookUrl;

        public String getBookUrl() {
            return bookUrl;
        }

        private int typeId;
        private int productId;
        private String productName;
        private String coverUrl;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }
}
