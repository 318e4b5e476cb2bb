/*
 * Supplies one view for TitleBar.addMenu to append at the bar's end.
 */
package com.selmero.reader.ui.titlebar;

import android.view.View;

/**
 * A menu entry of a TitleBar: supplies the view shown at the bar's end.
 */
public interface Menu<T extends View> {

    T getMenuView();
}
