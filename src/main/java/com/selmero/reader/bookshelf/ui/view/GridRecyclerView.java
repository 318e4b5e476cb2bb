/*
 * Picks a grid column count from the view's width and orientation each time its size really
 * changes. In auto mode, the default, it counts how many cell-width columns fit, trims that count,
 * and caps it at 4 in portrait and 6 in landscape. Otherwise it uses the span count from the XML
 * attribute for the current orientation, or DEFAULT_SPAN when that is zero. The chosen count goes
 * to RecyclerPaddingHelper, to any BaseSpanSizeLookup and to the grid layout manager, and then
 * every item is rebound. getGridLayoutManager installs a layout manager and a spacing decoration
 * on first use.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.decoration.GridSpacingDecoration;
import com.selmero.reader.bookshelf.menu.RecyclerPaddingHelper;
import com.selmero.reader.ui.widget.LinearLayoutManager;
import com.selmero.reader.ui.widget.SuperRecycleView;
import com.selmero.reader.util.Logger;

public class GridRecyclerView extends SuperRecycleView {

    public static final int DEFAULT_SPAN = 3;
    private GridSpacingDecoration shelfItemDecoration;
    /**
     * The one-argument constructor reads no attributes, so views built in code keep auto mode and
     * zero preset counts.
     */
    private boolean autoSpan = true;
    /**
     * Zero means no preset for this orientation, so DEFAULT_SPAN is used.
     */
    private int portraitSpanCount = 0;
    private int landscapeSpanCount = 0;

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridRecyclerView, 0, 0);
        autoSpan = a.getBoolean(R.styleable.GridRecyclerView_self, true);
        portraitSpanCount = a.getInt(R.styleable.GridRecyclerView_vertical, 0);
        landscapeSpanCount = a.getInt(R.styleable.GridRecyclerView_horizontal, 0);
        a.recycle();
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridRecyclerView, defStyle, 0);
        autoSpan = a.getBoolean(R.styleable.GridRecyclerView_self, true);
        portraitSpanCount = a.getInt(R.styleable.GridRecyclerView_vertical, 0);
        landscapeSpanCount = a.getInt(R.styleable.GridRecyclerView_horizontal, 0);
        a.recycle();
    }

    /**
     * Orientation comes from the resources configuration, not from comparing w with h.
     */
    private void updateGridLayout(int w, int h, int oldw, int oldh) {
        Logger.E("测试位置信息","w=" + w + ",h=" + h);
        Logger.E("测试分组刷新","initGridLayout=");
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        applySpanCount(w, isPortrait);
    }

    private void applySpanCount(int w, boolean isPortrait) {
        // Called first so that a layout manager exists before its span count is set.
        GridLayoutManager gridLayoutManager = getGridLayoutManager();

        float d = getContext().getResources().getDimensionPixelSize(R.dimen.cell_width_92);

        int cellWidth = getResources().getDimensionPixelSize(R.dimen.cell_width_92);
        int minPadding = getResources().getDimensionPixelSize(R.dimen.space_15);
        Logger.E("测试位置信息"
                , "dx_15=" + minPadding + ",dx92="+cellWidth + ",dimension=" + d + ",cd=" + getResources().getConfiguration().densityDpi + "," +
                        "ddd=" + getResources().getDisplayMetrics().densityDpi + ",ds=" + getResources().getDisplayMetrics().scaledDensity + ",dd=" + getResources().getDisplayMetrics().density);
        int spanCount = DEFAULT_SPAN;

        if (autoSpan) {
            // Example: cell 276 px, width 2340 gives 8 cells with 132 left over. 132 is under 184,
            // so the count drops to 7. Then 7 > 5 drops it to 5. The landscape cap of 6 keeps it
            // at 5. A width under one cell still gets one column.
            int countBook = Math.max(w / cellWidth, 1);
            // Three columns or fewer are never trimmed. A width of 1200 with a 276 px cell gives 4
            // columns with 96 px left, which is under 184, so the count drops to 3 and the
            // portrait cap of 4 leaves 3.
            if (countBook > 3 && w % cellWidth < (cellWidth * 2 / 3)) {
                countBook--;
            }
            // With the cap applied afterwards, a raw count of 10 becomes 8 here and then 6 in
            // landscape or 4 in portrait.
            if (countBook > 5) {
                countBook-=2;
            }
            if (isPortrait) {
                spanCount = countBook <= 4 ? countBook : 4;
            } else {
                spanCount = countBook <= 6 ? countBook : 6;
            }
        } else {
            // Using preset value from XML attributes based on orientation
            if (isPortrait && portraitSpanCount != 0) {
                spanCount = portraitSpanCount;
            } else if (!isPortrait && landscapeSpanCount != 0) {
                spanCount = landscapeSpanCount;
            }
        }
        // The helper gets the same final span count, cell width and minimum padding that the
        // layout manager is about to use.
        RecyclerPaddingHelper.applyCenteredPadding(this, w, spanCount, cellWidth, minPadding);


        GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
        // Any other kind of lookup keeps its existing sizes. This one is updated before
        // setSpanCount so both agree on the new count.
        if(sizeLookup instanceof BaseSpanSizeLookup) {
            BaseSpanSizeLookup spanSizeLookup =(BaseSpanSizeLookup) sizeLookup;
            spanSizeLookup.updateSize(spanCount);
        }
        gridLayoutManager.setSpanCount(spanCount);
        if (getAdapter() != null) {
            // Rebinds every item so that it is laid out with the new span count.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The decoration is created only here, so getShelfItemDecoration returns null if a layout
     * manager was set elsewhere first. A layout manager set from outside must be a
     * GridLayoutManager, or the cast throws ClassCastException.
     */
    public GridLayoutManager getGridLayoutManager() {
        LayoutManager layoutManager = super.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), DEFAULT_SPAN);
            setLayoutManager(layoutManager);

            shelfItemDecoration = new GridSpacingDecoration();

            addItemDecoration(shelfItemDecoration);
        }
        return (GridLayoutManager) layoutManager;
    }

    public GridSpacingDecoration getShelfItemDecoration() {
        return shelfItemDecoration;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero sizes, which would otherwise give a single auto column before the view has a
        // real width.
        if (w == 0 || h == 0) {
            return;
        }
        // An unchanged size keeps the current span and avoids a full adapter refresh.
        if (w == oldw && h == oldh) {
            return;
        }
        updateGridLayout(w, h, oldw, oldh);
    }
}
