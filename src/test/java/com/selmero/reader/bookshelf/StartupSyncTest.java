/*
 * Checks the work done when the main activity starts: importing the bundled guide, merging the
 * shelf of a local ShelfServer with local books, sending shelf edits back, reordering after
 * reading, and taking a book from BaseMainPresenter.updateMainTab. serve must run before launch,
 * because the app finds the server through the reader.server property. stopServer clears that
 * property and reader.ireader after every test. Each outcome is read from up to three places: the
 * shelf on screen, the database through stored, and the server's current list through serverBook.
 */
package com.selmero.reader.bookshelf;

import static com.selmero.reader.bookshelf.ShelfPageTest.press;
import static com.selmero.reader.bookshelf.ShelfPageTest.shelf;
import static com.selmero.reader.bookshelf.ShelfPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.AppTestBase;
import com.selmero.reader.app.MainActivity;
import com.selmero.reader.app.PathHelper;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.main.base.BaseMainPresenter;
import com.selmero.reader.model.bean.IShelItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.ReaderActivity;
import server.ShelfServer;

/** Start-up work: the bundled book, the sync with the stand-in server, the host's updates. */
public class StartupSyncTest extends AppTestBase {

    private ShelfServer server;

    /** Starts the stand-in server with these books and groups and points the app at it. */
    private void serve(String books, String groups) throws IOException {
        server = new ShelfServer();
        // The fragments are joined into the shelf's books and groups arrays, so empty strings give
        // empty arrays.
        int port = server.start(0, "{\"shelf\":{\"books\":[" + books + "],\"groups\":[" + groups + "]}}");
        System.setProperty("reader.server", "http://localhost:" + port + "/");
    }

    private static String book(String id, long time, boolean top, long groupId) {
        // Tests pass 0 as groupId for a loose book, and a group's id to place the book in it.
        return "{\"bookId\":\"" + id + "\",\"name\":\"" + id + "\",\"type\":\"epub\",\"version\":\"1.0\",\"top\":" + top
                + ",\"readVisible\":1,\"archiveId\":" + groupId + ",\"updateTime\":" + time + "}";
    }

    /** The book as the server's shelf holds it now, or null. */
    private static JSONObject serverBook(String id) throws IOException {
        // The list is fetched on the test thread, so it reflects whatever the app has already
        // sent.
        JSONArray books = JSON.parseObject(Fetcher.fetchNow(System.getProperty("reader.server") + "api/front/shelf/list", null))
                .getJSONArray("books");
        for (int i = 0; i < books.size(); i++) {
            if (id.equals(books.getJSONObject(i).getString("bookId"))) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /** The book as the database holds it, in a group or not, or null. */
    private static ShelfBook stored(String id) {
        for (boolean top : new boolean[]{true, false}) {
            for (IShelItem item : ShelfDataManager.getInstance().queryShelfItems(top)) {
                // A group's books are searched as well, so a grouped book is found the same way as
                // a loose one.
                List<ShelfBook> books = item instanceof ShelfGroup ? ((ShelfGroup) item).getBooks()
                        : Collections.singletonList((ShelfBook) item);
                for (ShelfBook book : books) {
                    if (id.equals(book.getBookId())) {
                        return book;
                    }
                }
            }
        }
        return null;
    }

    private static void menu(Activity activity, String label) {
        ViewGroup grid = activity.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.actionbarItemTv)).getText().toString())) {
                // There is no break, so every entry with the label is clicked, and an absent label
                // is silently ignored, unlike ShelfEditTest's menu.
                grid.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("reader.server");
        System.clearProperty("reader.ireader");
    }

    @Test
    public void bundledBookIsImportedOnceWithProgress() throws Exception {
        serve("", "");
        // Setting reader.ireader before launch is what brings the bundled-guide import in these
        // tests.
        System.setProperty("reader.ireader", "true");
        ActivityController<MainActivity> first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The import's progress dialog was created but is already closed by the time launch
        // returns.
        assertEquals("导入内置资源", shadowOf((AlertDialog) dialog).getTitle().toString());
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("书架使用指南", "1 本公开阅读 · 0 本私密阅读"), shelf(first.get()));
        ShelfBook book = stored("selmero-guide");
        assertEquals(2, book.getBookSource());
        assertEquals(0, book.getOperateState());
        // The import leaves the chapter file in place and no .meta file in the book directory.
        assertTrue(new File(PathHelper.getChapterPath("selmero-guide", "c1", "epub")).isFile());
        assertFalse(new File(PathHelper.getBookDir(), "selmero-guide.meta").exists());

        first.pause().stop().destroy();
        // Resetting the recorded dialogs makes the null below prove that the second launch showed
        // no import dialog at all.
        ShadowDialog.reset();
        ActivityController<MainActivity> second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("书架使用指南", "1 本公开阅读 · 0 本私密阅读"), shelf(second.get()));
    }

    @Test
    public void serverShelfIsMergedAndEditsAreSent() throws Exception {
        // s1 at 400, s2 at 300, s3 in group 1000, dated 250, and the local book at 100. g
        // therefore sorts between s2 and local, and s3 counts among the four public books.
        serve(book("s1", 400, false, 0) + "," + book("s2", 300, false, 0) + "," + book("s3", 200, false, 1000),
                "{\"id\":1000,\"name\":\"g\",\"top\":false,\"updateTime\":250}");
        ShelfBook local = new ShelfBook();
        local.setBookId("local");
        local.setBookName("local");
        local.setBookSource(2);
        local.setUpdateTime(100);
        ShelfDataManager.getInstance().addShelfInner(local);
        Activity activity = launch().get();
        assertEquals(Arrays.asList("s1", "s2", "g", "local", "4 本公开阅读 · 0 本私密阅读"), shelf(activity));
        assertEquals(1000, stored("s3").getArchiveId());

        // Each edit is checked against the server's list right after it: s1 gone, s2 pinned, s2
        // private (readVisible 2), then s2 in group 1000.
        press(activity, "s1");
        menu(activity, "移除");
        assertNull(serverBook("s1"));
        press(activity, "s2");
        menu(activity, "置顶");
        assertTrue(serverBook("s2").getBooleanValue("top"));
        press(activity, "s2");
        menu(activity, "私密阅读");
        assertEquals(2, serverBook("s2").getIntValue("readVisible"));
        press(activity, "s2");
        menu(activity, "分组到");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.group_listview)).performItemClick(null, 1, 1);
        idle();
        assertEquals(1000, serverBook("s2").getLongValue("archiveId"));
        // With s1 removed and s2 moved into g, s3 and local are public and s2 is private.
        assertEquals(Arrays.asList("g", "local", "2 本公开阅读 · 1 本私密阅读"), shelf(activity));
    }

    @Test
    public void readBookMovesUpAndHostAddedBookGoesFront() throws Exception {
        serve(book("p", 50, true, 0) + "," + book("a", 300, false, 0) + "," + book("b", 200, false, 0) + ","
                + book("c", 100, false, 0), "");
        ActivityController<MainActivity> shelf = launch();
        assertEquals(Arrays.asList("p", "a", "b", "c"), shelf(shelf.get()).subList(0, 4));

        // Tapping c starts the reader, and the Intent is taken from the application's shadow.
        tap(shelf.get(), "c");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The lifecycle calls follow the platform's order for returning from an activity: the
        // shelf stops before the reader starts, and it resumes before the reader is stopped and
        // destroyed.
        shelf.pause().stop();
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, open).setup();
        reader.get().finish();
        reader.pause();
        shelf.restart().resume();
        reader.stop().destroy();
        idle();
        // Reading moves c up to just after the pinned p and records progress "0.01".
        assertEquals(Arrays.asList("p", "c", "a", "b"), shelf(shelf.get()).subList(0, 4));
        assertEquals("0.01", stored("c").getProgress());

        // The position was saved: the next load, with the server's older time for c, keeps it.
        shelf.pause().stop().destroy();
        ActivityController<MainActivity> again = launch();
        assertEquals(Arrays.asList("p", "c", "a", "b"), shelf(again.get()).subList(0, 4));

        ShelfBook added = new ShelfBook();
        added.setBookId("n");
        added.setBookName("n");
        added.setUpdateTime(System.currentTimeMillis());
        Bundle update = new Bundle();
        // Type 0 with the book under "obj" adds it. Its current time puts n right after the pinned
        // p.
        update.putInt("type", 0);
        update.putParcelable("obj", added);
        BaseMainPresenter.updateMainTab(update);
        idle();
        assertEquals(Arrays.asList("p", "n", "c", "a", "b"), shelf(again.get()).subList(0, 5));
    }

    @Test
    public void removedBundledBookComesBackAndTheProgressClosesAgain() throws Exception {
        serve("", "");
        System.setProperty("reader.ireader", "true");
        ActivityController<MainActivity> first = launch();
        // Removing the guide deletes it from the database, yet the next launch imports it again
        // and closes its progress dialog.
        press(first.get(), "书架使用指南");
        menu(first.get(), "移除");
        assertNull(stored("selmero-guide"));

        first.pause().stop().destroy();
        ActivityController<MainActivity> second = launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("书架使用指南", "1 本公开阅读 · 0 本私密阅读"), shelf(second.get()));
    }

    @Test
    public void shelfWorksWhenTheServerIsDown() throws Exception {
        serve("", "");
        // Stopping the server right after serve leaves the property pointing at a closed port. The
        // shelf still loads its local book, and the pin is still stored.
        server.stop();
        server = null;
        ShelfBook local = new ShelfBook();
        local.setBookId("local");
        local.setBookName("local");
        local.setUpdateTime(100);
        ShelfDataManager.getInstance().addShelfInner(local);
        Activity activity = launch().get();
        assertEquals(Arrays.asList("local", "1 本公开阅读 · 0 本私密阅读"), shelf(activity));
        press(activity, "local");
        menu(activity, "置顶");
        assertTrue(stored("local").getIsTop());
    }
}
