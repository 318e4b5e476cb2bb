/*
 * Exercises the shelf's edit mode on a fixed shelf: three loose books (one pinned, c) and a group
 * g holding d and e. Each action is a long press that starts the selection, taps that change it,
 * then a bottom-menu entry found by its label. Results are checked twice: on screen with
 * ShelfPageTest.shelf and in the database with stored. The shared helpers idle the main looper
 * after each action, so the view and the database have settled before the next assertion.
 */
package com.selmero.reader.bookshelf;

import static com.selmero.reader.bookshelf.ShelfPageTest.book;
import static com.selmero.reader.bookshelf.ShelfPageTest.checked;
import static com.selmero.reader.bookshelf.ShelfPageTest.click;
import static com.selmero.reader.bookshelf.ShelfPageTest.group;
import static com.selmero.reader.bookshelf.ShelfPageTest.press;
import static com.selmero.reader.bookshelf.ShelfPageTest.shelf;
import static com.selmero.reader.bookshelf.ShelfPageTest.tap;
import static com.selmero.reader.bookshelf.ShelfPageTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmero.reader.AppTestBase;
import com.selmero.reader.bookshelf.ui.view.BottomMenuLayout;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.model.bean.IShelItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shelf's edit mode and its actions, on a shelf with books and a group. */
public class ShelfEditTest extends AppTestBase {

    /**
     * Footer for the setup. Books with readVisible 2 count as private, so d is the one private
     * book, and a, b, c and e make the four public ones.
     */
    private static final String FOOTER = "4 本公开阅读 · 1 本私密阅读";

    private Activity activity;

    @Before
    public void shelfWithBooksAndAGroup() {
        // Times give the unpinned order b (300), g (200), a (100). c is pinned, so it comes first
        // despite its time of 50.
        book("a", 100, false, 1);
        book("b", 300, false, 1);
        book("c", 50, true, 1);
        group(200, "g", book("d", 150, false, 2), book("e", 120, false, 1));
        activity = launch().get();
    }

    private BottomMenuLayout bottomMenu() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Assumes the bottom menu is the last child added to the content view.
        return (BottomMenuLayout) root.getChildAt(root.getChildCount() - 1);
    }

    private List<String> menuLabels() {
        List<String> labels = new ArrayList<>();
        ViewGroup grid = bottomMenu().findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.actionbarItemTv)).getText().toString());
        }
        return labels;
    }

    private void menu(String label) {
        ViewGroup grid = bottomMenu().findViewById(R.id.grid);
        // An absent label gives index -1, getChildAt returns null, and the click fails with a
        // NullPointerException.
        grid.getChildAt(menuLabels().indexOf(label)).performClick();
        idle();
    }

    private static ListView groupList() {
        // The group picker that "分组到" opens is the latest dialog Robolectric recorded.
        return ShadowDialog.getLatestDialog().findViewById(R.id.group_listview);
    }

    /** The database's shelf, pinned items first; a group as its name and its number of books. */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Pinned items are read first, matching their place on screen. A group appears as its name
        // plus its book count, e.g. "g2" for g with d and e.
        for (boolean top : new boolean[]{true, false}) {
            for (IShelItem item : ShelfDataManager.getInstance().queryShelfItems(top)) {
                names.add(item instanceof ShelfBook ? ((ShelfBook) item).getBookName()
                        : ((ShelfGroup) item).getName() + ((ShelfGroup) item).getBooks().size());
            }
        }
        return names;
    }

    @Test
    public void editMode() {
        press(activity, "b");
        // The long press enters edit mode with b selected, and a non-empty selection enables the
        // menu.
        assertTrue(bottomMenu().isShown() && bottomMenu().isEnabled());
        assertEquals("取消", text(activity, R.id.remove_shelf_edit_manage));
        assertTrue(checked(activity, "b"));
        assertFalse(checked(activity, "a"));
        assertEquals(Arrays.asList("移除", "置顶", "私密阅读", "分组到"), menuLabels());

        // Tapping the only selected book clears the selection and disables the menu. The "移除"
        // click that follows must therefore change nothing in the database.
        tap(activity, "b");
        assertFalse(checked(activity, "b"));
        assertFalse(bottomMenu().isEnabled());
        menu("移除");
        assertEquals(Arrays.asList("c", "b", "g2", "a"), stored());

        // A selection of a pinned book turns the second entry into "取消置顶". Once the cancel text
        // has selected everything, the mixed selection shows "置顶" again.
        tap(activity, "c");
        assertTrue(checked(activity, "c"));
        assertEquals(Arrays.asList("移除", "取消置顶", "私密阅读", "分组到"), menuLabels());
        click(activity, R.id.remove_shelf_cancel_text);
        assertTrue(checked(activity, "a") && checked(activity, "b") && checked(activity, "g"));
        assertEquals(Arrays.asList("移除", "置顶", "私密阅读", "分组到"), menuLabels());

        // Leaving edit mode hides the select marks. Entering it again starts with nothing selected
        // and the menu disabled.
        click(activity, R.id.remove_shelf_edit_manage);
        assertEquals("管理", text(activity, R.id.remove_shelf_edit_manage));
        assertFalse(activity.findViewById(R.id.remove_shelf_cancel_text).isShown());
        assertEquals(View.GONE, ShelfPageTest.cell(activity, "a").findViewById(R.id.shelf_book_select).getVisibility());

        click(activity, R.id.remove_shelf_edit_manage);
        assertEquals("取消", text(activity, R.id.remove_shelf_edit_manage));
        assertFalse(checked(activity, "a") || bottomMenu().isEnabled());
    }

    @Test
    public void removeTakesTheSelectionOffTheShelfAndOutOfTheDatabase() {
        // Removing the group g takes d and e with it, so the footer drops to two public and zero
        // private.
        press(activity, "b");
        tap(activity, "g");
        menu("移除");

        assertEquals(Arrays.asList("c", "a", "2 本公开阅读 · 0 本私密阅读"), shelf(activity));
        assertEquals(Arrays.asList("c", "a"), stored());
        // queryPrivatePublic returns the private count first, then the public count.
        assertArrayEquals(new long[]{0, 2}, ShelfDataManager.getInstance().queryPrivatePublic());
    }

    @Test
    public void pinAndUnpinStayAfterARestart() throws Exception {
        press(activity, "a");
        menu("置顶");
        // a, once pinned, lands ahead of c. Unpinning c puts it back after every unpinned item,
        // since its time of 50 is the oldest.
        assertEquals(Arrays.asList("a", "c", "b", "g", FOOTER), shelf(activity));

        press(activity, "c");
        menu("取消置顶");
        assertEquals(Arrays.asList("a", "b", "g", "c", FOOTER), shelf(activity));

        // resetSingletons drops cached instances, so the new launch reads the pins from the
        // database and proves they were stored.
        resetSingletons();
        assertEquals(Arrays.asList("a", "b", "g", "c", FOOTER), shelf(launch().get()));
    }

    @Test
    public void privateAndPublic() {
        // Setting g private covers its books too: a, d and e are private, and b and c stay public,
        // giving 2 and 3.
        press(activity, "a");
        tap(activity, "g");
        menu("私密阅读");
        assertEquals("已设置为私密阅读\n阅读记录将不再公开", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("c", "b", "g", "a", "2 本公开阅读 · 3 本私密阅读"), shelf(activity));

        // With an all-private selection the entry reads "取消私密". Clearing it on g makes d public as
        // well, giving 4 public and 1 private.
        press(activity, "g");
        menu("取消私密");
        assertEquals("已关闭所选图书私密阅读", ShadowToast.getTextOfLatestToast());
        assertEquals(FOOTER, shelf(activity).get(4));
        assertArrayEquals(new long[]{1, 4}, ShelfDataManager.getInstance().queryPrivatePublic());
    }

    @Test
    public void moveIntoAGroupAndIntoANewOne() {
        press(activity, "a");
        menu("分组到");
        // Position 0 of the picker is the "新建分组" entry, and existing groups follow it.
        assertEquals("新建分组", ((ShelfGroup) groupList().getAdapter().getItem(0)).getName());
        assertEquals("g", ((ShelfGroup) groupList().getAdapter().getItem(1)).getName());
        // Picking g moves a into it, so g now holds three books.
        groupList().performItemClick(null, 1, 1);
        idle();
        assertEquals(Arrays.asList("c", "b", "g", FOOTER), shelf(activity));
        assertEquals(Arrays.asList("c", "b", "g3"), stored());

        press(activity, "b");
        menu("分组到");
        groupList().performItemClick(null, 0, 0);
        Dialog naming = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only shows the toast and leaves the naming dialog open.
        naming.findViewById(R.id.tv_button_confirm).performClick();
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(naming.isShowing());
        ((EditText) naming.findViewById(R.id.edit_name)).setText("new");
        naming.findViewById(R.id.tv_button_confirm).performClick();
        idle();
        // b becomes the sole book of the new group, which takes b's place on the shelf.
        assertEquals(Arrays.asList("c", "new", "g", FOOTER), shelf(activity));
        assertEquals(Arrays.asList("c", "new1", "g3"), stored());
    }

    /** A group in the selection hands its books to the new group and is deleted. */
    @Test
    public void aGroupMovedIntoANewGroupIsDeleted() {
        // The first click enters edit mode with nothing selected; the cancel text then selects
        // everything, including the pinned c.
        click(activity, R.id.remove_shelf_edit_manage);
        click(activity, R.id.remove_shelf_cancel_text);
        menu("分组到");
        groupList().performItemClick(null, 0, 0);
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_name)).setText("all");
        naming.findViewById(R.id.tv_button_confirm).performClick();
        idle();

        // All five books end up in "all", and the old group g no longer exists anywhere.
        assertEquals(Arrays.asList("all", FOOTER), shelf(activity));
        assertEquals(Arrays.asList("all5"), stored());
    }
}
