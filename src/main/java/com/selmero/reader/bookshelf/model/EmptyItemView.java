/*
 * An IShelItem with no state of its own: every getter returns zero or false and every setter
 * discards its argument, so index, selection, read visibility and top flag never change.
 */
package com.selmero.reader.bookshelf.model;

import com.selmero.reader.model.bean.IShelItem;

public class EmptyItemView implements IShelItem {

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public long getUpdateTime() {
        return 0;
    }

    @Override
    public int getReadVisible() {
        return 0;
    }

    @Override
    public void setReadVisible(int visible) {

    }

    @Override
    public boolean getIsTop() {
        return false;
    }

    @Override
    public void setIsTop(boolean isTop) {

    }
}
