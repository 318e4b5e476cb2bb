/*
 * One callback, fired when the dialog is confirmed, carrying the chosen state.
 */
package com.selmero.reader.bookshelf.presenter;

/**
 * Answer of the new book-list dialog: 0 for a normal list, 1 for an index list.
 */
public interface NewBooklistListener {
    void onConfirm(int state);
}
