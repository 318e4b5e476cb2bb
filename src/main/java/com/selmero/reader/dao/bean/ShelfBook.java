/*
 * Holds one shelf book in three forms: fields that mirror a shelf_book row, a Parcel form written
 * by writeToParcel and read back by the Parcel constructor, and an identity used by equals and
 * hashCode. selected and index have no column and exist only in memory and in the Parcel. The
 * shelf sync and the database layer fill the object through the plain setters.
 */
package com.selmero.reader.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmero.reader.model.bean.IShelItem;

import java.util.Objects;

/**
 * A book on the shelf, as stored by {@code dao.ShelfDataManager}.
 * Two ShelfBooks are the same book when their bookIds are equal (a copy passed through a Parcel
 * matches the shelf's own object); books without a bookId are compared by file path.
 */
public class ShelfBook implements IShelItem, Parcelable {

    /** The user's copy of the book, handed to the reader. */
    private long id;

    /**
     * This is the identity key used by equals and hashCode, so changing it while the book sits in
     * a HashSet, or as a HashMap key, leaves that entry unreachable. It is also the shelf_book
     * key, which may not be null there.
     */
    private String bookId;

    private String bookName;

    private String bookAuthors;

    /** "epub", "pdf", "txt", "mp3" ... */
    private String bookType;

    private String bookVersion;

    /** 1 = .meta package, 2 = built-in .meta package, 3 = external EPUB file. */
    private int bookSource;

    private String bookCoverUrl;

    private long wordCount;

    private boolean isGratis;

    private int gratisChapter;

    /**
     * -1 = file missing or unreadable, 0 = ready, 1-4 = opened as is, 5 = imported but not yet
     * split into chapters, 6 = splitting failed.
     */
    private byte operateState;

    /** "0.1234" (a fraction read), or "3/12" for audio. */
    private String progress;

    private String chapterId;

    private int paragraphIndex;

    private int elementIndex;

    private long updateTime;

    private boolean isTop;

    /** In a group. */
    private boolean isArchive;

    /** The group's archiveId, 0 when the book is in no group. */
    private long archiveId;

    /** 1 = public, 2 = private. */
    private int readVisible = 1;

    /**
     * Decides identity only when both books lack a bookId; the same HashSet caution applies to
     * changing it.
     */
    private String filePath;

    private boolean selected;

    private int index;

    public ShelfBook() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel has no
     * field names. A field added to one method must go into the other at the same place, or every
     * later field is read from the wrong bytes. Booleans come back from a single byte, where any
     * non-zero value means true.
     */
    protected ShelfBook(Parcel in) {
        id = in.readLong();
        bookId = in.readString();
        bookName = in.readString();
        bookAuthors = in.readString();
        bookType = in.readString();
        bookVersion = in.readString();
        bookSource = in.readInt();
        bookCoverUrl = in.readString();
        wordCount = in.readLong();
        isGratis = in.readByte() != 0;
        gratisChapter = in.readInt();
        operateState = in.readByte();
        progress = in.readString();
        chapterId = in.readString();
        paragraphIndex = in.readInt();
        elementIndex = in.readInt();
        updateTime = in.readLong();
        isTop = in.readByte() != 0;
        isArchive = in.readByte() != 0;
        archiveId = in.readLong();
        readVisible = in.readInt();
        filePath = in.readString();
        selected = in.readByte() != 0;
        index = in.readInt();
    }

    /**
     * The order here is the wire format the Parcel constructor reads; null strings are written as
     * null and come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(bookId);
        dest.writeString(bookName);
        dest.writeString(bookAuthors);
        dest.writeString(bookType);
        dest.writeString(bookVersion);
        dest.writeInt(bookSource);
        dest.writeString(bookCoverUrl);
        dest.writeLong(wordCount);
        dest.writeByte((byte) (isGratis ? 1 : 0));
        dest.writeInt(gratisChapter);
        dest.writeByte(operateState);
        dest.writeString(progress);
        dest.writeString(chapterId);
        dest.writeInt(paragraphIndex);
        dest.writeInt(elementIndex);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isArchive ? 1 : 0));
        dest.writeLong(archiveId);
        dest.writeInt(readVisible);
        dest.writeString(filePath);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(index);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this exact public static field to rebuild a ShelfBook from a Parcel;
     * ShelfGroup also uses it to read its list of books.
     */
    public static final Creator<ShelfBook> CREATOR = new Creator<ShelfBook>() {
        @Override
        public ShelfBook createFromParcel(Parcel in) {
            return new ShelfBook(in);
        }

        @Override
        public ShelfBook[] newArray(int size) {
            return new ShelfBook[size];
        }
    };

    /**
     * Books that carry any bookId are equal only when the bookIds match, whatever their paths:
     * {bookId "a", path p1} equals {bookId "a", path p2}, but {null, p} and {"a", p} differ
     * because one id is set. Paths are compared only when both bookIds are null, and a book with
     * neither a bookId nor a path equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShelfBook)) {
            return false;
        }
        ShelfBook other = (ShelfBook) o;
        if (bookId != null || other.bookId != null) {
            return Objects.equals(bookId, other.bookId);
        }
        return filePath != null && filePath.equals(other.filePath);
    }

    /**
     * Agrees with equals: books with a bookId hash by it, and books without one hash by filePath
     * (0 for a null path), so equal books always share a hash.
     */
    @Override
    public int hashCode() {
        return bookId != null ? bookId.hashCode() : Objects.hashCode(filePath);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthors() {
        return bookAuthors;
    }

    public void setBookAuthors(String bookAuthors) {
        this.bookAuthors = bookAuthors;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public int getBookSource() {
        return bookSource;
    }

    public void setBookSource(int bookSource) {
        this.bookSource = bookSource;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public long getWordCount() {
        return wordCount;
    }

    public void setWordCount(long wordCount) {
        this.wordCount = wordCount;
    }

    public boolean getIsGratis() {
        return isGratis;
    }

    public void setIsGratis(boolean isGratis) {
        this.isGratis = isGratis;
    }

    public int getGratisChapter() {
        return gratisChapter;
    }

    public void setGratisChapter(int gratisChapter) {
        this.gratisChapter = gratisChapter;
    }

    public byte getOperateState() {
        return operateState;
    }

    /**
     * Takes a byte, so callers pass the state codes with a cast, e.g. (byte) -1 for a missing
     * file.
     */
    public void setOperateState(byte operateState) {
        this.operateState = operateState;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public void setElementIndex(int elementIndex) {
        this.elementIndex = elementIndex;
    }

    /**
     * Declared by IShelItem, like the top, visibility, selection and index accessors, so books and
     * groups can be handled alike through that interface.
     */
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

    public boolean getIsArchive() {
        return isArchive;
    }

    public void setIsArchive(boolean isArchive) {
        this.isArchive = isArchive;
    }

    public long getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(long archiveId) {
        this.archiveId = archiveId;
    }

    @Override
    public int getReadVisible() {
        return readVisible;
    }

    @Override
    public void setReadVisible(int readVisible) {
        this.readVisible = readVisible;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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
