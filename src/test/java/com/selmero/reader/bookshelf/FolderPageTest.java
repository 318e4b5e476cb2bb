/*
 * Tests the group folder page against the real shelf database. Rows are seeded with
 * ShelfPageTest's group and book helpers, then the shelf is launched and the group's cell tapped.
 * The intent the shelf started is built into a second MainActivity. Taps and long presses go
 * through cell, which climbs from the view showing a text to the nearest ancestor with a click
 * listener. Each step then checks the visible texts joined by '|' from screen, and the stored
 * shelf as a compact string from db. backToShelf replays the lifecycle order Android uses when a
 * page finishes.
 */
package com.selmero.reader.bookshelf;

import static com.selmero.reader.bookshelf.ShelfPageTest.book;
import static com.selmero.reader.bookshelf.ShelfPageTest.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selmero.reader.AppTestBase;
import com.selmero.reader.app.MainActivity;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.model.bean.IShelItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The folder page of a group, opened from the shelf and left back to it. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderPageTest extends AppTestBase {

    /**
     * Both activities stay alive for the whole test: openGroup pauses and stops the shelf, and
     * backToShelf restarts it and destroys the folder.
     */
    private ActivityController<MainActivity> shelf;
    private ActivityController<MainActivity> folder;

    /** The database's shelf: "group[book,book]" or "book", pinned items first. */
    private static String db() {
        // Pinned items are queried first and unpinned ones appended, so the string follows the
        // shelf's order. A group prints as its name plus the list of its book names. The replace
        // drops the space after each comma, giving e.g. 我的分组[乙,丙] 丁.
        List<String> out = new ArrayList<>();
        List<IShelItem> items = ShelfDataManager.getInstance().queryShelfItems(true);
        items.addAll(ShelfDataManager.getInstance().queryShelfItems(false));
        for (IShelItem item : items) {
            if (item instanceof ShelfGroup) {
                List<String> names = new ArrayList<>();
                for (ShelfBook b : ((ShelfGroup) item).getBooks()) names.add(b.getBookName());
                out.add(((ShelfGroup) item).getName() + names);
            } else {
                out.add(((ShelfBook) item).getBookName());
            }
        }
        return String.join(" ", out).replace(", ", ",");
    }

    /** The texts a person sees on the activity's screen, in order. */
    private static String screen(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return String.join("|", out);
    }

    private static void texts(View v, List<String> out) {
        // A hidden view and everything under it are skipped, so the string holds only what is
        // visible. An empty TextView still adds an empty entry between two '|'.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, String text) {
        // isShown requires the view and all its ancestors to be visible, so texts in hidden menus
        // or rows never match. The first match in depth-first order wins.
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The view that takes taps for the text shown: the text itself, its list cell or menu item. */
    private static View cell(Activity a, String text) {
        // The climb goes, for example, from a book's title up to its list cell, the first view
        // with a click listener.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private void tap(String text) {
        cell(folder.get(), text).performClick();
        idle();
    }

    private void select(String book) {
        cell(folder.get(), book).performLongClick();
        idle();
    }

    private void pickGroup(String name) {
        // The group picker is the latest dialog. Every row whose group has this name gets an item
        // click with its own view, position and id.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.group_listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (((ShelfGroup) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idle();
    }

    /** Taps the group's cell on the shelf and opens the page the shelf starts. */
    private void openGroup(String name) {
        shelf = launch();
        // The title text's parent also holds the cell's shelf_book_view, and that view takes the
        // tap that opens the folder.
        View title = find(shelf.get().getWindow().getDecorView(), name);
        ((View) title.getParent()).findViewById(R.id.shelf_book_view).performClick();
        idle();
        // The shelf is paused before the folder is created and stopped after it, the order Android
        // uses when one activity starts another over it.
        shelf.pause();
        // getNextStartedActivity returns the intent the shelf started, so the folder page gets
        // exactly the URL and arguments the shelf put in it.
        folder = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shelf.get()).getNextStartedActivity()).setup();
        shelf.stop();
        idle();
    }

    /** The folder page has finished: the shelf comes back, then the page goes, as Android does. */
    private void backToShelf() {
        // The page must already have finished itself, either from the 返回 tap or because its group
        // went empty.
        assertTrue(folder.get().isFinishing());
        folder.pause();
        shelf.restart().resume();
        idle();
        folder.stop().destroy();
        idle();
    }

    @Test
    public void openGroupListsItsBooksAndBackShowsTheChange() {
        group(1000, "我的分组", book("甲", 100, false, 1), book("乙", 200, true, 1), book("丙", 300, false, 1));
        book("丁", 50, false, 1);

        openGroup("我的分组");
        assertEquals("我的分组|返回|管理|乙|未读|丙|未读|甲|未读|3 本公开阅读 · 0 本私密阅读", screen(folder.get()));

        // A long press selects 甲, and 移除 then takes it off the shelf entirely: the database
        // afterwards holds 我的分组[乙,丙] and 丁, with no 甲 anywhere.
        select("甲");
        tap("移除");
        tap("返回");
        backToShelf();
        assertEquals("书架|管理|我的分组|2本书|丁|未读|3 本公开阅读 · 0 本私密阅读", screen(shelf.get()));
        assertEquals("我的分组[乙,丙] 丁", db());
    }

    @Test
    public void folderEditActionsAndAGroupLeftEmptyCloses() {
        group(1000, "我的分组", book("甲", 100, false, 1), book("乙", 200, false, 1), book("丙", 300, false, 1));
        group(2000, "另一组", book("戊", 10, false, 1));
        openGroup("我的分组");

        select("甲");
        tap("置顶");
        // After 置顶, 甲 moves to the top of the folder's list, ahead of 丙 and 乙.
        assertEquals("我的分组|返回|管理|甲|未读|丙|未读|乙|未读|3 本公开阅读 · 0 本私密阅读", screen(folder.get()));

        select("乙");
        tap("私密阅读");
        assertEquals("已设置为私密阅读\n阅读记录将不再公开", ShadowToast.getTextOfLatestToast());
        // Marking 乙 private moves one book from the public count to the private count in the
        // footer.
        assertTrue(screen(folder.get()).endsWith("|2 本公开阅读 · 1 本私密阅读"));

        select("丙");
        tap("分组到");
        pickGroup("另一组");
        assertEquals("我的分组|返回|管理|甲|未读|乙|未读|1 本公开阅读 · 1 本私密阅读", screen(folder.get()));
        // 丙, moved into 另一组, sits before 戊 there, and 另一组 now comes before 我的分组 in the shelf
        // order.
        assertEquals("另一组[丙,戊] 我的分组[甲,乙]", db());

        select("甲");
        tap("全选");
        tap("分组到");
        // 全选 selects both remaining books, and 从分组中移出 takes them out of the group. The group is
        // left empty, so the page finishes and 甲 and 乙 return to the shelf as loose books.
        pickGroup("从分组中移出");
        backToShelf(); // the emptied group's page has closed itself
        assertEquals("甲 另一组[丙,戊] 乙", db());
        assertEquals("书架|管理|甲|未读|另一组|2本书|乙|未读|3 本公开阅读 · 1 本私密阅读", screen(shelf.get()));
    }

    @Test
    public void removingAGroupsLastBooksDeletesItAndClosesThePage() {
        group(1000, "我的分组", book("甲", 100, false, 1), book("乙", 200, false, 1));
        book("丁", 50, false, 1);
        openGroup("我的分组");

        select("甲");
        tap("全选");
        tap("移除");
        // Removing every book deletes the group as well, leaving only 丁 in the database and on
        // screen.
        backToShelf(); // closed itself
        assertEquals("丁", db());
        assertEquals("书架|管理|丁|未读|1 本公开阅读 · 0 本私密阅读", screen(shelf.get()));
    }
}
