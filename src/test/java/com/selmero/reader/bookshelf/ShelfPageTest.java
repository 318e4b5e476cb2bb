/*
 * Builds shelf contents directly in the database through ShelfDataManager, launches the main
 * activity and reads back what the shelf RecyclerView shows. Its static helpers are shared with
 * ShelfEditTest and StartupSyncTest. shelf forces a measure and layout of a 1080×4000 pane so the
 * cells are bound before being read. cell relies on shelf's list index matching the recycler's
 * child index. The tests cover ordering and footer counts, the empty view, the column count of a
 * narrow pane, and how groups and stray grouped books sort.
 */
package com.selmero.reader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.AppTestBase;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shelf page: what it shows of the database. Also the helpers ShelfEditTest uses. */
public class ShelfPageTest extends AppTestBase {

    /** A book on the shelf, named by its id. */
    static ShelfBook book(String id, long time, boolean top, int readVisible) {
        // The name equals the id, so cells can be found on screen by the id the test chose.
        ShelfBook book = new ShelfBook();
        book.setBookId(id);
        book.setBookName(id);
        book.setBookType("epub");
        book.setUpdateTime(time);
        book.setIsTop(top);
        book.setReadVisible(readVisible);
        // The book is stored at once and also returned, so it can be passed to group, which
        // rewrites its group fields.
        ShelfDataManager.getInstance().addShelf(book);
        return book;
    }

    /** A group made at time id, holding these books. */
    static void group(long id, String name, ShelfBook... books) {
        ShelfGroup group = new ShelfGroup();
        // The id doubles as the update time, so group(200, ...) is dated 200.
        group.setArchiveId(id);
        group.setName(name);
        group.setUpdateTime(id);
        // Books must carry the archived flag and the group's id before the call, which stores the
        // group together with them.
        for (ShelfBook book : books) {
            book.setIsArchive(true);
            book.setArchiveId(id);
        }
        ShelfDataManager.getInstance().updateShelf_books_newGroup_send(group, Arrays.asList(books));
    }

    /** The names on the shelf's cells in order, then the footer's text. */
    static List<String> shelf(Activity activity) {
        ViewGroup recycler = activity.findViewById(R.id.remove_shelf_recycler);
        // RecyclerView creates children only for the laid-out area, so a fixed 4000 px height is
        // what lets every cell of these small shelves exist to be read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View cell = recycler.getChildAt(i);
            // Each cell yields the first of these it holds: a book's name, a group's name or the
            // footer's count text. A cell with none adds nothing, which would shift the indices
            // that cell depends on.
            for (int id : new int[]{R.id.shelf_book_name, R.id.shelf_group_name, R.id.shelf_count_text}) {
                if (cell.findViewById(id) != null) {
                    cells.add(((TextView) cell.findViewById(id)).getText().toString());
                    break;
                }
            }
        }
        return cells;
    }

    static View cell(Activity activity, String name) {
        ViewGroup recycler = activity.findViewById(R.id.remove_shelf_recycler);
        // The index into shelf's list is used as a child index. This holds only while every child
        // added exactly one text.
        int index = shelf(activity).indexOf(name);
        assertTrue("no cell " + name, index >= 0);
        return recycler.getChildAt(index);
    }

    /** Whether the cell shows the selected mark. */
    static boolean checked(Activity activity, String name) {
        ImageView mark = cell(activity, name).findViewById(R.id.shelf_book_select);
        // Comparing constant states against icon_a024 means a visible mark drawn with any other
        // drawable does not count as checked.
        return mark.getVisibility() == View.VISIBLE && mark.getDrawable().getConstantState()
                == activity.getDrawable(R.drawable.icon_a024).getConstantState();
    }

    /** Where a cell takes taps: a book's whole cell, a group's covers. */
    private static View target(Activity activity, String name) {
        View cell = cell(activity, name);
        // Only group cells have shelf_group_name. For those, taps go to the covers view, and a
        // book takes them on the whole cell.
        return cell.findViewById(R.id.shelf_group_name) == null ? cell : cell.findViewById(R.id.shelf_book_view);
    }

    static void tap(Activity activity, String name) {
        target(activity, name).performClick();
        idle();
    }

    static void press(Activity activity, String name) {
        target(activity, name).performLongClick();
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShelfFromTheDatabase() {
        book("a", 100, false, 1);
        book("b", 300, false, 1);
        book("c", 50, true, 1);
        group(200, "g", book("d", 150, false, 2), book("e", 120, false, 1));

        Activity activity = launch().get();

        // The pinned c comes first, then b (300), g (200), a (100). Of the five books, only d,
        // with readVisible 2, is counted as private.
        assertEquals(Arrays.asList("c", "b", "g", "a", "4 本公开阅读 · 1 本私密阅读"), shelf(activity));
        assertEquals("2本书", ((TextView) cell(activity, "g").findViewById(R.id.shelf_group_count)).getText().toString());
        assertTrue(activity.findViewById(R.id.remove_shelf_edit_manage).isShown());
    }

    @Test
    public void anEmptyShelfShowsTheEmptyView() {
        Activity activity = launch().get();
        ViewGroup empty = activity.findViewById(R.id.remove_shelf_empty_page);
        assertTrue(empty.isShown());
        assertEquals("暂无数据，到书城选些书吧~", ((TextView) empty.getChildAt(0)).getText().toString());
        assertFalse(activity.findViewById(R.id.remove_shelf_edit_manage).isShown());
    }

    /** GridRecyclerView: a pane narrower than two cells, or than one, lays out one column. */
    @Test
    public void aNarrowShelfShowsOneColumn() {
        book("a", 100, false, 1);
        Activity activity = launch().get();
        RecyclerView recycler = activity.findViewById(R.id.remove_shelf_recycler);
        int cell = activity.getResources().getDimensionPixelSize(R.dimen.cell_width_92);
        // Widths of one and a half cells and of half a cell, with integer division. If
        // cell_width_92 were 200 px, these would be 300 and 100, and both must give a span count
        // of 1.
        for (int width : new int[]{cell * 3 / 2, cell / 2}) {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, width, 4000);
            assertEquals(1, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        }
    }

    /** queryShelfItems: a group is as new as its newest book, a book of a lost group is loose. */
    @Test
    public void aGroupSortsByItsNewestBookAndABookOfALostGroupIsLoose() {
        book("x", 300, false, 1);
        // Worked order: g's newest book, y at 400, puts g ahead of x at 300 even though the group
        // itself is dated 100.
        group(100, "g", book("y", 400, false, 1), book("z", 50, true, 1));
        ShelfBook lost = book("w", 200, false, 1);
        lost.setIsArchive(true);
        lost.setArchiveId(999);
        // This writes w's group fields without creating a group 999, so w has no group to show in.
        ShelfDataManager.getInstance().updateShelf_books_toGroup_send(Arrays.asList(lost));

        Activity activity = launch().get();

        // w is listed loose at 200, after x. All four books are public, y and z counted inside g.
        assertEquals(Arrays.asList("g", "x", "w", "4 本公开阅读 · 0 本私密阅读"), shelf(activity));
        ShelfGroup group = (ShelfGroup) ShelfDataManager.getInstance().queryShelfItems(false).get(0);
        // Inside g, z, the pinned and older book, comes first.
        assertEquals("z", group.getBooks().get(0).getBookName());
    }
}
