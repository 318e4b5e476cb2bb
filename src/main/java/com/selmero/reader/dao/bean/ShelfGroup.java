/*
 * Holds one shelf group together with the books it contains, and moves between components as a
 * Parcel. Only name, archiveId, updateTime and isTop match shelf_group columns. readVisible, the
 * two dialog-row flags, selected and index live only in memory and in the Parcel.
 */
package com.selmero.reader.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmero.reader.model.bean.IShelItem;

import java.util.List;

/**
 * A group of books on the shelf. Its books carry its archiveId.
 * The group dialog also lists two rows that are no real group: "新建分组" (isNew) and
 * "从分组中移出" (isShelf).
 */
public class ShelfGroup implements IShelItem, Parcelable {

    private String name;

    /** The group's id (the time it was made, in milliseconds). */
    private long archiveId;

    private long updateTime;

    private boolean isTop;

    /** 1 = public, 2 = private. */
    private int readVisible = 1;

    /**
     * Written with writeTypedList and read with createTypedArrayList. A null list therefore comes
     * back null and an empty one comes back empty, and each book is rebuilt through ShelfBook's
     * own Parcel format.
     */
    private List<ShelfBook> books;

    /**
     * Marks a dialog row rather than a stored group; because it is parcelled, the flag survives
     * passing the row between components.
     */
    private boolean isNew;

    private boolean isShelf;

    private boolean selected;

    private int index;

    public ShelfGroup() {
    }

    /**
     * Must mirror writeToParcel field for field; a field added out of step shifts every later
     * read, the books included.
     */
    protected ShelfGroup(Parcel in) {
        name = in.readString();
        archiveId = in.readLong();
        updateTime = in.readLong();
        isTop = in.readByte() != 0;
        readVisible = in.readInt();
        books = in.createTypedArrayList(ShelfBook.CREATOR);
        isNew = in.readByte() != 0;
        isShelf = in.readByte() != 0;
        selected = in.readByte() != 0;
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(archiveId);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeInt(readVisible);
        dest.writeTypedList(books);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isShelf ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a group from a Parcel; the books inside are rebuilt by
     * ShelfBook.CREATOR.
     */
    public static final Creator<ShelfGroup> CREATOR = new Creator<ShelfGroup>() {
        @Override
        public ShelfGroup createFromParcel(Parcel in) {
            return new ShelfGroup(in);
        }

        @Override
        public ShelfGroup[] newArray(int size) {
            return new ShelfGroup[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Compare groups by this value: the class keeps Object's equals, so two instances of the same
     * group count as different for List.contains or remove.
     */
    public long getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(long archiveId) {
        this.archiveId = archiveId;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean getIsTop() {
        return isTop;
    }

    @Override
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    public int getReadVisible() {
        return readVisible;
    }

    @Override
    public void setReadVisible(int readVisible) {
        this.readVisible = readVisible;
    }

    public List<ShelfBook> getBooks() {
        return books;
    }

    public void setBooks(List<ShelfBook> books) {
        this.books = books;
    }

    /** The "新建分组" row of the group dialog. */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /** The "从分组中移出" row of the group dialog. */
    public boolean isShelf() {
        return isShelf;
    }

    public void setShelf(boolean isShelf) {
        this.isShelf = isShelf;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }
}
