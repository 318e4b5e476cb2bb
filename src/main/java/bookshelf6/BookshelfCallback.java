/*
 * Declares the callbacks through which shelf data changes, counts, selection, sorting, scrolling
 * and navigation requests reach the bookshelf screen. BookshelfPresenter implements them and
 * registers itself with ShelfHandler as its fetch listener.
 */
package bookshelf6;

import android.content.Context;

import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;

import java.util.List;

public interface BookshelfCallback {
    void onPrepared();
    void onBookCountsChanged(long[] countArray);
    void closeShelf();
    void showBatchActions();
    void openFolder(ShelfGroup shelfGroup);
    void setEditBarVisible(boolean editMode);
    void setEditing(boolean isEditing);
    boolean isLoaded();
    void onBooksChanged();
    void onGroupsChanged();
    Context getContext();

    void showGroupSelector(List<ShelfGroup> folders);

    void onBookClicked(ShelfBook shelfBook);

    void onScrollChanged(int offset, int maxOffset);

    void showToastIfResumed(String msg);

    void onSortModeChanged(int mode);

    /**
     * Takes one flag per item; BookshelfPresenter passes the array unchanged to the view's
     * updateSelection.
     */
    void onSelectionChanged(boolean[] selectedStates);

    void onGroupIndexChanged(int index);

    void onItemIndexChanged(int index);

    void onMessage(String msg);
}
