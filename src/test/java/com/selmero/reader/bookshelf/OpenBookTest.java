/*
 * Tests what a tap on a shelf book does before the reader opens. Books are stored straight through
 * ShelfDataManager with a chosen source, operate state and file in the app's files folder. The
 * shelf is then launched, and tap clicks the row and polls for a started activity or a toast. An
 * EPUB is split into one EPUB per spine file under the book's chapter folder, each carrying only
 * the resources it uses, and a catalogue file is written. A .meta package has its chapter entries
 * unpacked. After that the stored state is 0, while a missing or broken file ends in a toast
 * instead of the reader.
 */
package com.selmero.reader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selmero.reader.AppTestBase;
import com.selmero.reader.app.PathHelper;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.model.bean.CatalogueInfo;
import com.selmero.reader.model.bean.IShelItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import host.ReaderActivity;
import io.documentnode.epub4j.domain.Book;
import io.documentnode.epub4j.domain.Resource;
import io.documentnode.epub4j.epub.EpubWriter;

/** A tap on a book opens it, splitting or unpacking its chapters first when needed. */
public class OpenBookTest extends AppTestBase {

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /**
     * The operate state is set directly, so each test starts a book from a chosen state. A
     * successful tap later moves it to 0.
     */
    private static void store(String id, String name, int source, int state, File file) {
        ShelfBook book = new ShelfBook();
        book.setBookId(id);
        book.setBookName(name);
        book.setBookType("epub");
        book.setBookSource(source);
        book.setOperateState((byte) state);
        book.setFilePath(file.getPath());
        ShelfDataManager.getInstance().addShelf(book);
    }

    /**
     * Searches only unpinned items and returns null when no row has the id.
     */
    private static ShelfBook stored(String id) {
        for (IShelItem item : ShelfDataManager.getInstance().queryShelfItems(false)) {
            if (id.equals(((ShelfBook) item).getBookId())) return (ShelfBook) item;
        }
        return null;
    }

    private static View withText(View v, String text) {
        // Unlike FolderPageTest's finder, this ignores visibility; the first TextView with the
        // text in depth-first order is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the shelf cell showing this name; waits up to 15 s for the reader or a toast of the outcome. */
    private static Intent tap(Activity shelf, String name) throws Exception {
        // The climb stops at the RecyclerView's direct child, so the whole row view is what gets
        // clicked.
        View cell = withText(shelf.getWindow().getDecorView(), name);
        while (!(cell.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) cell = (View) cell.getParent();
        // The toast record is reset, so a toast left by an earlier tap cannot end this wait early.
        ShadowToast.reset();
        cell.performClick();
        for (int i = 0; i < 150; i++) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String toast = ShadowToast.getTextOfLatestToast();
            // A toast starting with 首次打开 is treated as progress and polling goes on. Any other
            // toast, or a started activity, ends the wait. After 150 rounds of 100 ms, about 15
            // seconds, null is returned.
            if (started != null || (toast != null && !toast.startsWith("首次打开"))) return started;
            Thread.sleep(100);
        }
        return null;
    }

    private static Resource html(String body, String href) {
        // Every chapter links ../Styles/a.css, so each split chapter must carry the stylesheet.
        return new Resource(("<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
                + "<link rel=\"stylesheet\" href=\"../Styles/a.css\"/></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), href);
    }

    private static File epub() throws Exception {
        Book book = new Book();
        book.getMetadata().addTitle("EPUB 书");
        book.getResources().add(new Resource("p{color:red}".getBytes(), "Styles/a.css"));
        // A tiny image resource that only ch1 references, used to check that ch2 is split without
        // it.
        book.getResources().add(new Resource(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, "Images/a.png"));
        book.addSection("第一章", html("<p>一</p><img src=\"../Images/a.png\"/>", "Text/ch1.xhtml"));
        book.addSection("第二章", html("<p>二</p>", "Text/ch2.xhtml"));
        // ch3 is put in the spine without a section, so it has no table-of-contents entry: two toc
        // entries against three chapters.
        book.getSpine().addResource(book.getResources().add(html("<p>续</p>", "Text/ch3.xhtml")));
        File file = file("a.epub");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new EpubWriter().write(book, out);
        }
        return file;
    }

    private static File metaPackage() throws Exception {
        File file = file("b.meta");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("BookInfo.json"));
            // BookInfo.json lists two chapters, each with a pathStr naming its entry in this zip.
            // Each chapter body is just its id, so after unpacking c2's file reads c2.
            zip.write(("{\"info\":{\"id\":\"meta1\",\"name\":\"包书\"},\"secretkey\":\"k\","
                    + "\"chapter\":[{\"id\":\"c1\",\"name\":\"一\",\"pathStr\":\"chapter/c1.epub\"},"
                    + "{\"id\":\"c2\",\"name\":\"二\",\"pathStr\":\"chapter/c2.epub\"}],"
                    + "\"toc\":[{\"id\":\"c1\",\"name\":\"一\"},{\"id\":\"c2\",\"name\":\"二\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            for (String c : new String[]{"c1", "c2"}) {
                zip.putNextEntry(new ZipEntry("chapter/" + c + ".epub"));
                zip.write(c.getBytes());
            }
        }
        return file;
    }

    private static CatalogueInfo catalogue(String id) throws Exception {
        // Reads the catalogue JSON written at PathHelper's path for the book and maps it onto
        // CatalogueInfo with fastjson.
        return JSON.parseObject(new String(Files.readAllBytes(new File(PathHelper.getBookCatalogueFile(id)).toPath()),
                StandardCharsets.UTF_8), CatalogueInfo.class);
    }

    @Test
    public void tapSplitsAnEpubAndUnpacksAPackageThenOpensTheReader() throws Exception {
        store("epub1", "EPUB 书", 3, 5, epub());
        store("meta1", "包书", 1, 5, metaPackage());
        Activity shelf = launch().get();

        Intent reader = tap(shelf, "EPUB 书");
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("EPUB 书", reader.getStringExtra("bookName"));
        // The dialog shown last must be closed by the time the reader has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String dir = PathHelper.getBookPath("epub1") + "/chapter/";
        // ch1 must carry both the stylesheet and the image it uses, and ch2 only the stylesheet.
        try (ZipFile ch1 = new ZipFile(dir + "ch1.epub"); ZipFile ch2 = new ZipFile(dir + "ch2.epub")) {
            assertNotNull(ch1.getEntry("OEBPS/Styles/a.css"));
            assertNotNull(ch1.getEntry("OEBPS/Images/a.png"));
            assertNotNull(ch2.getEntry("OEBPS/Styles/a.css"));
            assertNull(ch2.getEntry("OEBPS/Images/a.png"));
        }
        CatalogueInfo toc = catalogue("epub1");
        assertEquals(2, toc.getToc().size());
        assertEquals(3, toc.getChapters().size());
        // the third file has no entry in the table of contents: it takes the name of the one before
        assertEquals("第一章|第二章|第二章", toc.getChapters().get(0).getName() + "|"
                + toc.getChapters().get(1).getName() + "|" + toc.getChapters().get(2).getName());
        assertEquals(0, stored("epub1").getOperateState());
        // now ready (state 0): the next tap opens the reader at once
        assertEquals("EPUB 书", tap(shelf, "EPUB 书").getStringExtra("bookName"));

        reader = tap(shelf, "包书");
        assertEquals("包书", reader.getStringExtra("bookName"));
        // The package's chapter entry is copied out byte for byte to the path PathHelper gives for
        // that chapter.
        assertEquals("c2", new String(Files.readAllBytes(new File(PathHelper.getChapterPath("meta1", "c2", "epub")).toPath())));
        assertEquals(2, catalogue("meta1").getChapters().size());
        assertEquals(0, stored("meta1").getOperateState());
    }

    @Test
    public void aMissingFileOrABrokenOneIsToldAndNothingOpens() throws Exception {
        File broken = file("c.meta");
        Files.write(broken.toPath(), "not a zip".getBytes());
        // gone points at a file that is never written, and bad at a file that is not a zip.
        store("gone", "不在了", 3, -1, file("none.epub"));
        store("bad", "坏书", 1, 5, broken);
        Activity shelf = launch().get();

        assertNull(tap(shelf, "不在了"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertNull(tap(shelf, "坏书"));
        assertEquals("《坏书》出错", ShadowToast.getTextOfLatestToast());
        // The broken package's row is left with operate state 6, and the toast names the book
        // inside 《》.
        assertEquals(6, stored("bad").getOperateState());
    }
}
