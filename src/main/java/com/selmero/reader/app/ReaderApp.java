/*
 * Registers the application context with PluginRely in onCreate, which runs before any Activity,
 * so static helpers can use it.
 */
package com.selmero.reader.app;

import android.app.Application;

import com.selmero.reader.global.rely.PluginRely;

/**
 * The application: makes its context known to PluginRely before any page starts.
 */
public class ReaderApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRely.setAppContext(this);
    }
}
