/*
 * Moves shelf data between the server, the app's assets and the local database. The fetch path
 * parses the server's JSON into ShelfGroup and ShelfBook lists and hands both to
 * ShelfDataManager.mergeShelf. The change path turns local items into putGroups/putBooks or
 * deleteBooks/deleteGroups arrays, which send posts. The asset path writes only files, leaving the
 * database entries to the import. Every call blocks on network or file work.
 */
package com.selmero.reader.fetcher;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.app.PathHelper;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's sync with its server (GET api/front/shelf/list, POST api/front/shelf/change: see
 * stubs/server/ShelfServer) and the bundled books. Each method runs on the shelf thread and returns
 * when its work is done, so the shelf thread keeps the order of the sync, the edits and the queries.
 * A failure is logged and leaves the local shelf as it is: an exception would end the shelf thread.
 */
public class Shelf {

    private static final String TAG = "Shelf";

    /**
     * Fetches the server's shelf and merges it into the database (ShelfDataManager.mergeShelf).
     */
    public static void requestShelfData_thread() {
        try {
            // RuntimeException is caught alongside IOException, so a reply that fails to parse, or
            // parses to null, ends the sync here. mergeShelf runs only after both lists are
            // complete, never with partial lists.
            JSONObject shelf = JSON.parseObject(Fetcher.fetchNow(UrlManager.getBasePath() + "api/front/shelf/list", null));
            List<ShelfGroup> groups = new ArrayList<>();
            JSONArray groupArray = shelf.getJSONArray("groups");
            // A missing "groups" key gives a null array, which the loop condition turns into an
            // empty list rather than an error.
            for (int k = 0; groupArray != null && k < groupArray.size(); k++) {
                JSONObject o = groupArray.getJSONObject(k);
                ShelfGroup group = new ShelfGroup();
                // fastjson's get...Value methods read a missing or null key as 0 or false, so a
                // group without "id" gets archiveId 0, the value that books use for no group.
                group.setArchiveId(o.getLongValue("id"));
                group.setName(o.getString("name"));
                group.setIsTop(o.getBooleanValue("top"));
                group.setUpdateTime(o.getLongValue("updateTime"));
                groups.add(group);
            }
            List<ShelfBook> books = new ArrayList<>();
            JSONArray bookArray = shelf.getJSONArray("books");
            for (int k = 0; bookArray != null && k < bookArray.size(); k++) {
                JSONObject o = bookArray.getJSONObject(k);
                ShelfBook book = new ShelfBook();
                book.setBookId(o.getString("bookId"));
                book.setBookName(o.getString("name"));
                book.setBookAuthors(o.getString("authors"));
                book.setBookType(o.getString("type"));
                book.setBookVersion(o.getString("version"));
                book.setIsTop(o.getBooleanValue("top"));
                book.setReadVisible(o.getIntValue("readVisible"));
                book.setArchiveId(o.getLongValue("archiveId"));
                // The server sends no isArchive flag, so it is rebuilt here from archiveId: 42
                // gives true and 0 gives false. sendPut does the reverse.
                book.setIsArchive(book.getArchiveId() != 0);
                book.setUpdateTime(o.getLongValue("updateTime"));
                books.add(book);
            }
            ShelfDataManager.getInstance().mergeShelf(groups, books);
        } catch (IOException | RuntimeException e) {
            Logger.E(TAG, "shelf not synced with " + UrlManager.getBasePath() + ": " + e);
        }
    }

    /**
     * Copies the app's bundled .meta books (the .meta files in the assets folder path, "" for the
     * top) into the book folder, where the import that follows puts them on the shelf. A book whose
     * copy is on the shelf already is not copied again.
     */
    public static void requestAssetsShelfData_thread(String path) {
        AssetManager assets = PluginRely.getAppContext().getAssets();
        try {
            // assets.list also returns subfolder names; these do not end in .meta and are skipped,
            // so only files directly inside path are copied.
            for (String name : assets.list(path)) {
                File target = new File(PathHelper.getBookDir(), name);
                // The check uses the target path in the book folder, so a copy that is already on
                // the shelf is not overwritten.
                if (!name.endsWith(".meta") || ShelfDataManager.getInstance().isShelfLocal(target.getPath())) {
                    continue;
                }
                target.getParentFile().mkdirs();
                // Folder and name are joined only for reading: path "books" and "a.meta" opens
                // "books/a.meta", while the target is the book folder plus "a.meta".
                try (InputStream in = assets.open(path.isEmpty() ? name : path + "/" + name);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // The catch wraps the whole loop, so one failing file stops all copies after it. Files
            // already copied stay, and the one being written may be left partial.
            Logger.E(TAG, "bundled books not copied: " + e);
        }
    }

    /**
     * Puts books and groups, whole as they are now, on the server's shelf (added, or overwriting it).
     */
    public static void sendPut(List<? extends IShelItem> items) {
        JSONArray groups = new JSONArray();
        JSONArray books = new JSONArray();
        for (IShelItem item : items) {
            JSONObject o = new JSONObject();
            if (item instanceof ShelfGroup) {
                ShelfGroup group = (ShelfGroup) item;
                o.put("id", group.getArchiveId());
                o.put("name", group.getName());
                o.put("top", group.getIsTop());
                o.put("updateTime", group.getUpdateTime());
                groups.add(o);
            } else if (item instanceof ShelfBook) {
                ShelfBook book = (ShelfBook) item;
                o.put("bookId", book.getBookId());
                o.put("name", book.getBookName());
                o.put("authors", book.getBookAuthors());
                o.put("type", book.getBookType());
                o.put("version", book.getBookVersion());
                o.put("top", book.getIsTop());
                o.put("readVisible", book.getReadVisible());
                // Only a book flagged isArchive sends its group id. A book with isArchive false is
                // sent with 0 even if archiveId is still set, and it reads back as in no group on
                // the next fetch.
                o.put("archiveId", book.getIsArchive() ? book.getArchiveId() : 0L);
                o.put("updateTime", book.getUpdateTime());
                books.add(o);
            }
        }
        JSONObject change = new JSONObject();
        change.put("putGroups", groups);
        change.put("putBooks", books);
        // Sent even when items is empty, as two empty arrays; items of any other IShelItem type
        // are dropped.
        send(change);
    }

    /**
     * Removes books and groups from the server's shelf; the server puts books still in a removed
     * group back on the shelf.
     */
    public static void sendDelete(List<? extends IShelItem> items) {
        JSONArray groups = new JSONArray();
        JSONArray books = new JSONArray();
        for (IShelItem item : items) {
            if (item instanceof ShelfGroup) {
                // Deletes carry only the keys: a group's archiveId and a book's bookId.
                groups.add(((ShelfGroup) item).getArchiveId());
            } else if (item instanceof ShelfBook) {
                books.add(((ShelfBook) item).getBookId());
            }
        }
        JSONObject change = new JSONObject();
        change.put("deleteBooks", books);
        change.put("deleteGroups", groups);
        send(change);
    }

    /**
     * Passes the change's JSON text to Fetcher.fetchNow where the list fetch passes null. Only
     * IOException is caught, so a RuntimeException from fetchNow reaches the caller.
     */
    private static void send(JSONObject change) {
        try {
            Fetcher.fetchNow(UrlManager.getBasePath() + "api/front/shelf/change", change.toJSONString());
        } catch (IOException e) {
            Logger.E(TAG, "shelf change not sent to " + UrlManager.getBasePath() + ": " + e);
        }
    }
}
