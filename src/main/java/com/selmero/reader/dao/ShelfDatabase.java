/*
 * Defines the local SQLite database's schema and hands out one shared helper for it. The column
 * names are package-level constants used both by the table builders in onCreate and by the
 * managers' queries, so renaming one here changes the SQL everywhere. Several names (BOOK_ID,
 * BOOK_VERSION, BOOK_TYPE, ARCHIVE_ID, UPDATE_TIME, IS_TOP) are reused by more than one table.
 * Callers reach the database through get() and then getReadableDatabase or getWritableDatabase,
 * which open the file and build the tables on first use.
 */
package com.selmero.reader.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selmero.reader.global.rely.PluginRely;

/**
 * The app's local database "shelf.db": the books on the shelf, their groups, and the keys of
 * the .meta books. Shared by ShelfDataManager and UserDataManager.
 */
final class ShelfDatabase extends SQLiteOpenHelper {

    static final String TABLE_BOOK = "shelf_book";
    static final String TABLE_GROUP = "shelf_group";
    static final String TABLE_RES = "book_res";

    // shelf_book
    static final String BOOK_ID = "book_id";
    static final String ID = "id";
    static final String BOOK_NAME = "book_name";
    static final String BOOK_AUTHORS = "book_authors";
    static final String BOOK_TYPE = "book_type";
    static final String BOOK_VERSION = "book_version";
    static final String BOOK_SOURCE = "book_source";
    static final String BOOK_COVER_URL = "book_cover_url";
    static final String WORD_COUNT = "word_count";
    static final String IS_GRATIS = "is_gratis";
    static final String GRATIS_CHAPTER = "gratis_chapter";
    static final String OPERATE_STATE = "operate_state";
    static final String PROGRESS = "progress";
    static final String CHAPTER_ID = "chapter_id";
    static final String PARAGRAPH_INDEX = "paragraph_index";
    static final String ELEMENT_INDEX = "element_index";
    static final String UPDATE_TIME = "update_time";
    static final String IS_TOP = "is_top";
    static final String IS_ARCHIVE = "is_archive";
    static final String ARCHIVE_ID = "archive_id";
    static final String READ_VISIBLE = "read_visible";
    static final String FILE_PATH = "file_path";

    // shelf_group (also ARCHIVE_ID, UPDATE_TIME, IS_TOP)
    static final String NAME = "name";

    // book_res (also BOOK_ID, BOOK_VERSION, BOOK_TYPE)
    static final String ENCRYPT = "encrypt";

    private static final String DATABASE_NAME = "shelf.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file, and onCreate runs
     * only for a new file. A schema change therefore needs this number raised and the step added
     * to onUpgrade, or installed copies keep the old tables.
     */
    private static final int VERSION = 1;

    private static ShelfDatabase instance;

    /**
     * Builds the single helper on first call; it is synchronized so that two threads calling at
     * once cannot make two helpers on the same file.
     */
    static synchronized ShelfDatabase get() {
        if (instance == null) {
            instance = new ShelfDatabase();
        }
        return instance;
    }

    private ShelfDatabase() {
        // Only records the context, name and version; no file is opened until a readable or
        // writable database is first requested.
        super(PluginRely.getAppContext(), DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // book_id is the key, so every row needs a non-null book_id, and a second row with the
        // same id is a conflict. read_visible defaults to 1, the same as ShelfBook's field, while
        // the other counts and flags default to 0.
        db.execSQL("CREATE TABLE " + TABLE_BOOK + " ("
                + BOOK_ID + " TEXT NOT NULL PRIMARY KEY, "
                + ID + " INTEGER NOT NULL DEFAULT 0, "
                + BOOK_NAME + " TEXT, "
                + BOOK_AUTHORS + " TEXT, "
                + BOOK_TYPE + " TEXT, "
                + BOOK_VERSION + " TEXT, "
                + BOOK_SOURCE + " INTEGER NOT NULL DEFAULT 0, "
                + BOOK_COVER_URL + " TEXT, "
                + WORD_COUNT + " INTEGER NOT NULL DEFAULT 0, "
                + IS_GRATIS + " INTEGER NOT NULL DEFAULT 0, "
                + GRATIS_CHAPTER + " INTEGER NOT NULL DEFAULT 0, "
                + OPERATE_STATE + " INTEGER NOT NULL DEFAULT 0, "
                + PROGRESS + " TEXT, "
                + CHAPTER_ID + " TEXT, "
                + PARAGRAPH_INDEX + " INTEGER NOT NULL DEFAULT 0, "
                + ELEMENT_INDEX + " INTEGER NOT NULL DEFAULT 0, "
                + UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + IS_TOP + " INTEGER NOT NULL DEFAULT 0, "
                + IS_ARCHIVE + " INTEGER NOT NULL DEFAULT 0, "
                + ARCHIVE_ID + " INTEGER NOT NULL DEFAULT 0, "
                + READ_VISIBLE + " INTEGER NOT NULL DEFAULT 1, "
                + FILE_PATH + " TEXT)");
        // A group is keyed by its archive_id, the same value a book row carries in its own
        // archive_id column.
        db.execSQL("CREATE TABLE " + TABLE_GROUP + " ("
                + ARCHIVE_ID + " INTEGER NOT NULL PRIMARY KEY, "
                + NAME + " TEXT, "
                + UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + IS_TOP + " INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_RES + " ("
                + BOOK_ID + " TEXT NOT NULL PRIMARY KEY, "
                + BOOK_VERSION + " TEXT, "
                + BOOK_TYPE + " TEXT, "
                + ENCRYPT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far: there is nothing to migrate.
    }
}
