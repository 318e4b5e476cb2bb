/*
 * Builds the absolute paths of the book storage laid out below, without touching the disk; each
 * method adds one segment to the path of the one before it. Every call reads the context from
 * PluginRely, so ReaderApp must have registered it first.
 */
package com.selmero.reader.app;

import com.selmero.reader.global.rely.PluginRely;

import java.io.File;

/**
 * Where the app keeps its books, under its files folder:
 * <pre>
 * books/                      getBookDir(): built-in .meta packages waiting to be imported
 * books/&lt;bookId&gt;/             getBookPath(bookId): one folder per book
 *     cover/cover.png
 *     chapter/&lt;chapterId&gt;.epub getChapterPath(bookId, chapterId, "epub")
 *     catalogue/toc          getBookCatalogueFile(bookId), in getBookCataloguePath(bookId)
 * </pre>
 */
public class PathHelper {

    private PathHelper() {
    }

    public static String getBookDir() {
        return new File(PluginRely.getAppContext().getFilesDir(), "books").getAbsolutePath();
    }

    public static String getBookPath(String bookId) {
        return getBookDir() + "/" + bookId;
    }

    public static String getBookCataloguePath(String bookId) {
        return getBookPath(bookId) + "/catalogue";
    }

    /** The toc file (a CatalogueInfo in JSON). */
    public static String getBookCatalogueFile(String bookId) {
        return getBookCataloguePath(bookId) + "/toc";
    }

    public static String getChapterPath(String bookId, String chapterId, String extension) {
        // For bookId "b1", chapterId "c1" and extension "epub" this gives
        // <files>/books/b1/chapter/c1.epub; the extension is passed without its dot.
        return getBookPath(bookId) + "/chapter/" + chapterId + "." + extension;
    }
}
