/*
 * Static access to host services: the application context stored by setAppContext, a shared
 * main-looper handler, toasts, the theme colour, screen-size checks, a system-property flag, and a
 * call that starts the host's ReaderActivity. Every method that reads appContext needs
 * setAppContext to have run first. The handler and isIReader depend on nothing.
 */
package com.selmero.reader.global.rely;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selmero.reader.resources.R;

import host.ReaderActivity;

/**
 * What the host app gives this module: its context, the main-thread handler, toasts, its
 * settings and its reading engine.
 */
public class PluginRely {
    private static final Handler globalHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A handler on the main thread.
     */
    public static Handler getGlobalHandler() {
        return globalHandler;
    }

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void showToast(String text) {
        // On any other thread the call is reposted to the main looper and runs this method again
        // there, where the first branch shows the toast.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            globalHandler.post(() -> showToast(text));
        }
    }

    /**
     * The app's theme colour, used for highlighted text and buttons.
     */
    public static int getHighlightColor() {
        return appContext.getColor(R.color.app_theme_color);
    }

    /**
     * Whether the host is the iReader build (system property {@code reader.ireader}, default false).
     */
    public static boolean isIReader() {
        // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
        // case; any other value, or none, gives false.
        return Boolean.getBoolean("reader.ireader");
    }

    /**
     * A phone: the screen's smallest width is under 600dp.
     */
    public static boolean isPhone() {
        // smallestScreenWidthDp stays the same when the screen rotates, so a device counts as a
        // phone or a big screen in both orientations.
        return appContext.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * A tablet-sized screen: smallest width 600dp or more.
     */
    public static boolean isBigScreen() {
        return !isPhone();
    }

    /**
     * Opens a book in the host's reading engine.
     */
    public static void openBook(long id, String bookId, String bookName, String bookAuthors, String bookType,
                                String bookVersion, int bookSource, String bookCoverUrl, long wordCount,
                                boolean isGratis, int gratisChapter) {
        // FLAG_ACTIVITY_NEW_TASK is needed because an application context is not an Activity and
        // cannot start one without it.
        Intent intent = new Intent(appContext, ReaderActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("id", id)
                .putExtra("bookId", bookId)
                .putExtra("bookName", bookName)
                .putExtra("bookAuthors", bookAuthors)
                .putExtra("bookType", bookType)
                .putExtra("bookVersion", bookVersion)
                .putExtra("bookSource", bookSource)
                .putExtra("bookCoverUrl", bookCoverUrl)
                .putExtra("wordCount", wordCount)
                .putExtra("isGratis", isGratis)
                .putExtra("gratisChapter", gratisChapter);
        appContext.startActivity(intent);
    }
}
