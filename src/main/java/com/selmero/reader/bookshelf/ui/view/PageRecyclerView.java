/*
 * Lays out an adapter's items as one fixed grid page at a time, with columns and rows taken from
 * the portrait or landscape settings, and flips between pages instead of scrolling. populatePage
 * fills every cell of the current page through obtainHolder, which reuses attached or pooled view
 * holders; cells past the end of the data keep a holder but are hidden. dispatchTouchEvent tracks
 * a gesture's direction, onInterceptTouchEvent takes the gesture once a flip is possible, and
 * turnPage runs when the finger lifts or a PageActionView button is pressed. A PageDataObserver,
 * registered only while attached, repopulates the page on any adapter change.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageRecyclerView extends ViewGroup implements PageActionView.PageActionListener {
    /**
     * Values of direction; 0 means no direction has been chosen for the current gesture.
     */
    public static final int NEXT_PAGE = 2;
    public static final int PREV_PAGE = 1;
    /**
     * These defaults apply only without XML attributes; when attributes are given, any missing one
     * falls back to 3 instead.
     */
    private int portraitColumns = 3;
    private int portraitRows = 3;
    private int landscapeColumns = 4;
    private int landscapeRows = 2;
    private int portraitCapacity;
    private int landscapeCapacity;
    private int columns;
    private int rows;
    private int pageCapacity;
    /**
     * Zero-based page number; page p shows the pageCapacity items starting at p * pageCapacity.
     */
    private int pageIndex;
    private int orientation = 0;

    private RecyclerView.Adapter adapter;
    private int touchSlop;
    private int direction = 0;
    private float downX, downY;

    /**
     * The holder at index i owns child view i, and obtainHolder keeps the list and the child order
     * in step.
     */
    private List<RecyclerView.ViewHolder> attachedHolders;
    /**
     * Detached holders keyed by their view type, reused before the adapter is asked to create new
     * ones.
     */
    private Map<Integer, List<RecyclerView.ViewHolder>> recycledHolders;
    private int childWidth;
    private int childHeight;
    private int horizontalGap;
    private int verticalGap;
    private PageActionView pageActionView;
    private PageDataObserver observer;

    public PageRecyclerView(Context context) {
        super(context);
        initAttributes(context, null, -1);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, -1);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initAttributes(context, attrs, style);
    }

    private void initAttributes(Context context, AttributeSet attrs, int style) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PageRecyclerView, style, 0);
            landscapeColumns = array.getInt(R.styleable.PageRecyclerView_landscapeColumns, 3);
            landscapeRows = array.getInt(R.styleable.PageRecyclerView_landscapeRows, 3);
            portraitColumns = array.getInt(R.styleable.PageRecyclerView_portraitColumns, 3);
            portraitRows = array.getInt(R.styleable.PageRecyclerView_portraitRows, 3);
            array.recycle();
        }
        // Cells per page for each orientation, e.g. 3 columns by 3 rows give 9.
        portraitCapacity = portraitColumns * portraitRows;
        landscapeCapacity = landscapeColumns * landscapeRows;

        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageCapacity = landscapeCapacity;
            columns = landscapeColumns;
            rows = landscapeRows;
        } else {
            pageCapacity = portraitCapacity;
            columns = portraitColumns;
            rows = portraitRows;
        }

        observer = new PageDataObserver(this);
        attachedHolders = new ArrayList<>();
        recycledHolders = new HashMap<>();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageActionView(PageActionView pageActionView) {
        this.pageActionView = pageActionView;

        this.pageActionView.setPageActionListener(this);
    }

    private void populatePage() {
        // Needs the adapter set; with no items the current children are left as they are.
        if (adapter.getItemCount() <= 0) {
            return;
        }
        // A page that no longer exists after items were removed falls back to the last page.
        if (pageIndex * pageCapacity >= adapter.getItemCount()) {
            // Example: 20 items, 9 per page and pageIndex 3 give 27 >= 20, so pageIndex becomes 19
            // / 9 = 2.
            pageIndex = (adapter.getItemCount() - 1) / pageCapacity;
        }
        RecyclerView.ViewHolder holder = null;
        int viewType;
        int itemIndex = 0;
        // Every cell of the page is filled, so after the first call the view has pageCapacity
        // children; with 20 items and 9 per page, page 2 binds items 18 and 19 and hides cells 2
        // to 8, which ask for view type 0.
        for (int i = 0; i < pageCapacity; i++) {
            itemIndex = i + pageCapacity * pageIndex;
            if (itemIndex < adapter.getItemCount()) {
                viewType = adapter.getItemViewType(itemIndex);
            } else {
                viewType = 0;
            }

            holder = obtainHolder(i, viewType);
            Log.e("测试类型判断", "type=" + viewType + ",hodler=" + holder.getClass().getSimpleName());
            bindHolder(holder, itemIndex);
        }
        // The bar shows the page one-based.
        if (pageActionView != null) {
            pageActionView.setPageIndex(pageIndex + 1);
        }
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        // Cells beyond the data are made INVISIBLE rather than removed, so the grid keeps its full
        // set of children for later pages to rebind.
        if (itemIndex < adapter.getItemCount()) {//非空白item
            holder.itemView.setVisibility(View.VISIBLE);
            adapter.bindViewHolder(holder, itemIndex);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the holder for the cell at position with the wanted view type, in three cases: an
     * attached holder of that type is kept as is; an empty slot gets a pooled or new holder
     * inserted; an attached holder of another type is swapped for a pooled or new one and moved to
     * the pool under its own type.
     */
    private RecyclerView.ViewHolder obtainHolder(int position, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 在已attach的List中获取holder
        if (attachedHolders.size() > position) {
            holder = attachedHolders.get(position);
        }

        if (holder == null) {
            // 在回收holder缓存中获取holder
            List<RecyclerView.ViewHolder> list = recycledHolders.get(viewType);
            if (list != null && list.size() > 0) {
                holder = list.remove(0);
            }

            if (holder == null) {
                holder = adapter.createViewHolder(this, viewType);
            }

            // Because populatePage asks for cells from 0 upward, position equals the list size
            // here, so both inserts append and child i stays paired with holder i.
            addView(holder.itemView, position);
            attachedHolders.add(position, holder);
        } else if (holder.getItemViewType() != viewType) {
            // 如果取出来的holder和需要的holder类型不同则需要移除
            List<RecyclerView.ViewHolder> list = recycledHolders.get(viewType);
            if (list != null && list.size() > 0) {
                holder = list.remove(0);
            } else {
                holder = adapter.createViewHolder(this, viewType);
            }
            // The old child and its list entry leave at the same index before the new holder takes
            // that slot.
            removeViewAt(position);
            RecyclerView.ViewHolder removedHolder = attachedHolders.remove(position);
            // The displaced holder is pooled under its own type, so a later page that needs that
            // type reuses it.
            list = recycledHolders.get(removedHolder.getItemViewType());
            if (list == null) {
                list = new ArrayList<>();
                recycledHolders.put(removedHolder.getItemViewType(), list);
            }
            list.add(removedHolder);

            addView(holder.itemView, position);
            attachedHolders.add(position, holder);
        }

        return holder;
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter stops being observed, and its holders are dropped so the new adapter
        // creates its own.
        if (this.adapter != null && isAttachedToWindow()) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        attachedHolders.clear();
        recycledHolders.clear();
        this.adapter = adapter;
        // The observer is registered while the view is attached (onAttachedToWindow registers it
        // otherwise), so later data changes redraw the current page.
        if (isAttachedToWindow()) {
            this.adapter.registerAdapterDataObserver(observer);
        }
        populatePage();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    private boolean canFlipPage() {
        // A flip needs an adapter, a direction from a gesture or the bar, and more items than one
        // page holds: 9 items on a 9-cell page never flip.
        return (this.adapter != null && direction != 0 && this.adapter.getItemCount() > pageCapacity);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageCapacity = landscapeCapacity;
            columns = landscapeColumns;
            rows = landscapeRows;
        } else {
            pageCapacity = portraitCapacity;
            columns = portraitColumns;
            rows = portraitRows;
        }
        // The grid size has changed, so the old page number no longer maps to the same items; go
        // back to the first page and fill it again with the new number of cells.
        pageIndex = 0;
        removeAllViews();
        // Attached holders are dropped rather than pooled; recycledHolders keeps its entries, and
        // the refill takes from it or creates new holders.
        attachedHolders.clear();
        if (adapter != null) {
            populatePage();
        }
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            // Observes the adapter again after a detach, and shows what changed meanwhile.
            adapter.registerAdapterDataObserver(observer);
            populatePage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow, so no page rebuilds happen while
        // detached.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
    }

    /**
     * Every child gets one size, taken from the first child's layout params, or, when those are
     * not positive (match_parent, wrap_content), from measuring the first child within an average
     * cell: the padded area divided by columns and rows. Space left over is spread as gaps between
     * columns and between rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec );
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        int childPaddingX = getPaddingLeft() + getPaddingRight();
        int childPaddingY = getPaddingTop() + getPaddingBottom();

        int maxChildAreaWidth = parentWidth - childPaddingX;
        int maxChildAreaHeight = parentHeight - childPaddingY;

        int averageMaxWidth = maxChildAreaWidth / columns;
        int averageMaxHeight = maxChildAreaHeight / rows;

        // childWidth and childHeight are fields, so without layout params they keep the values
        // from the last pass.
        ViewGroup.LayoutParams layoutParams = getChildAt(0).getLayoutParams();
        if (layoutParams != null) {
            childWidth = layoutParams.width;
            childHeight = layoutParams.height;
        }

        // Any dimension not fixed by layout params comes from one AT_MOST measure of the first
        // child; the second block runs only if the height is still unknown.
        if (childWidth <= 0 ) {
            int widthSpec = MeasureSpec.makeMeasureSpec(averageMaxWidth, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(averageMaxHeight, MeasureSpec.AT_MOST);
            getChildAt(0).measure(widthSpec, heightSpec);
            childWidth = getChildAt(0).getMeasuredWidth();
            if (childHeight <= 0 ) {
                childHeight = getChildAt(0).getMeasuredHeight();
            }
        }

        if (childHeight <= 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(averageMaxWidth, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(averageMaxHeight, MeasureSpec.AT_MOST);
            getChildAt(0).measure(widthSpec, heightSpec);
            childHeight = getChildAt(0).getMeasuredHeight();
            if (childWidth <= 0 ) {
                childWidth = getChildAt(0).getMeasuredWidth();
            }
        }

        horizontalGap = 0;
        // Gaps exist only when cells are smaller than the average and there is more than one
        // column, which also keeps the divisor non-zero: area 960 with 3 columns of 300 gives (960
        // - 900) / 2 = 30.
        if (childWidth<averageMaxWidth && columns > 1) {
            horizontalGap = (maxChildAreaWidth-columns* childWidth)/(columns -1);
        }


        verticalGap = 0;
        if (childHeight<averageMaxHeight && rows > 1) {
            verticalGap = (maxChildAreaHeight-rows* childHeight)/(rows -1);
        }

        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }

        // The full spec sizes are taken whatever the spec mode.
        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            // Placement is row-major: with 3 columns, child 4 is row 1, column 1, at left padding
            // + 300 + 30 when cells are 300 wide with gap 30.
            int row = i / columns;
            int column = i % columns;

            int childLeft = column * childWidth + column * horizontalGap + getPaddingLeft();
            int childTop = row * childHeight + row * verticalGap + getPaddingTop();
            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;

            getChildAt(i).layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("测试翻页逻辑", "翻页=" + pageIndex + ",事件=" + event.getAction());

        // Returning true keeps the gesture here; the page turns only when the finger lifts, using
        // the direction set during the move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            turnPage();
        }
        return true;
    }

    private void turnPage() {
        if (!canFlipPage()) {
            return;
        }
        // Turning wraps in both directions: with 20 items and 9 per page, next from page 2 (27 >=
        // 20) goes to page 0.
        if (direction == NEXT_PAGE) {
            if ((pageIndex + 1) * pageCapacity >= adapter.getItemCount()) {
                // 已经到达最后一页
                pageIndex = 0;
            } else {
                pageIndex++;
            }
        } else {
            pageIndex--;
            // Going back from page 0 goes to the last page: 20 items give 20 % 9 = 2, so page 20 /
            // 9 = 2; 18 items divide evenly, so page 18 / 9 - 1 = 1.
            if (pageIndex < 0) {
                pageIndex = adapter.getItemCount() % pageCapacity == 0 ? (adapter.getItemCount() / pageCapacity)
                        - 1
                        : adapter.getItemCount() / pageCapacity;
            }
        }
        populatePage();
        // Clearing the direction makes the next flip wait for a new gesture or button press.
        direction = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a direction is set and flipping is possible, events are taken from the children so
        // onTouchEvent receives the ACTION_UP; ACTION_DOWN clears the direction first, so taps
        // still reach the children.
        if (canFlipPage()) {
            Log.e("测试翻页逻辑", "可以翻页=" + pageIndex);
            return true;
        } else {
            Log.e("测试翻页逻辑", "不可以翻页=" + pageIndex + ",事件=" + event.getAction());
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The direction is updated before super.dispatchTouchEvent, which calls
        // onInterceptTouchEvent, so interception sees the latest move.
        trackTouchDirection(event);
        return super.dispatchTouchEvent(event);
    }

    private void trackTouchDirection(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float scrollX = downX - event.getRawX();
                float scrollY = downY - event.getRawY();
                detectScrollDirection(scrollX, scrollY);

                break;
        }
    }

    private void detectScrollDirection(float scrollX, float scrollY) {
        // The first axis to pass touchSlop fixes the direction for the rest of the gesture, with
        // vertical checked before horizontal; moving the finger up or left gives a positive
        // distance and NEXT_PAGE, e.g. 40 px up with a slop of 16.
        if (direction == 0) {
            if (Math.abs(scrollY) > touchSlop) {
                direction = scrollY < 0 ? PREV_PAGE : NEXT_PAGE;
            } else if (Math.abs(scrollX) > touchSlop) {
                direction = scrollX < 0 ? PREV_PAGE : NEXT_PAGE;
            }
        }

        Log.e("测试翻页方向","s="+direction);
    }


    /**
     * Rebuilds the current page on every kind of adapter change, ignoring the ranges given.
     */
    private static class PageDataObserver extends RecyclerView.AdapterDataObserver {
        private final PageRecyclerView pageView;

        public PageDataObserver(PageRecyclerView pageView) {
            this.pageView = pageView;
        }

        @Override
        public void onChanged() {
            pageView.populatePage();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

    }

    @Override
    public void onPageAction(int direction) {
        // A bar button sets the direction itself instead of a gesture, and turnPage clears it
        // after the turn.
        this.direction = direction;
        turnPage();
    }
}
