/*
 * Writes the .meta books' keys into the book_res table of the shared database, through one
 * instance made on first use.
 */
package com.selmero.reader.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.selmero.reader.dao.bean.BookRes;

import static com.selmero.reader.dao.ShelfDatabase.*;

/**
 * The user's own data in the local database: the keys of the .meta books.
 */
public class UserDataManager {

    private static UserDataManager instance;

    private final ShelfDatabase database;

    private UserDataManager() {
        database = ShelfDatabase.get();
    }

    public static synchronized UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    /**
     * Stores a book's key; a later one for the same book replaces it.
     */
    public void insertRes(BookRes res) {
        ContentValues values = new ContentValues();
        values.put(BOOK_ID, res.getBookId());
        values.put(BOOK_VERSION, res.getBookVersion());
        values.put(BOOK_TYPE, res.getBookType());
        values.put(ENCRYPT, res.getEncrypt());
        // CONFLICT_REPLACE deletes the old row with the same book_id before inserting, so a field
        // left null in res ends up null rather than kept from the earlier row. A null bookId fails
        // the NOT NULL key and nothing is stored; the -1 returned in that case is not read here.
        database.getWritableDatabase().insertWithOnConflict(TABLE_RES, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
