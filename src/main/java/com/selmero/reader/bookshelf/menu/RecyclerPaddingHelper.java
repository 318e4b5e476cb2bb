/*
 * Centers grid columns in a RecyclerView by giving it equal left and right padding, then sets a
 * matching column spacing on its first item decoration, a GridSpacingDecoration made when none
 * exists.
 */
package com.selmero.reader.bookshelf.menu;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.decoration.GridSpacingDecoration;

public class RecyclerPaddingHelper {
    /**
     * 计算 RecyclerView 的内边距以实现居中。
     *
     * @param rv        RecyclerView
     * @param parentW   父容器宽度
     * @param spanCount 列数
     * @param itemW     Item 宽度 (px)
     * @param minPadW   目标边距 (px)
     */
    public static void applyCenteredPadding(RecyclerView rv, int parentW, int spanCount, int itemW, int minPadW) {
        rv.setClipToPadding(false);
        // 计算基准边距 (容器宽 / 列数 - item宽) / 2
        float sidePad = (int) ((parentW / (float) spanCount - itemW) / 2.0f);
        int adjustedPadding;
        // Both branches give minPadW - sidePad: with sidePad 30, minPadW 40 yields 10 and minPadW
        // 20 yields -10.
        if (sidePad < minPadW) {
            adjustedPadding = (int) (minPadW - sidePad);
        } else {
            adjustedPadding = -(int) (sidePad - minPadW);
        }
        rv.setPadding(adjustedPadding, 0, adjustedPadding, 0);
        // 根据调整后的内边距，动态调整列间距以适应容器
        int calcSpacing = spanCount > 1 ? -(2 * adjustedPadding / (spanCount - 1)) : 0;
        GridSpacingDecoration decoration;
        try {
            decoration = (GridSpacingDecoration) rv.getItemDecorationAt(0);
        } catch (IndexOutOfBoundsException e) {
            // Reached only when the RecyclerView has no decorations yet.
            decoration = new GridSpacingDecoration();
            rv.addItemDecoration(decoration);
        }
        decoration.setSpanCount(spanCount);
        decoration.setSpacing(calcSpacing);
    }
}
