package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The book city's entries.
 */
public class BookCityData implements Serializable {
    private List<BookCityItem> bookList;

    public List<BookCityItem> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookCityItem> bookList) {
        this.bookList = bookList;
    }

    public static class BookCityItem implements Serializable {
        private String name;
        private String imageUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
