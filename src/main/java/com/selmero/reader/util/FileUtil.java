/*
 * Static helpers that delete a file tree and set permission bits through java.io.File.
 */
package com.selmero.reader.util;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtil {

    /**
     * Deletes a directory with everything in it (or a single file). Returns whether it is gone.
     */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a directory that is not empty.
                // For a plain file, listFiles gives null and the file is deleted directly. Only
                // the top-level delete decides the result.
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }

    /**
     * Sets the permissions of a file from an octal mode string such as "777": the owner digit for
     * the owner, the last digit for everyone else (java.io.File cannot set the group apart).
     */
    public static void chmod(String mode, String path) {
        // Parsed as octal, so "754" gives 0754, and text that is not octal throws
        // NumberFormatException. The middle (group) digit is never read.
        int bits = Integer.parseInt(mode, 8);
        File file = new File(path);
        file.setReadable((bits & 04) != 0, false);
        file.setWritable((bits & 02) != 0, false);
        file.setExecutable((bits & 01) != 0, false);
        // Owner bits are set after the everyone bits because ownerOnly=true overrides the owner's
        // flag. For "754", the owner ends with read, write and execute, while others can only
        // read.
        file.setReadable((bits & 0400) != 0, true);
        file.setWritable((bits & 0200) != 0, true);
        file.setExecutable((bits & 0100) != 0, true);
    }
}
