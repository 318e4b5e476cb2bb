/*
 * Callbacks a shelf screen exposes to ShelfDataHandler. BookshelfPresenter implements it for the
 * main shelf and BookFolderPresenter for a group folder. The methods cover list updates by
 * position, counts, selection states, edit mode, loading state and page navigation.
 */
package com.selmero.reader.bookshelf.presenter;

import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;

import java.util.List;

public interface ShelfContract {

    void showGroups(List<ShelfGroup> groups);

    void openShelfBook(ShelfBook shelfBook);

    void showCounts(long[] counts);

    void showLoading(boolean loading);

    /**
     * Meaning differs by implementation: the folder returns its resumed flag, the main shelf its
     * loaded flag.
     */
    boolean isActive();

    void refreshSelection();

    void showMoreMenu();

    /**
     * BookFolderPresenter leaves this empty; among the implementations, only the main shelf shows
     * import progress.
     */
    void showImportProgress(int total, int current);

    void refreshAll();

    void onItemChanged(int position);

    void setCheckedStates(boolean[] flags);

    void openGroup(ShelfGroup group);

    void setEditMode(boolean isEdit);

    void onItemRemoved(int position);

    void onItemInserted(int position);

    void closePage();
}
