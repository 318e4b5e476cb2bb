/*
 * Generic in the item type; each call carries the view, its position and the item.
 */
package com.selmero.reader.bookshelf.listener;

import android.view.View;

/**
 * Receives taps (onItemClick) and long presses (onItemSelect) on shelf items.
 */
public interface ItemClickListener<T> {

    void onItemClick(View view, int position, T item);

    void onItemSelect(View view, int position, T item);
}
