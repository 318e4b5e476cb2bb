/*
 * Wraps a TopMenuDialog built fresh on every show, using the anchor's context.
 */
package com.selmero.reader.bookshelf.ui.window;

import android.view.View;

import com.selmero.reader.callback.OnActionClickListener;

/**
 * The shelf's "more" menu: the top-end menu dialog, shown from the more button.
 */
public class ShelfPopupWindow {

    private TopMenuDialog dialog;

    public void show(View anchor, OnActionClickListener listener) {
        // Each show builds a new dialog and drops the reference to the one before.
        dialog = new TopMenuDialog(anchor.getContext(), listener);
        dialog.show();
    }

    /**
     * Needs show to have run first, since dialog is null until then.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
