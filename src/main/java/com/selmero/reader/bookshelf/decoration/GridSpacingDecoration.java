/*
 * Computes item offsets for a grid RecyclerView. Every item gets a fixed top offset of 15 dp,
 * converted to pixels by a helper, and half of the spacing on each inner side, with none on the
 * outer edge of the first and last column. spanCount must be set to a non-zero value before
 * layout, because the column comes from a modulo by it.
 */
package com.selmero.reader.bookshelf.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.util.Logger;
import com.selmero.reader.util.Util;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private final int topOffset;


    public GridSpacingDecoration(){
       topOffset= Util.dipToPixel2(15);
    }
    public void setSpacing(int spacing){
        this.spacing=spacing;
    }

    public void setSpanCount(int spanCount){
        this.spanCount=spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        //边缘的项目不加间距
        int lastSpanColumn=spanCount-1;

        //顶部偏移
        outRect.top=topOffset;
        int childPosition = parent.getChildAdapterPosition(view);

        Logger.E("测试间距的宽","childPosition="+childPosition);

        // The column comes from the adapter position. For example, with spanCount 3, position 7 is
        // column 1, a middle column, so it gets halfSpacing on both sides.
        int column=childPosition%spanCount;
        // Integer division rounds odd spacing down: spacing 9 gives 4 per side, so an inner gap is
        // 8.
        int halfSpacing = spacing / 2;
        if(column==0){ //第一列
            outRect.left=0;
            outRect.right=halfSpacing;
        }else{  //其他列
            if(column == lastSpanColumn){ //最后一列右侧间距为0
                outRect.right=0;
            }else {
                outRect.right=halfSpacing;
            }
            outRect.left=halfSpacing;
        }

    }
}
