/*
 * Lays out one child per item of a BaseAdapter in a grid with a fixed number of columns.
 * setAdapter and refresh create the children, or rebind the existing ones in place when the item
 * count is unchanged. onMeasure gives every visible child the same exact width and adds up the
 * tallest child of each row plus the vertical spacing. onLayout then places the children row by
 * row from the same columnNumber and spacings, so these should be set before the next measure
 * pass.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CustomGridLayout extends ViewGroup {

    private int horizontalSpacing,verticalSpacing;
    /**
     * Used as a divisor and modulus in both measure and layout, so it must not be zero.
     */
    protected int columnNumber = 3;
    private BaseAdapter adapter;
    /**
     * Running maximum child height for the row being measured, reset to zero when each row closes.
     */
    private int rowHeight;

    public CustomGridLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * With the same item count, getView's return value is ignored, so the adapter must update the
     * view it is given in place; any other count rebuilds all children.
     */
    public void refresh() {
        if(adapter==null) {
            removeAllViews();
        }else if(getChildCount()==adapter.getCount()) {
            for(int i=0;i<adapter.getCount();i++){
                adapter.getView(i,getChildAt(i),null);
            }
        }else {
            removeAllViews();
            for(int i=0;i<adapter.getCount();i++){
                addView(adapter.getView(i,null,null),i,new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if(count==0) return;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int rowMaxHeight = 0;
        for(int i=0;i<count;i++){
             View child = getChildAt(i);
             // With 4 columns, child 5 lands in column 1 of row 1.
             int col = i%columnNumber;
             int row = i/columnNumber;
             // A new row starts below the tallest child of the row above. With rows 100 px tall
             // and spacing 10, row 1 starts 110 px below the top padding, because
             // row*verticalSpacing is added at 161.
             if(col==0) {
                 paddingTop = paddingTop+ rowMaxHeight;
                 rowMaxHeight = 0;
             }
             // The skip comes after the row bookkeeping, so a GONE child still takes its slot and
             // later children keep their columns.
             if(child.getVisibility()==GONE) continue;
             int childWidth = child.getMeasuredWidth();
             int childHeight = child.getMeasuredHeight();
             rowMaxHeight = childHeight>=rowMaxHeight?childHeight:rowMaxHeight;
             // Columns line up because onMeasure gave every visible child the same exact width;
             // right padding is not used here.
             child.layout(paddingLeft+ col*(childWidth+horizontalSpacing),
                     paddingTop+ row*verticalSpacing,
                     paddingLeft+col*(childWidth+horizontalSpacing)+childWidth,
                     paddingTop+row*verticalSpacing+childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if(count==0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The size is used whatever the spec mode, so an UNSPECIFIED spec can give a width of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Example: width 1080, no padding, 4 columns, horizontalSpacing 12 gives (1080 - 36) / 4 = 261.
        // Integer division drops any remainder.
        int itemWidth = (width - paddingLeft - paddingRight - (columnNumber -1)*horizontalSpacing)
                /columnNumber;
        int height = 0;
        rowHeight =0;
        for(int i=0;i<count;i++){
             View child = getChildAt(i);
             // A GONE child is not measured, but it still ends its row.
             if(child.getVisibility()!= GONE) {
                 int widthMeasureSpecForItem = MeasureSpec.makeMeasureSpec(itemWidth,MeasureSpec.EXACTLY);
                 // Each child gets the parent's height spec unchanged, so only its width is
                 // forced.
                 child.measure(widthMeasureSpecForItem, heightMeasureSpec);
                 int childHeight = getChildAt(i).getMeasuredHeight();
                 rowHeight = childHeight >=rowHeight? childHeight :rowHeight;
             }
             // Closes a full row by adding its tallest child plus one gap.
             if((i+1)%columnNumber==0 ) {
                     height += rowHeight +verticalSpacing;
                     rowHeight =0;
             }
             // Closes a partial last row. With 6 items in 4 columns, index 3 closes the first row
             // and index 5 closes the second, because 6 % 4 is 2.
             if((count % columnNumber!=0)&&(i==count-1)) {
                 height += rowHeight +verticalSpacing;
             }
        }
        // Each row added one gap, but only gaps between rows count. Two rows of 100 with spacing
        // 10 sum to 220, and subtracting one gap gives 210 plus padding.
        setMeasuredDimension(width, paddingTop+paddingBottom+height- verticalSpacing);
    }

    public void setAdapter(BaseAdapter adapter) {
        // With the same item count, the existing children are rebound by the new adapter instead
        // of being recreated.
        if(this.adapter !=null &&adapter!=null&&this.adapter.getCount()==adapter.getCount()) {
            this.adapter = adapter;
            for(int i=0;i<this.adapter.getCount();i++){
                this.adapter.getView(i,getChildAt(i),null);
            }
        }else {
            removeAllViews();
            this.adapter = adapter ;
            // A null adapter leaves the grid empty.
            int size = adapter==null?0: adapter.getCount();
            for(int i=0;i<size;i++){
                addView(adapter.getView(i,null,null),i,new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public void setHSpacingPX(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing=verticalSpacing;
    }
}
