/*
 * Builds Intents that start MainActivity with a page URL, its argument Bundle and a request code,
 * and turns such a URL back into a Fragment. URLs under this module's plugin prefix are
 * instantiated by reflection from the fragment package; all others get a HostPageFragment.
 * loadEpubBook is a separate helper: it fills a ShelfBook from an EPUB through epub4j and writes
 * the cover image under the book's directory.
 */
package com.selmero.reader.router;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmero.reader.app.MainActivity;
import com.selmero.reader.app.PathHelper;
import com.selmero.reader.dao.bean.ShelfBook;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import host.HostPageFragment;
import io.documentnode.epub4j.domain.Author;
import io.documentnode.epub4j.domain.Book;
import io.documentnode.epub4j.domain.Resource;
import io.documentnode.epub4j.epub.EpubReader;

/**
 * Opens pages by URL. A URL {@code makePluginUrl("meta_bookshelf") + "/Name"} is the fragment
 * {@code Name} of this module; any other URL is a page of the host or of another plugin, shown by
 * the host's stand-in page. Each page is opened in a MainActivity of its own, with the Bundle as
 * the fragment's arguments.
 */
public class Router {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ARGS = "args";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    private static final String FRAGMENT_PACKAGE = "com.selmero.reader.bookshelf.fragment.";

    public static String makePluginUrl(String plugin) {
        return "plugin://" + plugin;
    }

    public static String makePageUrl(String page) {
        return "page://" + page;
    }

    public static void startUrl(Activity activity, String url, Bundle args) {
        // Request code 0 here matches the default that BaseFragment.getRequestCode returns for a
        // page opened without one.
        activity.startActivity(makeIntent(activity, url, args, 0));
    }

    /**
     * Opens the page for a result, which comes back to the fragment's onActivityResult.
     */
    public static void startUrlForResult(Fragment fragment, String url, Bundle args, int requestCode) {
        // The same code goes into the Intent and to startActivityForResult, so the opened page can
        // read it and the result comes back tagged with it.
        fragment.startActivityForResult(makeIntent(fragment.getActivity(), url, args, requestCode), requestCode);
    }

    private static Intent makeIntent(Context context, String url, Bundle args, int requestCode) {
        return new Intent(context, MainActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_ARGS, args)
                .putExtra(EXTRA_REQUEST_CODE, requestCode);
    }

    /**
     * The fragment that shows the page a URL names, with args as its arguments.
     */
    public static Fragment createFragment(Context context, String url, Bundle args) {
        String prefix = makePluginUrl("meta_bookshelf") + "/";
        if (url.startsWith(prefix)) {
            return Fragment.instantiate(context, FRAGMENT_PACKAGE + url.substring(prefix.length()), args);
        }
        // Only args reach HostPageFragment here; the URL is not added to them.
        Fragment page = new HostPageFragment();
        page.setArguments(args);
        return page;
    }

    /**
     * Reads an EPUB's title, authors and cover into the book and leaves it in state 5 (its
     * chapters are split on first open), or in state -1 when the file cannot be read. A book
     * without a title is named after its file.
     */
    public static void loadEpubBook(ShelfBook book, String path) {
        try (InputStream in = new FileInputStream(path)) {
            Book epub = new EpubReader().readEpub(in);
            String title = epub.getTitle();
            // Example: an empty title with the path "/sd/My Book.epub" gives "My Book"; the
            // pattern strips only a trailing lowercase ".epub".
            book.setBookName(title.isEmpty() ? new File(path).getName().replaceFirst("\\.epub$", "") : title);
            StringBuilder authors = new StringBuilder();
            for (Author author : epub.getMetadata().getAuthors()) {
                if (authors.length() > 0) {
                    // Authors are separated by '、'; each first and last name are joined by a space
                    // and trimmed, so a missing part leaves no stray space.
                    authors.append("、");
                }
                authors.append((author.getFirstname() + " " + author.getLastname()).trim());
            }
            book.setBookAuthors(authors.toString());
            Resource cover = epub.getCoverImage();
            if (cover != null) {
                String href = cover.getHref();
                // The cover keeps its file name from the EPUB href, so "Images/cover.jpg" becomes
                // the book path plus "/cover/cover.jpg"; mkdirs creates the cover folder on first
                // use.
                File coverFile = new File(PathHelper.getBookPath(book.getBookId()) + "/cover/"
                        + href.substring(href.lastIndexOf('/') + 1));
                coverFile.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(coverFile)) {
                    out.write(cover.getData());
                }
                // The book's cover URL is now a local path, which GlideLoader decodes directly
                // instead of downloading.
                book.setBookCoverUrl(coverFile.getPath());
            }
            book.setOperateState((byte) 5);
        } catch (IOException e) {
            book.setOperateState((byte) -1);
        }
    }
}
