/*
 * Process-wide singleton over ShelfDatabase that builds the shelf's lists and writes every change
 * to its two tables, books found by bookId and groups by archiveId. Reads assemble the groups in
 * memory from both tables and sort the result. Writes add books (storeNewBook), merge the server's
 * copy (mergeShelf), or apply a user edit locally and then send the same objects to fetcher.Shelf.
 * Multi-row writes each run in one transaction. bookValues and readBook must list the same columns
 * so that a stored book reads back whole.
 */
package com.selmero.reader.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.fetcher.Shelf;
import com.selmero.reader.main.base.BaseMainPresenter;
import com.selmero.reader.model.bean.IShelItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selmero.reader.dao.ShelfDatabase.*;

/**
 * The shelf in the local database: books (a book in a group has isArchive set and the group's
 * archiveId) and groups.
 * The {@code *_send} methods are the user's edits of the shelf: each stores its change here at
 * once, in a private {@code store...}/{@code delete...} method, then sends it to the server
 * (fetcher.Shelf).
 */
public class ShelfDataManager {

    private static final String TAG = "ShelfDataManager";

    private static ShelfDataManager instance;

    private final ShelfDatabase database;

    private ShelfDataManager() {
        database = ShelfDatabase.get();
    }

    /**
     * Synchronized so two threads starting at once still share one instance and one ShelfDatabase.
     */
    public static synchronized ShelfDataManager getInstance() {
        if (instance == null) {
            instance = new ShelfDataManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- reading

    /**
     * The shelf's pinned items (top == true) or its other items: groups, each with its books
     * (pinned books first, then newest first), and the books that are in no group. Newest first
     * by update time; a group's time is that of its newest book when that is later than its own.
     * A book whose group no longer exists counts as being in no group.
     * The list is a new, modifiable one.
     */
    public List<IShelItem> queryShelfItems(boolean top) {
        SQLiteDatabase db = database.getReadableDatabase();
        // All groups are loaded first, pinned or not, so every book can find its group in one pass
        // over the book table.
        Map<Long, ShelfGroup> groups = new HashMap<>();
        try (Cursor cursor = db.query(TABLE_GROUP, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ShelfGroup group = readGroup(cursor);
                // Keyed by archiveId, the value books carry in their own archiveId.
                groups.put(group.getArchiveId(), group);
            }
        }
        List<IShelItem> items = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_BOOK, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ShelfBook book = readBook(cursor);
                // A grouped book goes into its group whatever its own pin; only loose books are
                // filtered by top.
                ShelfGroup group = book.getIsArchive() ? groups.get(book.getArchiveId()) : null;
                if (group != null) {
                    group.getBooks().add(book);
                } else {
                    // An orphan, e.g. a book with isArchive set and archiveId 7 but no group 7, is
                    // shown loose with its group fields cleared in memory only; its row is not
                    // rewritten.
                    book.setIsArchive(false);
                    book.setArchiveId(0);
                    if (book.getIsTop() == top) {
                        items.add(book);
                    }
                }
            }
        }
        // Groups of the other pin state are skipped here, and their books with them.
        for (ShelfGroup group : groups.values()) {
            if (group.getIsTop() != top) {
                continue;
            }
            List<ShelfBook> books = group.getBooks();
            // Inside a group, pinned books come first, then later update times first, e.g. pinned
            // 100 before unpinned 300 before unpinned 200.
            Collections.sort(books, (b1, b2) -> {
                if (b1.getIsTop() != b2.getIsTop()) {
                    return b1.getIsTop() ? -1 : 1;
                }
                return Long.compare(b2.getUpdateTime(), b1.getUpdateTime());
            });
            long updateTime = group.getUpdateTime();
            // Starts true only for a non-empty group, so an empty group counts as public.
            boolean allPrivate = !books.isEmpty();
            for (ShelfBook book : books) {
                updateTime = Math.max(updateTime, book.getUpdateTime());
                allPrivate &= book.getReadVisible() == 2;
            }
            // A group time of 100 with books at 150 and 120 becomes 150, so the group moves with
            // its newest book.
            group.setUpdateTime(updateTime);
            // The group shows as private (2) only when every one of its books is, otherwise as
            // public (1).
            group.setReadVisible(allPrivate ? 2 : 1);
            items.add(group);
        }
        // Groups and loose books are sorted together, newest first, so they interleave on the
        // shelf.
        Collections.sort(items, (i1, i2) -> Long.compare(i2.getUpdateTime(), i1.getUpdateTime()));
        return items;
    }

    /**
     * {private, public}: how many books, in groups or not, are private (readVisible 2), and how
     * many are public (any other value).
     */
    public long[] queryPrivatePublic() {
        SQLiteDatabase db = database.getReadableDatabase();
        long privateCount = DatabaseUtils.queryNumEntries(db, TABLE_BOOK, READ_VISIBLE + "=2");
        long all = DatabaseUtils.queryNumEntries(db, TABLE_BOOK);
        // Public is the remainder: 10 books with 3 private give {3, 7}, so a NULL or any other
        // readVisible counts as public.
        return new long[]{privateCount, all - privateCount};
    }

    /**
     * Whether the book file at this path is on the shelf already.
     */
    public boolean isShelfLocal(String path) {
        String absolute = new File(path).getAbsolutePath();
        // Matching both the path as given and its absolute form finds a row stored either way; any
        // match counts.
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), TABLE_BOOK,
                FILE_PATH + "=? OR " + FILE_PATH + "=?", new String[]{path, absolute}) > 0;
    }

    /**
     * Whether a book has no reading progress yet ("未读"): none, or a fraction of 0.
     */
    public static boolean progressNull(String progress) {
        // Null, blank and the text "null" count as unread, with or without surrounding spaces.
        if (progress == null || progress.trim().isEmpty() || "null".equals(progress.trim())) {
            return true;
        }
        try {
            // Any zero parses as unread, "0" and "0.0" alike, while "0.35" has progress.
            return Double.parseDouble(progress.trim()) == 0;
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", counts as having progress.
            return false;
        }
    }

    // ---------------------------------------------------------------- adding and saving books

    /** A built-in .meta book (source 2), split into chapters already. */
    public void addShelfInner(ShelfBook book) {
        // Stored without telling the shelf tab, unlike the imported books below.
        storeNewBook(book);
    }

    /** An external EPUB file (source 3). */
    public void addShelfLocal(ShelfBook book) {
        storeImported(book);
    }

    /** A .meta package (source 1). */
    public void addShelf(ShelfBook book) {
        storeImported(book);
    }

    /**
     * A book the user imported: stored, and handed to the shelf tab (which puts it at the front
     * of its list) when it is new on the shelf; a book imported again only replaces its row.
     */
    private void storeImported(ShelfBook book) {
        // storeNewBook returns false for a book already present and for one without an id, so only
        // a first import reaches the tab.
        if (storeNewBook(book)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putParcelable("obj", book);
            BaseMainPresenter.updateMainTab(bundle);
        }
    }

    /**
     * Saves where a book was read to and when (the host's reader, as it closes the book).
     */
    public void updateReadPosition(ShelfBook book) {
        ContentValues values = new ContentValues();
        values.put(CHAPTER_ID, book.getChapterId());
        values.put(PARAGRAPH_INDEX, book.getParagraphIndex());
        values.put(ELEMENT_INDEX, book.getElementIndex());
        values.put(PROGRESS, book.getProgress());
        values.put(UPDATE_TIME, book.getUpdateTime());
        // Only these five columns change, on the row matched by bookId; a book not on the shelf
        // matches no row and nothing is stored.
        database.getWritableDatabase().update(TABLE_BOOK, values, BOOK_ID + "=?", new String[]{book.getBookId()});
    }

    /**
     * Saves every field of a book that is on the shelf (its state after loading its chapters,
     * for one).
     */
    public void updateShelfBook(ShelfBook book) {
        // Rewrites every column but bookId on the matching row; it never inserts, so a book not on
        // the shelf stays absent.
        database.getWritableDatabase().update(TABLE_BOOK, bookValues(book),
                BOOK_ID + "=?", new String[]{book.getBookId()});
    }

    // ---------------------------------------------------------------- the user's edits

    public void deleteShelf_book_send(ShelfBook book) {
        deleteBooks(Collections.singletonList(book));
        Shelf.sendDelete(Collections.singletonList(book));
    }

    public void deleteShelf_books_send(List<ShelfBook> books) {
        deleteBooks(books);
        Shelf.sendDelete(books);
    }

    public void deleteShelf_Group_send(ShelfGroup group) {
        // Only the group row goes; its books keep their isArchive and archiveId, and
        // queryShelfItems then shows them as loose books.
        deleteGroups(Collections.singletonList(group));
        Shelf.sendDelete(Collections.singletonList(group));
    }

    /** Groups whose books all went into another group. */
    public void deleteShelf_emptyGroups_send(List<ShelfGroup> groups) {
        deleteGroups(groups);
        Shelf.sendDelete(groups);
    }

    /** Pins (top) or unpins books and groups. */
    public void updateShelf_item_top_send(boolean top, List<IShelItem> items) {
        // Books and groups may be mixed; storeTop matches each by its own key and skips any other
        // IShelItem.
        storeTop(top, items);
        Shelf.sendPut(items);
    }

    /** Makes books private (readVisible 2) or public (1). */
    public void updateShelf_item_private_send(boolean isPrivate, List<ShelfBook> books) {
        storeReadVisible(isPrivate ? 2 : 1, books);
        Shelf.sendPut(books);
    }

    /** A new group, and the books of the shelf that went into it. */
    public void updateShelf_books_newGroup_send(ShelfGroup group, List<ShelfBook> books) {
        // The group row is written before its books point at it; storeGroupMembership writes
        // whatever isArchive and archiveId the books already carry, so the caller sets them to
        // this group first.
        storeGroup(group);
        storeGroupMembership(books);
        List<IShelItem> items = new ArrayList<>(books);
        // The group leads the list sent, ahead of its books.
        items.add(0, group);
        Shelf.sendPut(items);
    }

    /** Books of the shelf that went into a group. */
    public void updateShelf_books_toGroup_send(List<ShelfBook> books) {
        // These three methods store the same thing, each book's isArchive, archiveId and pin as
        // the caller set them on the objects; they differ only in the case they name.
        storeGroupMembership(books);
        Shelf.sendPut(books);
    }

    /** Books that went from one group into another. */
    public void updateShelf_books_updateGroup_send(List<ShelfBook> books) {
        storeGroupMembership(books);
        Shelf.sendPut(books);
    }

    /** Books taken out of their group back onto the shelf. */
    public void updateShelf_books_toShelf_send(List<ShelfBook> books) {
        // To leave a group the caller clears isArchive on each book first, since the flags are
        // copied as they are.
        storeGroupMembership(books);
        Shelf.sendPut(books);
    }

    // ---------------------------------------------------------------- the server's shelf

    /**
     * Merges the server's shelf (fetcher.Shelf) into this one. Each group is added, or takes the
     * server's name, pin and time. Each book is added, or takes the server's name, authors, type,
     * version, pin, visibility and group, and the later of the two update times (a book read here
     * since keeps its time); its file, state and reading position stay. Books and groups the
     * server does not have stay too.
     */
    public void mergeShelf(List<ShelfGroup> groups, List<ShelfBook> books) {
        SQLiteDatabase db = database.getWritableDatabase();
        // One transaction: an exception before setTransactionSuccessful rolls back the whole merge
        // and leaves the shelf as it was.
        db.beginTransaction();
        try {
            for (ShelfGroup group : groups) {
                storeGroup(group);
            }
            for (ShelfBook book : books) {
                // Only the columns the server decides are set here; file path, state and reading
                // position are left out so they survive.
                ContentValues values = new ContentValues();
                values.put(BOOK_NAME, book.getBookName());
                values.put(BOOK_AUTHORS, book.getBookAuthors());
                values.put(BOOK_TYPE, book.getBookType());
                values.put(BOOK_VERSION, book.getBookVersion());
                values.put(IS_TOP, book.getIsTop() ? 1 : 0);
                values.put(READ_VISIBLE, book.getReadVisible());
                values.put(IS_ARCHIVE, book.getIsArchive() ? 1 : 0);
                values.put(ARCHIVE_ID, book.getArchiveId());
                // Zero rows updated means a book new to this device; storeNewBook then inserts it
                // whole, or skips it when it has no id.
                if (db.update(TABLE_BOOK, values, BOOK_ID + "=?", new String[]{book.getBookId()}) == 0) {
                    storeNewBook(book);
                } else {
                    // MAX keeps the later time: a local 500 with a server 300 stays 500, while a
                    // server 800 gives 800.
                    db.execSQL("UPDATE " + TABLE_BOOK + " SET " + UPDATE_TIME + "=MAX(" + UPDATE_TIME + ",?) WHERE "
                            + BOOK_ID + "=?", new Object[]{book.getUpdateTime(), book.getBookId()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- local store

    /**
     * A book that has no bookId cannot be told apart from others and is not stored. A book
     * without an update time gets the current time, so it shows first. Returns whether the book
     * was not on the shelf before.
     */
    private boolean storeNewBook(ShelfBook book) {
        if (book.getBookId() == null || book.getBookId().isEmpty()) {
            // The book is logged and skipped rather than thrown on, so mergeShelf goes on with the
            // other books.
            Log.w(TAG, "not stored, the book has no id: " + book.getFilePath());
            return false;
        }
        if (book.getUpdateTime() == 0) {
            book.setUpdateTime(System.currentTimeMillis());
        }
        // Counted before the write, since after it the row always exists.
        boolean isNew = DatabaseUtils.queryNumEntries(database.getReadableDatabase(), TABLE_BOOK,
                BOOK_ID + "=?", new String[]{book.getBookId()}) == 0;
        ContentValues values = bookValues(book);
        values.put(BOOK_ID, book.getBookId());
        // An existing row for this book is replaced whole by the values given, reading position
        // included.
        database.getWritableDatabase().insertWithOnConflict(TABLE_BOOK, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return isNew;
    }

    private void deleteBooks(List<ShelfBook> books) {
        SQLiteDatabase db = database.getWritableDatabase();
        // All rows go in one transaction, so a failure part way deletes none.
        db.beginTransaction();
        try {
            for (ShelfBook book : books) {
                db.delete(TABLE_BOOK, BOOK_ID + "=?", new String[]{book.getBookId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void deleteGroups(List<ShelfGroup> groups) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ShelfGroup group : groups) {
                // Group ids are matched as text, since selection arguments are strings.
                db.delete(TABLE_GROUP, ARCHIVE_ID + "=?",
                        new String[]{String.valueOf(group.getArchiveId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void storeTop(boolean top, List<IShelItem> items) {
        SQLiteDatabase db = database.getWritableDatabase();
        // One set of values serves every row, books and groups alike, since both tables have the
        // IS_TOP column.
        ContentValues values = new ContentValues();
        values.put(IS_TOP, top ? 1 : 0);
        db.beginTransaction();
        try {
            for (IShelItem item : items) {
                if (item instanceof ShelfBook) {
                    db.update(TABLE_BOOK, values, BOOK_ID + "=?",
                            new String[]{((ShelfBook) item).getBookId()});
                } else if (item instanceof ShelfGroup) {
                    db.update(TABLE_GROUP, values, ARCHIVE_ID + "=?",
                            new String[]{String.valueOf(((ShelfGroup) item).getArchiveId())});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void storeReadVisible(int readVisible, List<ShelfBook> books) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(READ_VISIBLE, readVisible);
        db.beginTransaction();
        try {
            for (ShelfBook book : books) {
                // Books not on the shelf match no row and are passed over.
                db.update(TABLE_BOOK, values, BOOK_ID + "=?", new String[]{book.getBookId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void storeGroup(ShelfGroup group) {
        ContentValues values = new ContentValues();
        values.put(ARCHIVE_ID, group.getArchiveId());
        values.put(NAME, group.getName());
        // The group's own time; queryShelfItems may show a later one, taken from its books.
        values.put(UPDATE_TIME, group.getUpdateTime());
        values.put(IS_TOP, group.getIsTop() ? 1 : 0);
        // Insert-or-replace lets both mergeShelf and new groups use this method; a group's books
        // are stored separately.
        database.getWritableDatabase().insertWithOnConflict(TABLE_GROUP, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves, for each book, the group it is in (isArchive, archiveId) and its pin.
     */
    private void storeGroupMembership(List<ShelfBook> books) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ShelfBook book : books) {
                ContentValues values = new ContentValues();
                values.put(IS_ARCHIVE, book.getIsArchive() ? 1 : 0);
                values.put(ARCHIVE_ID, book.getArchiveId());
                values.put(IS_TOP, book.getIsTop() ? 1 : 0);
                // Only the three group fields change; a book with no row is passed over and
                // nothing is inserted.
                db.update(TABLE_BOOK, values, BOOK_ID + "=?", new String[]{book.getBookId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- rows

    /** Every column of a book but its key. */
    private static ContentValues bookValues(ShelfBook book) {
        ContentValues values = new ContentValues();
        // ID and BOOK_ID are separate columns; BOOK_ID, the key used in every query, is left for
        // callers to add.
        values.put(ID, book.getId());
        values.put(BOOK_NAME, book.getBookName());
        values.put(BOOK_AUTHORS, book.getBookAuthors());
        values.put(BOOK_TYPE, book.getBookType());
        values.put(BOOK_VERSION, book.getBookVersion());
        values.put(BOOK_SOURCE, book.getBookSource());
        values.put(BOOK_COVER_URL, book.getBookCoverUrl());
        values.put(WORD_COUNT, book.getWordCount());
        // Booleans are stored as 1 or 0, and readBook reads them back as != 0.
        values.put(IS_GRATIS, book.getIsGratis() ? 1 : 0);
        values.put(GRATIS_CHAPTER, book.getGratisChapter());
        values.put(OPERATE_STATE, book.getOperateState());
        values.put(PROGRESS, book.getProgress());
        values.put(CHAPTER_ID, book.getChapterId());
        values.put(PARAGRAPH_INDEX, book.getParagraphIndex());
        values.put(ELEMENT_INDEX, book.getElementIndex());
        values.put(UPDATE_TIME, book.getUpdateTime());
        values.put(IS_TOP, book.getIsTop() ? 1 : 0);
        values.put(IS_ARCHIVE, book.getIsArchive() ? 1 : 0);
        values.put(ARCHIVE_ID, book.getArchiveId());
        values.put(READ_VISIBLE, book.getReadVisible());
        values.put(FILE_PATH, book.getFilePath());
        return values;
    }

    private static ShelfBook readBook(Cursor c) {
        ShelfBook book = new ShelfBook();
        // Each column is looked up by name and throws when absent, so a column missing from the
        // table fails here at once.
        book.setBookId(c.getString(c.getColumnIndexOrThrow(BOOK_ID)));
        book.setId(c.getLong(c.getColumnIndexOrThrow(ID)));
        book.setBookName(c.getString(c.getColumnIndexOrThrow(BOOK_NAME)));
        book.setBookAuthors(c.getString(c.getColumnIndexOrThrow(BOOK_AUTHORS)));
        book.setBookType(c.getString(c.getColumnIndexOrThrow(BOOK_TYPE)));
        book.setBookVersion(c.getString(c.getColumnIndexOrThrow(BOOK_VERSION)));
        book.setBookSource(c.getInt(c.getColumnIndexOrThrow(BOOK_SOURCE)));
        book.setBookCoverUrl(c.getString(c.getColumnIndexOrThrow(BOOK_COVER_URL)));
        book.setWordCount(c.getLong(c.getColumnIndexOrThrow(WORD_COUNT)));
        book.setIsGratis(c.getInt(c.getColumnIndexOrThrow(IS_GRATIS)) != 0);
        book.setGratisChapter(c.getInt(c.getColumnIndexOrThrow(GRATIS_CHAPTER)));
        // Stored as an int and narrowed back to a byte, which keeps the low 8 bits.
        book.setOperateState((byte) c.getInt(c.getColumnIndexOrThrow(OPERATE_STATE)));
        book.setProgress(c.getString(c.getColumnIndexOrThrow(PROGRESS)));
        book.setChapterId(c.getString(c.getColumnIndexOrThrow(CHAPTER_ID)));
        book.setParagraphIndex(c.getInt(c.getColumnIndexOrThrow(PARAGRAPH_INDEX)));
        book.setElementIndex(c.getInt(c.getColumnIndexOrThrow(ELEMENT_INDEX)));
        book.setUpdateTime(c.getLong(c.getColumnIndexOrThrow(UPDATE_TIME)));
        book.setIsTop(c.getInt(c.getColumnIndexOrThrow(IS_TOP)) != 0);
        book.setIsArchive(c.getInt(c.getColumnIndexOrThrow(IS_ARCHIVE)) != 0);
        book.setArchiveId(c.getLong(c.getColumnIndexOrThrow(ARCHIVE_ID)));
        book.setReadVisible(c.getInt(c.getColumnIndexOrThrow(READ_VISIBLE)));
        book.setFilePath(c.getString(c.getColumnIndexOrThrow(FILE_PATH)));
        return book;
    }

    private static ShelfGroup readGroup(Cursor c) {
        ShelfGroup group = new ShelfGroup();
        group.setArchiveId(c.getLong(c.getColumnIndexOrThrow(ARCHIVE_ID)));
        group.setName(c.getString(c.getColumnIndexOrThrow(NAME)));
        group.setUpdateTime(c.getLong(c.getColumnIndexOrThrow(UPDATE_TIME)));
        group.setIsTop(c.getInt(c.getColumnIndexOrThrow(IS_TOP)) != 0);
        // Starts empty; queryShelfItems fills it from the book table.
        group.setBooks(new ArrayList<>());
        return group;
    }
}
