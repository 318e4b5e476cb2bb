package com.selmero.reader.bookshelf.presenter;

import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;

import java.util.List;

/**
 * Callbacks shared by the main shelf and folder presenters, both of which register with
 * ShelfDataHandler.
 */
public interface ShelfContract {

    void showGroups(List<ShelfGroup> groups);

    void openShelfBook(ShelfBook shelfBook);

    void onBooksSelected(long[] ids);

    void setSelectAll(boolean checkedAll);

    /**
     * The folder page reports its resumed flag here, and the main shelf reports loaded.
     */
    boolean isActive();

    void hideBottomBar();

    void showMoreMenu();

    void showImportProgress(int total, int current);

    void enterEditMode();

    void showCount(int count);

    void setCheckedStates(boolean[] flags);

    void openGroup(ShelfGroup group);

    void toggleLoading(boolean isEdit);

    void setPageState(int id);

    void showFetchStatus(int code);

    void closePage();
}
