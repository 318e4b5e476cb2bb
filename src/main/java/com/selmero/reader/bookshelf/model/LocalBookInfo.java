/*
 * Plain data bean mirroring the package's BookInfo.json, with the nested Info holding the book's
 * own fields. fastjson fills it through the setters, so each property name must match its JSON
 * key.
 */
package com.selmero.reader.bookshelf.model;

import com.selmero.reader.model.bean.Chapter;

import java.util.List;

/**
 * The BookInfo.json of a .meta book package, read with fastjson:
 * <pre>
 * {"info": {"id": "...", "name": "...", "authors": "...", "bookType": "epub", "version": "1.0",
 *           "wordCount": 12000, "gratis": true, "gratisChapter": 3, "userBookId": 1001},
 *  "secretkey": "...",
 *  "chapter": [{"id": "c1", "name": "...", "pathStr": "chapter/c1.epub", ...}, ...],
 *  "toc": [{"id": "c1", "name": "...", "children": [...]}, ...]}
 * </pre>
 * "chapter" lists the chapter files in reading order ("pathStr" is the zip entry of each),
 * "toc" the table of contents.
 */
public class LocalBookInfo {

    /**
     * Null when the JSON has no "info" object.
     */
    private Info info;

    /** Key that decrypts the chapter files. */
    private String secretkey;

    /**
     * Chapter files in reading order; the same Chapter type serves toc, whose entries nest through
     * children.
     */
    private List<Chapter> chapter;

    private List<Chapter> toc;

    /**
     * The getter and setter pairs are what fastjson binds; removing one stops that property from
     * being read or written.
     */
    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public List<Chapter> getChapter() {
        return chapter;
    }

    public void setChapter(List<Chapter> chapter) {
        this.chapter = chapter;
    }

    public List<Chapter> getToc() {
        return toc;
    }

    public void setToc(List<Chapter> toc) {
        this.toc = toc;
    }

    /**
     * The book's own data.
     */
    public static class Info {

        /**
         * The package's string id, held apart from the numeric userBookId below.
         */
        private String id;

        private String name;

        private String authors;

        private String bookType;

        private String version;

        /**
         * Primitives keep 0 or false when the JSON lacks their key, so an absent count and a count
         * of 0 look alike.
         */
        private long wordCount;

        /**
         * Read from the "gratis" and "gratisChapter" keys as a flag and an int.
         */
        private boolean gratis;

        private int gratisChapter;

        /**
         * A number in the JSON, unlike the string id.
         */
        private long userBookId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthors() {
            return authors;
        }

        public void setAuthors(String authors) {
            this.authors = authors;
        }

        public String getBookType() {
            return bookType;
        }

        public void setBookType(String bookType) {
            this.bookType = bookType;
        }

        /**
         * Kept as text, as in the example "1.0", not as a number.
         */
        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public long getWordCount() {
            return wordCount;
        }

        public void setWordCount(long wordCount) {
            this.wordCount = wordCount;
        }

        public boolean isGratis() {
            return gratis;
        }

        public void setGratis(boolean gratis) {
            this.gratis = gratis;
        }

        public int getGratisChapter() {
            return gratisChapter;
        }

        public void setGratisChapter(int gratisChapter) {
            this.gratisChapter = gratisChapter;
        }

        public long getUserBookId() {
            return userBookId;
        }

        public void setUserBookId(long userBookId) {
            this.userBookId = userBookId;
        }
    }
}
