/*
 * Gives every app test a shared harness. Before and after each test, it uses reflection to clear
 * the static instance and mainTab fields of the listed app classes, quitting the shelf handler's
 * looper first, so the next launch rebuilds them. The launch overloads build MainActivity from an
 * Intent, run it through setup, then call idle. idle drains the shelf handler's looper and the
 * main looper in turns until both report idle. screenshot lays the decor view out at a fixed 720
 * by 1280 pixels and writes it as a PNG. idle reaches the handler through getInstance, so it can
 * only run after a launch has recreated the singletons.
 */
package com.selmero.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.selmero.reader.app.MainActivity;
import com.selmero.reader.bookshelf.event.ShelfDataHandler;
import com.selmero.reader.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Starts the app as its launcher does, under Robolectric, and lets the shelf thread and the main
 * thread run until both are idle. The app's singletons are dropped between tests, so each test
 * starts with an empty database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static fields named instance or mainTab in these classes are nulled. Each name must resolve
     * through Class.forName, or the reset throws before the test body runs.
     */
    private static final String[] SINGLETONS = {
            "com.selmero.reader.bookshelf.event.ShelfDataHandler",
            "com.selmero.reader.dao.ShelfDataManager",
            "com.selmero.reader.dao.ShelfDatabase",
            "com.selmero.reader.dao.UserDataManager",
            "com.selmero.reader.data.SmallDataManager",
            "com.selmero.reader.main.base.BaseMainPresenter",
    };

    @Before
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only these two field names are touched, so other static fields of the listed
                // classes keep their values across tests.
                if (field.getName().equals("instance") || field.getName().equals("mainTab")) {
                    field.setAccessible(true);
                    Object old = field.get(null);
                    // The old handler's looper is quit before its reference is dropped, so work
                    // queued on it stops with the test that queued it.
                    if (old instanceof ShelfDataHandler) {
                        ((ShelfDataHandler) old).getLooper().quit();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void stopShelfThread() throws Exception {
        // Repeating the reset here quits this test's shelf looper as soon as the test ends, not
        // only when the next test starts.
        resetSingletons();
    }

    /** The launcher, started as Android starts it. */
    protected static ActivityController<MainActivity> launch() {
        return launch(new Intent());
    }

    /** A page opened by URL, as Router opens it. */
    protected static ActivityController<MainActivity> launch(String url, Bundle args) {
        return launch(new Intent().putExtra(Router.EXTRA_URL, url).putExtra(Router.EXTRA_ARGS, args));
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible. idle
        // then runs whatever those callbacks queued on either looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Runs the shelf thread's and the main thread's queued work until both are idle. */
    protected static void idle() {
        // Work on one looper can post onto the other, so both are drained in turns. The loop stops
        // once both are idle in the same round, or quietly after 50 rounds without failing the
        // test.
        for (int i = 0; i < 50; i++) {
            shadowOf(ShelfDataHandler.getInstance().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(ShelfDataHandler.getInstance().getLooper()).isIdle()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** Draws the activity's window into target/screenshots/name.png and returns the file. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 720 by 1280 pixels, so the picture
        // always has that size whatever the configured screen qualifiers are.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshots system property picks the folder, defaulting to target/screenshots under
        // the working directory. mkdirs creates it on first use.
        File file = new File(System.getProperty("screenshots", "target/screenshots"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
