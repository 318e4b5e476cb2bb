/*
 * Sets a cover on an ImageView in one of two ways: a local file is decoded at once on the calling
 * thread, and an http(s) address is fetched by a pool of three daemon threads. setCover records
 * the latest address for each view in a map that the download callbacks also read. Each callback
 * is posted back to the main looper and applies its bitmap only if the view's latest request still
 * equals the address it fetched. Every path shows the plain-colour cover first or on failure, so a
 * view never keeps the previous book's cover while it waits.
 */
package com.selmero.reader.global.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.selmero.reader.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads book covers into image views: a local file path is decoded at once, an http(s) URL is
 * downloaded on a background thread. Until then, or when nothing can be loaded, the view shows
 * the default cover.
 */
public class GlideLoader {

    /** Plain placeholder colour of the default cover. */
    private static final int DEFAULT_COVER_COLOR = Color.rgb(0xD8, 0xD4, 0xCC);

    /** Download threads; daemon threads, so they never keep the process alive. */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "cover-loader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The address each view last asked for, so a download that finishes after the view was
     * rebound to another book is dropped. Only touched on the main thread.
     */
    private static final Map<ImageView, String> requested = new WeakHashMap<>();

    /**
     * Shows the cover at url (a local file path or an http(s) URL) in view. Call on the main
     * thread.
     */
    public static void setCover(ImageView view, String url) {
        // Recorded before any branch, so a null or local request also replaces a pending download:
        // a view that asked for A.jpg and then for null drops A's bitmap, because
        // A.jpg.equals(null) is false.
        requested.put(view, url);
        if (url == null || url.isEmpty()) {
            setDefaultCover(view);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // The placeholder goes up at once, so a rebound view does not show its previous book's
            // cover while the download runs.
            setDefaultCover(view);
            executor.execute(() -> {
                Bitmap bitmap = download(url);
                // Views may only be touched on the main thread, and reading the map here keeps it
                // on one thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (bitmap != null && url.equals(requested.get(view))) {
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        } else {
            // Anything that is not http(s) is taken as a file path; decodeFile gives null for a
            // missing or undecodable file, which falls back to the default cover.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                setDefaultCover(view);
            }
        }
    }

    /**
     * Same as setCover.
     */
    public static void setBookCover(ImageView view, String url) {
        setCover(view, url);
    }

    private static void setDefaultCover(ImageView view) {
        view.setImageDrawable(new ColorDrawable(DEFAULT_COVER_COLOR));
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only 200 is accepted; any other code, including other 2xx codes, is logged and gives
            // null, so the view keeps the default cover.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.E("GlideLoader", "cover " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, which the caller treats like
                // a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Logger.E("GlideLoader", "cover " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
