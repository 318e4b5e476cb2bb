/*
 * Overlays a container's content with a small indeterminate progress bar that setRefreshing shows
 * and hides. The children inflated into the container are the content beneath it.
 */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Container for a list that shows a progress indicator at its top centre while refreshing.
 */
public class SwipeRefreshLayout extends FrameLayout {

    private final ProgressBar indicator;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        indicator.setVisibility(View.GONE);
        // 36dp in pixels, for example 72 at density 2. The top margin is half of that (36), which
        // sets the bar below the top edge.
        int size = Math.round(36 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = size / 2;
        addView(indicator, params);
    }

    /**
     * Shows or hides the progress indicator above the content.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The content is inflated after the indicator, so it is brought back on top.
            indicator.bringToFront();
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }
}
