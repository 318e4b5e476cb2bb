/*
 * Overlays a list with one of three centred states, driven by the integer code given to
 * handleEmptyView. The message TextView and the indeterminate ProgressBar both start hidden. Each
 * call shows the one its state needs and hides the other, while the content state hides the whole
 * group instead.
 */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state shown in place of a list: loading, an error or "no data" message, or nothing.
 */
public class EmptyViewGroup extends FrameLayout {

    /** Hides the view: the list has content. */
    private static final int STATE_CONTENT = 0;
    /** Shows msg as an error (e.g. a network error). */
    private static final int STATE_ERROR = -1;
    /** Shows msg as the empty state. */
    private static final int STATE_EMPTY = -2;
    /** Shows a progress indicator while the content loads. */
    private static final int STATE_LOADING = -3;

    private final TextView messageView;
    private final ProgressBar progressBar;

    public EmptyViewGroup(Context context) {
        this(context, null);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.GRAY);
        messageView.setVisibility(View.GONE);
        // Centred in the group, like the progress bar below; only one of the two is visible at a
        // time.
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * code: 0 hides the view, -1 (error) and -2 (empty) show msg, -3 shows loading.
     */
    public void handleEmptyView(int code, String msg) {
        // Codes outside the four states match no case and change nothing.
        switch (code) {
            case STATE_CONTENT:
                // Only the group is hidden; the children keep their last visibility, and the next
                // error, empty or loading call resets them.
                setVisibility(View.GONE);
                break;
            case STATE_ERROR:
            case STATE_EMPTY:
                progressBar.setVisibility(View.GONE);
                // msg is shown as given, so a null msg leaves the text empty.
                messageView.setText(msg);
                messageView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The group itself is made visible in both showing branches, since an earlier
                // content call may have hidden it.
                setVisibility(View.VISIBLE);
                break;
        }
    }
}
