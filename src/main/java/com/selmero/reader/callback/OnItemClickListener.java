/*
 * FileManagerAdapter also sends long presses here, with positions raised by 10000.
 */
package com.selmero.reader.callback;

import android.view.View;

/**
 * Receives a tap on a list item with its position and data.
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, int position, T data);
}
