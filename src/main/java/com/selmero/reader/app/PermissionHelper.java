/*
 * Checks and requests Android runtime permissions against the application context from PluginRely.
 * It asks only for those still missing and judges the grant results the system returns.
 */
package com.selmero.reader.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selmero.reader.global.rely.PluginRely;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class PermissionHelper {

    /**
     * The permissions of the list that are not granted yet.
     */
    public static String[] checkPermission(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(PluginRely.getAppContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array means everything is granted.
        return missing.toArray(new String[0]);
    }

    /**
     * Asks for the permissions of the list that are not granted yet. The answer goes to the
     * Activity's onRequestPermissionsResult, which MainActivity hands on to its page. The last
     * argument is part of the host's API and not used here.
     */
    public static void requestPermissionIfNeed(Activity activity, String[] permissions, int requestCode, int type) {
        String[] missing = checkPermission(permissions);
        // When nothing is missing no request is made, so no onRequestPermissionsResult follows and
        // the caller cannot wait for one.
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    /**
     * True when every permission asked for was granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result arrives when the request was interrupted, so it counts as refused.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // One refusal is enough: {GRANTED, DENIED} gives false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
