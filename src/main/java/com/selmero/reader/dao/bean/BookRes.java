/*
 * Carries one row of the book_res table between UserDataManager and its callers; bookId is that
 * row's key, and encrypt is stored as text.
 */
package com.selmero.reader.dao.bean;

/**
 * What the reader needs to open a .meta book's chapter files: the key that decrypts them, for
 * one version of the book.
 */
public class BookRes {

    private String bookId;

    /**
     * Stored beside the key, not as part of it: book_res holds one row per bookId, so keys for two
     * versions of one book cannot be kept at once.
     */
    private String bookVersion;

    private String bookType;

    private String encrypt;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
}
