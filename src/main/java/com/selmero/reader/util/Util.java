/*
 * Static helpers used across the UI: pixel sizes from dp and from the system status bar, bulk
 * visibility changes, UTF-8 file writing, and checks of yyyyMMdd date integers. The date checks
 * build today's date, or a date shifted back by days or by a month, and compare it with
 * toDateInt's encoding.
 */
package com.selmero.reader.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.selmero.reader.global.rely.PluginRely;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Sizes, view visibility, file writing and date checks.
 */
public class Util {

    /**
     * Height of the system status bar in pixels, 0 where the system defines none.
     */
    public static int getStatusBarHeight() {
        Resources resources = PluginRely.getAppContext().getResources();
        // Looked up by name among the platform's own resources; getIdentifier returns 0 when the
        // name is unknown, which maps to a height of 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dipToPixel(Context context, int dip) {
        // Rounds rather than truncates: 1dp at density 1.5 gives 2px.
        return Math.round(dipToPixel3(context, dip));
    }

    /**
     * dp to whole pixels with the app context's display metrics.
     */
    public static int dipToPixel2(int dip) {
        return dipToPixel(PluginRely.getAppContext(), dip);
    }

    public static int dipToPixel2(Context context, int dip) {
        return dipToPixel(context, dip);
    }

    /**
     * dp to exact (fractional) pixels.
     */
    public static float dipToPixel3(Context context, int dip) {
        // Density is the dp-to-pixel factor; for example, at 2.75, 16dp is 44.0px.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Writes text to the file at path as UTF-8, replacing it; missing parent folders are created.
     */
    public static void writeString(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; a folder that cannot be made surfaces as an
        // IOException from the stream below.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates any existing file. try-with-resources closes the writer,
        // which flushes it, and any IOException reaches the caller.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    // Date checks on yyyyMMdd integers (e.g. 20240131), against the device's local date.

    public static boolean isToday(int date) {
        return date == daysAgo(0);
    }

    public static boolean isYesterToday(int date) {
        return date == daysAgo(1);
    }

    public static boolean isBefYesterToday(int date) {
        return date == daysAgo(2);
    }

    /**
     * Within the last seven days.
     */
    public static boolean isMinWeekly(int date) {
        // Compares by number, so dates from seven days ago up to today pass, and so does any later
        // date.
        return date >= daysAgo(7);
    }

    /**
     * Within the last month (on or after the same day of the previous month).
     */
    public static boolean isMinMonth(int date) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day to the shorter month, so going back from a 31st into a 30-day
        // month gives the 30th.
        calendar.add(Calendar.MONTH, -1);
        return date >= toDateInt(calendar);
    }

    private static int daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // add carries across month and year, so one day back from the 1st lands on the last day of
        // the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return toDateInt(calendar);
    }

    private static int toDateInt(Calendar calendar) {
        // year*10000 + month*100 + day, with Calendar's zero-based month plus one. The integers
        // sort in the same order as the dates, which the >= checks rely on.
        return calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
