/*
 * A GridLayoutManager built with a column count and the grid's default vertical orientation;
 * SuperRecycleView therefore gives it a lookup that makes footers span the full row.
 */
package com.selmero.reader.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid layout manager with a given number of columns.
 */
public class LinearLayoutManager extends GridLayoutManager {

    public LinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
