/*
 * Drives two pages that are opened by route: a column's book list fetched from a local
 * ShelfServer, and a file manager over images. Each test opens a page by its plugin URL plus a
 * Bundle of arguments through launch. It then polls with await, because fetches and the
 * presenter's executor run off the main looper. startServer and stopServer bracket every test and
 * pass the server's port through the reader.server system property, so that property is set before
 * any page opens. Navigation out of a page is checked by starting the recorded Intent in a new
 * MainActivity and reading the text it shows.
 */
package com.selmero.reader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.AppTestBase;
import com.selmero.reader.app.MainActivity;
import com.selmero.reader.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.ShelfServer;

/** The two pages other parts of the app open by URL. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouterPagesTest extends AppTestBase {
    /**
     * Base route of the meta_bookshelf plugin with a trailing slash, so appending a page name
     * gives a full route, e.g. PAGES + "BookListDetailFragment".
     */
    private static final String PAGES = Router.makePluginUrl("meta_bookshelf") + "/";
    private ShelfServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShelfServer();
        // Port 0 lets the server take any free port, and the returned port is the one the app is
        // sent to. The stub JSON is decoded as UTF-8 so that the Chinese names compared below
        // arrive intact.
        int port = server.start(0, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
        System.setProperty("reader.server", "http://localhost:" + port + "/");
    }

    @After
    public void stopServer() {
        // The server may already be null, because job19_errorAndEmptyStates stops and clears it
        // itself. Clearing the property keeps a later test from reaching a closed port.
        if (server != null) server.stop();
        System.clearProperty("reader.server");
    }

    /** Runs queued work until cond holds, for at most 5 s (fetches and the presenter's executor run on threads). */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // The condition is checked before each sleep, so one that already holds costs no wait. A
        // condition still false after 100 rounds makes the final assertTrue fail the test rather
        // than return quietly.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    private static Activity open(String page, Bundle args) {
        return launch(PAGES + page, args).get();
    }

    private static Bundle args(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    private static View find(View v, String text) {
        // Only a TextView that is actually shown matches, so a hidden view with the same label is
        // skipped. The search is depth-first and the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(Activity a, String text) {
        // Searches from the decor view, which covers the activity's whole window; dialogs have
        // windows of their own and are not reached.
        return find(a.getWindow().getDecorView(), text);
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the page the last started Intent names (a stand-in page here) and returns what it shows. */
    private static String opened(Activity from) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call consumes
        // one started activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // That page's first content child is a single TextView whose text holds the route and its
        // arguments, which the tests match with startsWith and contains.
        return ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void job19_columnBooksListedAndOpenDetail() throws Exception {
        Activity page = open("BookListDetailFragment", args("columnId", "364"));
        RecyclerView list = page.findViewById(R.id.book_list_detail_recycler);
        // Rows are bound only after the fetch returns, so the test waits for at least the three it
        // reads.
        await(() -> list.getChildCount() >= 3);
        View first = list.getChildAt(0);
        assertEquals("红楼梦", textOf(first, R.id.item_bookname));
        // The rows are checked by the values the stub data puts into each view id, not by what the
        // ids are named.
        assertEquals("曹雪芹", textOf(first, R.id.readed_chapter));
        assertTrue(textOf(first, R.id.item_bookauthor).startsWith("贾、史、王、薛四大家族"));
        assertEquals("三国演义", textOf(list.getChildAt(2), R.id.item_bookname));

        // The second row is expected to route to the detail page with that book's id and name as
        // arguments.
        list.getChildAt(1).performClick();
        String detail = opened(page);
        assertTrue(detail, detail.startsWith(Router.makePluginUrl("meta_bookDetail") + "/BookDetailFragment"));
        assertTrue(detail, detail.contains("bookId = c102") && detail.contains("bookName = 西游记"));
    }

    @Test
    public void job19_errorAndEmptyStates() throws Exception {
        // A column id with no books in the stub data must bring up the empty-state text and hide
        // the list.
        Activity empty = open("BookListDetailFragment", args("columnId", "999"));
        await(() -> find(empty, "暂无数据") != null);
        assertFalse(empty.findViewById(R.id.book_list_detail_recycler).isShown());

        // With the server stopped, the next fetch fails and the page shows its network-error text.
        // The field is nulled so that stopServer does not stop the server again.
        server.stop();
        server = null;
        Activity down = open("BookListDetailFragment", args("columnId", "364"));
        await(() -> find(down, "网络错误") != null);
        assertFalse(down.findViewById(R.id.book_list_detail_recycler).isShown());
    }

    private static boolean shown(RecyclerView grid, int index, int id) {
        // Reads the view's own visibility flag, unlike isShown, which also depends on its parents.
        return grid.getChildAt(index).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void job20_imagesSelectUseDeleteImport() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File current = new File(dir, "screensaver/current.png");
        Bundle a = args("title", "屏保");
        a.putString("path", current.getPath());
        // the caller's list of drawables: PNGs of the framework, since the presenter decodes the one used
        a.putIntArray("fromList", new int[]{android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_camera, android.R.drawable.star_big_on});
        a.putInt("fromSelectedIndex", 0);
        a.putBoolean("radio", true);
        a.putString("contentType", "image");
        a.putInt("rightType", 1);
        Activity page = open("FileManagerFragment", a);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // One grid cell per drawable in fromList.
        await(() -> grid.getChildCount() == 3);
        assertTrue(shown(grid, 0, R.id.tv_file_select));
        assertFalse(shown(grid, 2, R.id.tv_file_select));

        // Tapping "选择" enters selection mode; the following tap on cell 2 puts the mask on it.
        find(page, "选择").performClick();
        idle();
        grid.getChildAt(2).performClick();
        idle();
        assertTrue(shown(grid, 2, R.id.iv_file_select_mask));
        // "使用" applies the chosen image: current.png gets written and the page returns to "选择".
        // That work runs on the executor, hence the await.
        find(page, "使用").performClick();
        await(() -> find(page, "选择") != null);
        assertTrue(current.length() > 0);
        assertTrue(shown(grid, 2, R.id.tv_file_select));
        assertFalse(shown(grid, 0, R.id.tv_file_select));
        // After the switch, the chosen index, 2, is stored under "ssi" in the "small_data"
        // preferences.
        assertEquals(2, page.getSharedPreferences("small_data", Context.MODE_PRIVATE).getInt("ssi", -1));

        // a folder of images: long press chooses, 删除 removes the chosen files, 导入 opens the settings page
        File folder = new File(dir, "images");
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.jpg", "c.png"}) {
            // Each file holds a single byte rather than real image data, yet the grid still lists
            // all three.
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        Bundle b = args("title", "图片");
        b.putString("path", folder.getPath());
        b.putString("contentType", "image");
        Activity files = open("FileManagerFragment", b);
        RecyclerView grid2 = files.findViewById(R.id.recycler_view);
        await(() -> grid2.getChildCount() == 3);
        // The long press starts a selection with cell 0, and the tap adds cell 1. "删除" then
        // removes both from disk and from the grid, leaving one of three.
        grid2.getChildAt(0).performLongClick();
        idle();
        grid2.getChildAt(1).performClick();
        find(files, "删除").performClick();
        idle();
        assertEquals(1, folder.list().length);
        assertEquals(1, grid2.getChildCount());
        find(files, "导入").performClick();
        String settings = opened(files);
        assertTrue(settings, settings.startsWith(Router.makePluginUrl("meta_mine") + "/SettingItemFragment"));
        assertTrue(settings, settings.contains("type = 7"));
    }
}
