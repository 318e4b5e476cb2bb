package com.selmero.reader.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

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
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }

    /**
     * Sets the permissions of a file from an octal mode string such as "777".
     */
    public static void chmod(String mode, String path) {
        int bits = Integer.parseInt(mode, 8);
        PosixFilePermission[] order = {
                PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_EXECUTE,
                PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
                PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_EXECUTE};
        Set<PosixFilePermission> permissions = new HashSet<>();
        for (int i = 0; i < order.length; i++) {
            if ((bits & (1 << (order.length - 1 - i))) != 0) {
                permissions.add(order[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(Paths.get(path), permissions);
        } catch (IOException e) {
            Logger.E("FileUtil", "chmod " + mode + " " + path + " failed: " + e.getMessage());
        }
    }
}
