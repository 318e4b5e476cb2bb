/*
 * Title-less dialog base whose window placement is reapplied every time it is shown. Both
 * constructors drop the title bar. onStart copies the four getter values into the window's layout
 * attributes, so a subclass changes position or width by overriding a getter rather than touching
 * the window.
 */
package com.selmero.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without a title whose window takes the gravity, width and offsets given by the
 * overridable getters each time it is shown.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Requested in the constructor so it comes before any setContentView call, because the
        // window rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Gravity of the window on the screen (Gravity flags). */
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    /** Window width in pixels, or a ViewGroup.LayoutParams constant. */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Horizontal offset in pixels from the edge given by the gravity. */
    protected int getOffsetX() {
        return 0;
    }

    /** Vertical offset in pixels from the edge given by the gravity. */
    protected int getOffsetY() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The attributes are edited in place and then passed back through setAttributes, so the
        // window that is already showing picks up the new values.
        params.gravity = getDialogGravity();
        params.width = getDialogWidth();
        // x and y are measured from the edge the gravity names; with the default CENTER and
        // offsets of 0 the window stays centred.
        params.x = getOffsetX();
        params.y = getOffsetY();
        window.setAttributes(params);
    }
}
