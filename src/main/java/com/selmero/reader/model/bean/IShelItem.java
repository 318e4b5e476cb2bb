/*
 * The shared view of shelf books and groups that the shelf list sorts and draws through: position,
 * selection, update time for ordering, the visibility code and the pinned flag.
 */
package com.selmero.reader.model.bean;

/**
 * One cell of the shelf: a book ({@code dao.bean.ShelfBook}) or a group of books
 * ({@code dao.bean.ShelfGroup}).
 * readVisible: 1 = public, 2 = private.
 */
public interface IShelItem {

    /** Position of the item in the list that shows it. */
    int getIndex();

    void setIndex(int index);

    void setSelected(boolean selected);

    /** Last change, in milliseconds; the shelf shows the newest first. */
    long getUpdateTime();

    int getReadVisible();

    void setReadVisible(int readVisible);

    /** Pinned to the top of the shelf. */
    boolean getIsTop();

    void setIsTop(boolean isTop);
}
