/*
 * ImageView subclass with no behaviour of its own; the three constructors forward unchanged, so it
 * can be created in code or inflated from XML.
 */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows a book cover.
 */
public class XBookView extends ImageView {

    public XBookView(Context context) {
        super(context);
    }

    public XBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
