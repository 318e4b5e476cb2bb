/*
 * Works out symmetric side padding for a RecyclerView so that maxNum items of itemViewWidth fill
 * parentWidth with at least margin between them. It then writes the column count and spacing into
 * the GridSpacingDecoration at index 0, adding one if that lookup fails.
 */
package bookshelf11;

import androidx.recyclerview.widget.RecyclerView;

import bookshelf7.GridSpacingDecoration;

/**
 * RecyclerView左右填充计算帮助类
 */
public class RecyclerPaddingHelper {



    /**
     *
     * @param parentWidth 父布局宽度
     * @param maxNum 一行显示最大的item个数
     * @param itemViewWidth 每一项item的宽度
     * @param margin 每一项最小的距离
     */
    public static void applyPaddingAndSpacing(RecyclerView recyclerView, int parentWidth, int maxNum, int itemViewWidth, int margin){

        // Example: with a parent of 1000, 4 items and items 200 wide, each slot is 250, so the
        // remainder is 50 and the half is 25. With margin 30 the padding is 5 and the spacing 10/3
        // = 3. With margin 20 the padding is −5, clipping is turned off, and the spacing is
        // |−10/3| = 3.
        int remainder = (int)((float)parentWidth / maxNum -itemViewWidth);
        int halfRemainder = (int) ((float) remainder / 2);

        int paddingLeftAndRight;
        if (halfRemainder < margin){
            paddingLeftAndRight = (int)((float)  margin - halfRemainder);
        }else {
            recyclerView.setClipToPadding(false);
            paddingLeftAndRight = - (int)((float) halfRemainder - margin);
        }

        recyclerView.setPadding(paddingLeftAndRight,0,paddingLeftAndRight,0);

        // maxNum must be above 1, since maxNum−1 is the divisor.
        int gradMargin = paddingLeftAndRight * 2 / (maxNum -1);

        GridSpacingDecoration decoration ;
        try{
            // With no decorations this throws IndexOutOfBoundsException. A decoration of another
            // type at index 0 fails the cast. Both are caught, and a new decoration is appended.
            decoration = (GridSpacingDecoration) recyclerView.getItemDecorationAt(0);
        }catch (Exception e){
            decoration = new GridSpacingDecoration();
            recyclerView.addItemDecoration(decoration);
        }
        decoration.setColumnCount(maxNum);
        decoration.setSpacing(Math.abs(gradMargin));
    }

}
