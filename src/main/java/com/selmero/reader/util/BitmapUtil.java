/*
 * Saves a bitmap to a file path, choosing the format from the file extension and creating missing
 * folders first.
 */
package com.selmero.reader.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap to path, as PNG when the path ends in ".png" and as JPEG otherwise.
     */
    public static void compress(Bitmap bitmap, String path) {
        // The extension test ignores case, so cover.PNG is saved as PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            // Failures are logged, not thrown, so the caller cannot tell whether the file was
            // written.
            Logger.E("BitmapUtil", "compress to " + path + " failed: " + e.getMessage());
        }
    }
}
