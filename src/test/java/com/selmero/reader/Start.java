/*
 * Runs the app end to end from a single test. It starts ShelfServer with the contents of
 * stubs/server/data.json and publishes the port it got through the reader.server system property.
 * It then launches either the launcher or the page named by start.url and saves a screenshot named
 * start. The server is stopped in finally, whatever the launch does.
 */
package com.selmero.reader;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ShelfServer;

/**
 * The program's start (see README): runs the stand-in server on this machine, points the app at
 * it, launches the launcher Activity (or the page -Dstart.url names, with -Dstart.args
 * "key=value,..."), and writes a PNG of the screen it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        ShelfServer server = new ShelfServer();
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // The port returned by start, not the one requested, goes into the URL. The property is
        // set before any launch so the app sees it from the first screen.
        int port = server.start(Integer.getInteger("server.port", 0), data);
        System.setProperty("reader.server", "http://localhost:" + port + "/");
        try {
            String url = System.getProperty("start.url");
            Activity activity;
            if (url == null) {
                activity = launch().get();
            } else {
                Bundle args = new Bundle();
                // start.args is split on commas and each pair on its first '=', so a=1,b=x=y gives
                // a to 1 and b to x=y. Pairs without '=', including the empty default, are
                // skipped.
                for (String pair : System.getProperty("start.args", "").split(",")) {
                    if (pair.contains("=")) {
                        args.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                }
                activity = launch(url, args).get();
            }
            // The pause gives work outside the two loopers time to post back before the final idle
            // runs it.
            Thread.sleep(500);
            idle();
            File png = screenshot(activity, "start");
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
