/*
 * One callback for every action; actionType tells the actions apart and data is untyped.
 */
package com.selmero.reader.callback;

import android.view.View;

/**
 * Receives a menu or dialog action: its action code, the clicked view and the action's data.
 */
public interface OnActionClickListener {

    void onActionClick(int actionType, View view, Object data);
}
