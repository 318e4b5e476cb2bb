/*
 * Lays out a title bar as a FrameLayout of three children: a title text spanning the bar, a hidden
 * navigation text at the start, and a horizontal row of menu views at the end. The setters only
 * change those children. setImmersive and onMeasure share statusBarPadding, so the bar grows by
 * the status bar height without losing its other top padding.
 */
package com.selmero.reader.ui.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmero.reader.util.Util;

/**
 * Page title bar: a navigation (back) control at the start, the title, and menu views at the end.
 * Its height is the layout's fixed height, or 48dp, plus the status bar height when immersive.
 */
public class TitleBar extends FrameLayout {

    private static final int DEFAULT_HEIGHT_DP = 48;

    private final TextView navigationView;
    private final TextView titleView;
    private final LinearLayout menuLayout;
    /** Top padding added for the status bar while immersive. */
    private int statusBarPadding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One 48dp size serves as the navigation width and as each title side margin, so the
        // navigation control never overlaps the title.
        int sideWidth = Util.dipToPixel(context, DEFAULT_HEIGHT_DP);

        // The title spans the bar between equal side margins, so a centred title is centred on
        // the whole bar.
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = sideWidth;
        titleParams.rightMargin = sideWidth;
        // The title is added first, so the navigation and menu views added later draw above it and
        // get touches first where they overlap.
        addView(titleView, titleParams);

        navigationView = new TextView(context);
        navigationView.setTextSize(15);
        navigationView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        navigationView.setGravity(Gravity.CENTER);
        // Stays hidden until setNavigationIconDefault shows it.
        navigationView.setVisibility(View.GONE);
        addView(navigationView, new LayoutParams(sideWidth, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Shows the default back control.
     */
    public void setNavigationIconDefault() {
        navigationView.setText("返回");
        navigationView.setVisibility(View.VISIBLE);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }

    /**
     * Title aligned to the start, after the navigation control.
     */
    public void setTitle(CharSequence title) {
        // Both title setters set the gravity on every call, so the last call decides the
        // alignment.
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setText(title);
    }

    /**
     * Title centred on the bar.
     */
    public void setTitleCenter(CharSequence title) {
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
    }

    /**
     * When immersive the bar lies under a see-through status bar: it adds the status bar height
     * above its content.
     */
    public void setImmersive(boolean immersive) {
        int padding = immersive ? Util.getStatusBarHeight() : 0;
        // The old status padding is taken out before the new one is added, so repeated calls do
        // not stack. A top padding of 10 becomes 82 with a 72px status bar, stays 82 on a second
        // true, and returns to 10 on false.
        setPadding(getPaddingLeft(), getPaddingTop() - statusBarPadding + padding, getPaddingRight(), getPaddingBottom());
        statusBarPadding = padding;
    }

    /**
     * Adds the menus' views at the end of the bar, in order.
     */
    public void addMenu(Menu<?>... menus) {
        for (Menu<?> menu : menus) {
            // Menus are only appended; calling addMenu again adds more views after the existing
            // ones.
            menuLayout.addView(menu.getMenuView());
        }
    }

    public View getNavigationView() {
        return navigationView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the layout is the bar below the status bar padding.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) + statusBarPadding
                : Util.dipToPixel(getContext(), DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom();
        // Example at density 2 with a 50px status bar: an exact layout height of 100px gives
        // 150px. wrap_content gives 96px plus the top padding, which already holds the 50px, plus
        // the bottom padding. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
