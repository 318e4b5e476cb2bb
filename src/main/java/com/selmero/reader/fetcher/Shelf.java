package com.selmero.reader.fetcher;

/**
 * The shelf's sync with its server and the bundled books, run on the shelf thread.
 */
public class Shelf {

    public static void requestShelfData_thread() {
        // TODO(issue 8): fetch the server's shelf and merge it into the database
    }

    public static void requestAssetsShelfData_thread(String path) {
        // TODO(issue 8): copy the bundled .meta books from the assets into PathHelper.getBookDir()
    }
}
