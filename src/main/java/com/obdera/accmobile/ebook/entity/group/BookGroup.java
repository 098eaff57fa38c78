package com.obdera.accmobile.ebook.entity.group;

import com.obdera.accmobile.ebook.entity.Book;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of the shelf answer (the user's bought books). init() fills the names the shelf reads from the ones the server sends.
 */
public class BookGroup implements Serializable {
    private ArrayList<Book> books;

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    public void init() {
        if (books == null) {
            books = new ArrayList<>();
        }
        for (Book book : books) {
            if (book.getBookId() == null) {
                book.setBookId(book.getProductId());
            }
            if (book.getProductId() == null) {
                book.setProductId(book.getBookId());
            }
            if (book.getBookName() == null) {
                book.setBookName(book.getProductName());
            }
            if (book.getProductName() == null) {
                book.setProductName(book.getBookName());
            }
            if (book.getBookUrl() == null) {
                book.setBookUrl(book.getUrl());
            }
        }
    }
}
