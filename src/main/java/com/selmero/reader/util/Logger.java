/*
 * Thin static wrappers over android.util.Log.e, with a fixed app tag for the one-argument forms.
 */
package com.selmero.reader.util;

import android.util.Log;

/**
 * Writes messages to the Android log at error level.
 */
public class Logger {

    private static final String TAG = "SelmeroReader";

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable throwable) {
        // getMessage can be null; String.valueOf turns it into the text "null", and the stack
        // trace is still logged.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
