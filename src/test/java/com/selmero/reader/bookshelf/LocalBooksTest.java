/*
 * Covers the shelf's more menu and header, and the local-books page, by writing real files into
 * Robolectric's emulated external storage and driving the UI. openLocalBooks grants storage
 * permission, launches the shelf, taps the local entry in the more menu and builds the started
 * intent into a second activity. page finds the tab's child fragment by channel: 0 is the smart
 * scan and 1 the folder tab, as these tests use them. List results arrive asynchronously, so
 * scanList and waitFor sleep and idle until a list shows the expected row count. epub, meta and
 * zip create the files, and touch backdates them for the date headings.
 */
package com.selmero.reader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selmero.reader.AppTestBase;
import com.selmero.reader.app.MainActivity;
import com.selmero.reader.bookshelf.event.ShelfDataHandler;
import com.selmero.reader.bookshelf.fragment.IntellManualectFragment;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.router.Router;
import com.selmero.reader.ui.titlebar.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.documentnode.epub4j.domain.Author;
import io.documentnode.epub4j.domain.Book;
import io.documentnode.epub4j.domain.Resource;
import io.documentnode.epub4j.epub.EpubWriter;

/**
 * The more menu and the header of the shelf, and the local-books page (smart scan,
 * folder browsing, import), on files put in the emulated storage.
 */
public class LocalBooksTest extends AppTestBase {

    /**
     * Both storage permissions, granted or denied together through the shadow application.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The current test's shelf activity, kept so later steps can return to it and read its texts
     * after the local page finishes.
     */
    private Activity shelf;

    @Test
    public void moreMenuOffersImportAfterStoragePermissionAndReadingProgress() {
        // Permissions are denied first, so the first tap on the local entry must ask for them
        // instead of opening the page.
        shadowOf(app()).denyPermissions(STORAGE);
        shelf = launch().get();
        // The progress entry only shows a toast here.
        moreMenuItem(R.id.shelf_top_menu_progress_layout).performClick();
        assertEquals("阅读进度", ShadowToast.getTextOfLatestToast());

        moreMenuItem(R.id.shelf_top_menu_local_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(shelf).getLastRequestedPermission();
        // The test expects request code 1002 with both permissions in one request. The denial is
        // fed back by calling onRequestPermissionsResult directly.
        assertEquals(1002, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        shelf.onRequestPermissionsResult(1002, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("开启读写权限后使用！", ShadowToast.getTextOfLatestToast());
        // Clears any start queued during the denied attempt, so the assertion below sees only the
        // intent from the granted tap.
        shadowOf(shelf).clearNextStartedActivities();

        shadowOf(app()).grantPermissions(STORAGE);
        moreMenuItem(R.id.shelf_top_menu_local_layout).performClick();
        // With permission already held, the tap starts the page at once, addressed by a plugin URL
        // ending in /BookLocalFragment.
        assertEquals(Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment",
                shadowOf(shelf).getNextStartedActivity().getStringExtra(Router.EXTRA_URL));
    }

    @Test
    public void headerOpensTheSearchPage() {
        shelf = launch().get();
        shelf.findViewById(R.id.remove_shelf_main_header).performClick();
        Activity search = open(shadowOf(shelf).getNextStartedActivity());
        // The page that opened is identified by finding the search page's URL among its visible
        // texts.
        assertTrue(texts(search).contains(Router.makePageUrl("SearchFragment")));
    }

    @Test
    public void localBooksPageHasTitleBarWithBackAndTwoTabs() throws Exception {
        Activity local = openLocalBooks();
        TitleBar titleBar = local.findViewById(R.id.shelf_title_bar);
        assertEquals("导入本地图书", titleBar.getTitleView().getText().toString());
        assertTrue(texts(local).containsAll(List.of("智能扫描", "系统目录")));
        titleBar.getNavigationView().performClick();
        assertTrue(local.isFinishing());
    }

    @Test
    public void smartScanListsBooksNewestFirstUnderDateHeadingsAndMarksShelfBooks() throws Exception {
        File dir = new File(storage(), "Download");
        // Ages of 0, 1, 10 and 60 days put one file under each of the four date headings.
        // Yesterday is a .meta package, so both file kinds are scanned.
        epub(new File(dir, "Today.epub"), "Today", "A", 0);
        meta(new File(dir, "Yesterday.meta"), "y1", "Yesterday", 1);
        File onShelf = epub(new File(dir, "Shelved.epub"), "Shelved", "B", 10);
        epub(new File(storage(), "Old.epub"), "Old", "C", 60);
        // Registering Shelved.epub's path on the shelf is what makes its row show 已在书架.
        ShelfBook book = new ShelfBook();
        book.setBookId("shelved");
        book.setFilePath(onShelf.getPath());
        ShelfDataManager.getInstance().addShelfLocal(book);

        // getCount is 4 while the texts number nine: the first row of each date group also shows
        // its heading, and the shelved row adds its label.
        ListView list = scanList(openLocalBooks(), 0, 4);
        assertEquals(List.of("当天", "Today", "昨天", "Yesterday", "一月以内", "Shelved", "已在书架", "一月以前", "Old"),
                texts(list));
        // Row 2 is the shelved book. Tapping it leaves the import count at zero, because a book
        // already on the shelf is not selected.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("导入书架（0）", importButton(list).getText().toString());
    }

    @Test
    public void folderTabEntersFoldersAndGoesUp() throws Exception {
        File books = new File(storage(), "Books");
        epub(new File(books, "Top.epub"), "Top", "A", 0);
        epub(new File(new File(books, "Sub"), "Deep.epub"), "Deep", "A", 0);
        Activity local = openLocalBooks();
        // The folder tab starts at the storage root, whose only entry here is Books.
        ListView list = scanList(local, 1, 1);
        assertEquals(List.of("Books"), texts(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        list = scanList(local, 1, 2);
        // Inside Books, the subfolder Sub is listed before the file Top, and the page shows the
        // current absolute path among its texts.
        assertEquals(List.of("Sub", "Top"), texts(list));
        View page = (View) list.getParent();
        assertTrue(texts(page).contains(books.getAbsolutePath()));

        // shelf_manual_reopen_scan goes back up, so the root listing with only Books returns.
        page.findViewById(R.id.shelf_manual_reopen_scan).performClick();
        list = scanList(local, 1, 1);
        assertEquals(List.of("Books"), texts(list));
    }

    @Test
    public void folderTabDoesNotSelectABookOnTheShelf() throws Exception {
        File onShelf = epub(new File(storage(), "Shelved.epub"), "Shelved", "B", 0);
        ShelfBook book = new ShelfBook();
        book.setBookId("shelved");
        book.setFilePath(onShelf.getPath());
        ShelfDataManager.getInstance().addShelfLocal(book);
        ListView list = scanList(openLocalBooks(), 1, 1);
        assertEquals(List.of("Shelved", "已在书架"), texts(list));
        // In the folder tab too, tapping a shelved book leaves the count at zero.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("导入书架（0）", importButton(list).getText().toString());
    }

    @Test
    public void selectedBooksAreImportedToTheShelf() throws Exception {
        epub(new File(storage(), "alpha.epub"), "春天的书", "张三", 0);
        meta(new File(storage(), "beta.meta"), "m42", "盒中之书", 1);
        Activity local = openLocalBooks();
        ListView list = scanList(local, 0, 2);
        TextView importButton = importButton(list);
        importButton.performClick();
        // With nothing selected, the import button only shows a toast.
        assertEquals("选择后操作！", ShadowToast.getTextOfLatestToast());

        CheckBox all = ((View) list.getParent()).findViewById(R.id.shelf_manual_list_checkbox_select_all);
        // Select-all picks both rows. Each row tap toggles that row, so the first tap takes the
        // count to 1 and the second back to 2, which is why two books are stored below.
        all.performClick();
        assertEquals("导入书架（2）", importButton.getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("导入书架（1）", importButton.getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        importButton.performClick();
        // The count returning to zero marks the end of the import, so the database is read only
        // after it.
        waitFor(() -> "导入书架（0）".equals(importButton.getText().toString()));

        List<ShelfBook> stored = new ArrayList<>();
        for (IShelItem item : ShelfDataManager.getInstance().queryShelfItems(false)) {
            stored.add((ShelfBook) item);
        }
        assertEquals(2, stored.size());
        // The row with source 3 is taken as the EPUB, and the title and author asserted are those
        // the epub helper wrote into its metadata.
        ShelfBook epub = stored.get(0).getBookSource() == 3 ? stored.get(0) : stored.get(1);
        assertEquals("春天的书", epub.getBookName());
        assertEquals("张三", epub.getBookAuthors());
        assertEquals(5, epub.getOperateState());

        // Finishing the local page and idling lets the shelf come back, after which both books and
        // the count line are on screen.
        local.finish();
        idle();
        List<String> onShelf = texts(shelf);
        assertTrue(onShelf.toString(), onShelf.containsAll(List.of("春天的书", "盒中之书", "2 本公开阅读 · 0 本私密阅读")));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void smartScanSkipsDrmAndBrokenEpubsOtherFilesAndTheAppsOwnFolders() throws Exception {
        // None of these five files may be listed: one in the app's Android/data folder, one under
        // meta/books, an .epub that is not a zip, a .txt, and a zip carrying
        // META-INF/encryption.xml.
        epub(new File(storage(), "Android/data/com.selmero.reader/files/own.epub"), "Own", "A", 0);
        epub(new File(storage(), "meta/books/inner.epub"), "Inner", "A", 0);
        Files.write(new File(storage(), "broken.epub").toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(storage(), "notes.txt").toPath(), "text".getBytes(StandardCharsets.UTF_8));
        zip(new File(storage(), "Drm.epub"), "META-INF/encryption.xml", "<encryption/>");
        Activity local = openLocalBooks();
        // The scan-complete toast is awaited instead of a row count, because a count of zero also
        // holds before the scan has started.
        waitFor(() -> "扫描完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, page(local, 0).getView().<ListView>findViewById(R.id.shelf_manual_list_view).getCount());
    }

    @Test
    public void aBookImportedFromBothTabsIsOnTheShelfOnce() throws Exception {
        epub(new File(storage(), "Twice.epub"), "Twice", "A", 0);
        Activity local = openLocalBooks();
        ListView scan = scanList(local, 0, 1);
        ListView folder = scanList(local, 1, 1);
        // The same file is selected and imported once from each tab. The second import must not
        // add a row, so the shelf handler ends with exactly one item.
        for (ListView list : List.of(scan, folder)) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals("导入书架（1）", importButton(list).getText().toString());
            importButton(list).performClick();
            waitFor(() -> "导入书架（0）".equals(importButton(list).getText().toString()));
        }
        local.finish();
        idle();
        assertEquals(1, ShelfDataHandler.getInstance().getAllItems().size());
        assertTrue(texts(shelf).contains("1 本公开阅读 · 0 本私密阅读"));
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Each call opens the more menu afresh and looks the entry up in the dialog that opened last.
     */
    private View moreMenuItem(int id) {
        shelf.findViewById(R.id.remove_shelf_more_svg).performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The shelf, then 导入本地图书 from its more menu with storage permission granted. */
    private Activity openLocalBooks() {
        shadowOf(app()).grantPermissions(STORAGE);
        shelf = launch().get();
        moreMenuItem(R.id.shelf_top_menu_local_layout).performClick();
        return open(shadowOf(shelf).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        // Like launch in the base class, but for whatever intent a page started: full setup, then
        // idle.
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static IntellManualectFragment page(Activity local, int channel) {
        // The page's root fragment sits in android.R.id.content. Its children, one per tab, are
        // cast to IntellManualectFragment and matched on their channel field, with an
        // AssertionError when no child has that channel.
        Fragment host = local.getFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            if (((IntellManualectFragment) child).channel == channel) {
                return (IntellManualectFragment) child;
            }
        }
        throw new AssertionError("no page " + channel);
    }

    /** The list of a tab once it shows count rows, laid out. */
    private static ListView scanList(Activity local, int channel, int count) throws Exception {
        ListView list = page(local, channel).getView().findViewById(R.id.shelf_manual_list_view);
        // Waits for the exact row count, then lays the window out, because the ListView only has
        // child views for getChildAt and performItemClick after a layout.
        waitFor(() -> list.getCount() == count);
        layout(list);
        return list;
    }

    private static TextView importButton(ListView list) {
        return ((View) list.getParent()).findViewById(R.id.shelf_manual_list_import);
    }

    /** Runs the app's threads until the condition holds, for at most 10 seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep plus idle give the 10 seconds. The final assert fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // The tall 720 by 2560 layout gives the list room to create a child view for each row
        // these tests touch, since a ListView only builds children for rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under view, in layout order. */
    private static List<String> texts(View view) {
        layout(view);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Check boxes and empty texts are left out, so a row contributes only its labels.
        if (view instanceof TextView && !(view instanceof CheckBox) && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A DRM-free EPUB with this title and author, last modified daysAgo days ago. */
    private static File epub(File file, String title, String author, int daysAgo) throws Exception {
        Book book = new Book();
        book.getMetadata().addTitle(title);
        book.getMetadata().addAuthor(new Author(author));
        book.addSection("1", new Resource("<html><body><p>1</p></body></html>".getBytes(StandardCharsets.UTF_8), "c1.html"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            new EpubWriter().write(book, out);
        }
        return touch(file, daysAgo);
    }

    /** A .meta package: BookInfo.json naming the book. */
    private static File meta(File file, String id, String name, int daysAgo) throws Exception {
        // The JSON is built by string concatenation, so id and name must not contain quotes or
        // backslashes.
        zip(file, "BookInfo.json", "{\"info\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"bookType\":\"epub\"}}");
        return touch(file, daysAgo);
    }

    private static void zip(File file, String entry, String text) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File touch(File file, int daysAgo) {
        Calendar time = Calendar.getInstance();
        // Days are subtracted from the current time, so daysAgo 1 lands under the previous day's
        // heading. The assert fails if the file system refuses the timestamp.
        time.add(Calendar.DAY_OF_MONTH, -daysAgo);
        assertTrue(file.setLastModified(time.getTimeInMillis()));
        return file;
    }
}
