/*
 * A FrameLayout that fills itself with the shelf_multi_bottom_layout content on construction, so
 * it works whether built in code or inflated from XML.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selmero.reader.bookshelf.R;

public class ShelfRecyclerFooterView extends FrameLayout {
    public ShelfRecyclerFooterView(Context context) {
        super(context);
        inflateLayout();
    }

    public ShelfRecyclerFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ShelfRecyclerFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this as the root attaches the layout's views directly inside this frame.
        inflate(getContext(), R.layout.shelf_multi_bottom_layout, this);
    }
}
