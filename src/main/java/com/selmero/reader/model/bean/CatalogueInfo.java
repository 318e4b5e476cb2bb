/*
 * Holds both views of a book's chapters as lists of Chapter: toc nests entries through each
 * entry's children, while chapters is flat and in reading order.
 */
package com.selmero.reader.model.bean;

import java.util.List;

/**
 * A book's catalogue as written to its toc file: the table of contents (a tree) and the
 * chapters in reading order (one file each).
 */
public class CatalogueInfo {

    /**
     * Top-level entries; deeper levels hang off each Chapter's children.
     */
    private List<Chapter> toc;

    private List<Chapter> chapters;

    public List<Chapter> getToc() {
        return toc;
    }

    public void setToc(List<Chapter> toc) {
        this.toc = toc;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
