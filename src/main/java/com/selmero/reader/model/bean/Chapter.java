/*
 * Data holder for one chapter. It serves either as a table-of-contents node, with its sub-entries
 * in children, or as a reading-order entry linked to its neighbours by preId and nextId. Its
 * equals lets a reading-order chapter and a toc entry that points into the same file compare
 * equal, so list lookups such as indexOf or contains match across the two lists. hashCode is a
 * constant to stay consistent with that loose equality, so every chapter lands in one hash bucket
 * and hash-based collections compare entries with equals.
 */
package com.selmero.reader.model.bean;

import java.util.List;

/**
 * A chapter of a book: an entry of its table of contents, or one chapter file in reading order
 * (then preId/nextId chain the chapters). Read from and written to JSON with fastjson.
 */
public class Chapter {

    private String bookId;

    private String version;

    private String id;

    private String name;

    /** Place in the book, relative to the package root, e.g. "Text/ch1.xhtml#sec2". */
    private String href;

    private String fragmentId;

    private String preId;

    private String nextId;

    /** Zip entry of the chapter file inside a .meta package. */
    private String pathStr;

    private List<Chapter> children;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getPathStr() {
        return pathStr;
    }

    public void setPathStr(String pathStr) {
        this.pathStr = pathStr;
    }

    public List<Chapter> getChildren() {
        return children;
    }

    public void setChildren(List<Chapter> children) {
        this.children = children;
    }

    /**
     * The file part of an href: "Text/ch1.xhtml#sec2" gives "Text/ch1.xhtml".
     */
    private static String fileOf(String href) {
        // No '#' gives -1 and the whole href is returned; a leading '#' gives the empty string, so
        // two hrefs that are only fragments compare equal.
        int hash = href.indexOf('#');
        return hash < 0 ? href : href.substring(0, hash);
    }

    /**
     * Two chapters are the same when their ids are equal, or when both have an href and the
     * hrefs name the same file (the part before '#'). A chapter file of the spine and the table
     * of contents entry that points into it have different ids but the same file, so the entry's
     * title can be found with {@code indexOf}; a chapter known only by its id is found by id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Chapter)) {
            return false;
        }
        Chapter other = (Chapter) o;
        // A null id never matches by id, not even another null id; such chapters can only match by
        // href.
        if (id != null && id.equals(other.id)) {
            return true;
        }
        // Example: "Text/ch1.xhtml#sec2" and "Text/ch1.xhtml" are equal, because both give the
        // file "Text/ch1.xhtml".
        return href != null && other.href != null && fileOf(href).equals(fileOf(other.href));
    }

    /**
     * equals matches on the id or on the href, so two equal chapters may share neither value:
     * no field can go into the hash, and every chapter has the same one.
     */
    @Override
    public int hashCode() {
        return Chapter.class.hashCode();
    }
}
