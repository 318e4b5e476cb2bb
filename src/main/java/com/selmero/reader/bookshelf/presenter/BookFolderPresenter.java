/*
 * Presents the books inside one shelf group for BookFolderFragment. User actions become message
 * codes posted to the shared ShelfDataHandler singleton, and the ShelfContract callbacks this
 * class implements are mapped onto fragment view updates. The presenter is registered with the
 * handler from onCreate until onDestroyView. onViewCreated shows the refresh indicator and
 * requests REFRESH_AT. The group being shown arrives as a Parcelable under the ShelfItem argument.
 */
package com.selmero.reader.bookshelf.presenter;

import android.os.Bundle;
import android.view.View;

import com.selmero.reader.bookshelf.event.ShelfDataHandler;
import com.selmero.reader.bookshelf.menu.BookFileImporter;
import com.selmero.reader.bookshelf.fragment.BookFolderFragment;
import com.selmero.reader.bookshelf.menu.BookshelfMenuDialogs;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.mvp.FragmentPresenter;

import java.util.List;

public class BookFolderPresenter extends FragmentPresenter<BookFolderFragment> implements ShelfContract {

    /**
     * Read from the ShelfItem argument in onCreate; stays null when the fragment has no arguments,
     * and getTitle then returns an empty string.
     */
    private ShelfGroup group;
    /**
     * Starts true, so isActive reports active before the first onResume; cleared in onStop and set
     * again in each onResume.
     */
    private boolean resumed = true;

    public BookFolderPresenter(BookFolderFragment view) {
        super(view);
    }

    // Message codes are dispatched by the shared ShelfDataHandler
    private void sendEmpty(int id) {
        ShelfDataHandler.getInstance().sendEmptyMessage(id);
    }

    /**
     * The Message is obtained from the handler itself, so the what code and obj payload travel
     * together to its dispatch.
     */
    private void sendMessage(int id, Object obj) {
        ShelfDataHandler.getInstance().sendMessage(ShelfDataHandler.getInstance().obtainMessage(id, obj));
    }

    /**
     * Slow path for books whose operate state is outside -1..4. Chapters are parsed on the
     * importer's analysis executor, off the UI thread, and the result is checked back on the UI
     * thread. Only a book whose state ends at 0 is saved through ShelfDataManager and opened; any
     * other state shows an error toast naming the book, and the record is not updated.
     */
    private void loadAndOpenBook(ShelfBook shelfBook) {
        // Source 3 only adds a toast warning that the first open of an external book is slow; the
        // load itself runs the same way for every source.
        if (shelfBook.getBookSource() == 3) {
            PluginRely.showToast("首次打开外部书籍，加载较慢，请耐心等待！");
        }
        // Covers the background parse; it is hidden first in the UI callback, so it closes on both
        // the error and the success branch.
        getView().showProgressDialog(null);
        BookFileImporter.getAnalysisExecutor().submit(() -> {
            BookFileImporter.loadChapters(shelfBook);
            // Views may only be touched on the main thread, hence the hop back before hiding the
            // dialog or opening the book.
            getView().getActivity().runOnUiThread(() -> {
                getView().hideProgressDialog();
                // After loadChapters, any state other than 0 is treated as failure and the book is
                // not opened.
                if (shelfBook.getOperateState() != 0) {
                    PluginRely.showToast("《" + shelfBook.getBookName() + "》出错");
                    return;
                }
                ShelfDataManager.getInstance().updateShelfBook(shelfBook);
                PluginRely.openBook(shelfBook.getId(),
                        shelfBook.getBookId(),
                        shelfBook.getBookName(),
                        shelfBook.getBookAuthors(),
                        shelfBook.getBookType(),
                        shelfBook.getBookVersion(),
                        shelfBook.getBookSource(),
                        shelfBook.getBookCoverUrl(),
                        shelfBook.getWordCount(),
                        shelfBook.getIsGratis(),
                        shelfBook.getGratisChapter());
            });
        });
    }

    @Override
    public void closePage() {
        getView().finish();
    }

    @Override
    public void showImportProgress(int total, int current) {
    }

    @Override
    public void openShelfBook(ShelfBook shelfBook) {
        // Null books are ignored without any feedback.
        if(shelfBook == null) {
            return;
        }
        // State -1 only shows a file-not-found toast, states 0 through 4 open the book directly,
        // and every other value, for example 5, goes through loadAndOpenBook to parse chapters
        // first.
        switch (shelfBook.getOperateState()) {
            case -1:
                PluginRely.showToast("文件不存在");
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                PluginRely.openBook(shelfBook.getId(),
                        shelfBook.getBookId(),
                        shelfBook.getBookName(),
                        shelfBook.getBookAuthors(),
                        shelfBook.getBookType(),
                        shelfBook.getBookVersion(),
                        shelfBook.getBookSource(),
                        shelfBook.getBookCoverUrl(),
                        shelfBook.getWordCount(),
                        shelfBook.getIsGratis(),
                        shelfBook.getGratisChapter());
                break;
            default:
                loadAndOpenBook(shelfBook);
        }
    }


    @Override
    public void showGroups(List<ShelfGroup> groups) {
        // Same group menu BookshelfPresenter shows, but called with true here where the main shelf
        // passes false.
        BookshelfMenuDialogs.showGroupMenu(getView().getActivity(), true, groups, getView());
    }


    /**
     * A group flagged new is created by name with PUT_GROUP; an existing group is sent as the
     * whole object with MOVE_GROUP.
     */
    public void onGroupSelected(ShelfGroup group) {
        int code = ShelfDataHandler.MOVE_GROUP;
        Object payload = group;
        if (group.isNew()) {
            code = ShelfDataHandler.PUT_GROUP;
            payload = group.getName();
        }
        sendMessage(code, payload);
    }

    public void openItem(IShelItem item) {
        sendMessage(ShelfDataHandler.ON_OPEN_GROUP, item);
    }

    public void toggleEditMode(IShelItem item) {
        sendMessage(ShelfDataHandler.ON_ITEM_CLICK, item);
    }

    public void setPrivate(boolean flag) {
        sendMessage(ShelfDataHandler.CHANGE_READ_VISIBLE, flag);
    }

    public void setTop(boolean flag) {
        sendMessage(ShelfDataHandler.TOP_BOOK, flag);
    }

    public void removeSelected() {
        sendEmpty(ShelfDataHandler.DELETE_BOOK);
    }

    public void showShareToast() {
        PluginRely.showToast("分享");
    }

    public void moveOutOfGroup(ShelfGroup item) {
        sendEmpty(ShelfDataHandler.MOVE_INSIDE);
    }


    @Override
    public void onItemRemoved(int position) {
        getView().onItemRemoved(position);
    }

    public void showGroupDialog() {
        sendEmpty(ShelfDataHandler.GET_GROUP_LIST);
    }

    public void selectAll(boolean mode) {
        sendMessage(ShelfDataHandler.ON_SELECT_ALL, mode);
    }

    @Override
    public void refreshAll() {
        // Clears the refresh indicator switched on in onViewCreated, then redraws the whole list;
        // refreshSelection redraws with false instead.
        getView().setRefreshState(false);
        getView().refreshList(true);
    }

    @Override
    public void refreshSelection() {
        getView().refreshList(false);
    }

    @Override
    public void showCounts(long[] counts) {
        getView().updateFooterText(counts);
    }

    @Override
    public void setCheckedStates(boolean[] flags) {
        getView().setBottomMenuState(flags);
    }

    @Override
    public void showLoading(boolean loading) {
        getView().setRefreshState(loading);
    }

    @Override
    public void openGroup(ShelfGroup group) {

    }

    @Override
    public void showMoreMenu() {
        BookshelfMenuDialogs.showMoreMenu(getView().getActivity(), getView());
    }

    @Override
    public boolean isActive() {
        // True from construction until onStop and again after each onResume.
        return resumed;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShelfDataHandler.getInstance().register(this);
        Bundle args = getView().getArguments();
        if (args != null) {
            // BookshelfPresenter.openGroup stores the group under this same key when it starts
            // this fragment.
            group = args.getParcelable("ShelfItem");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted before unregistering, while this presenter is still registered with the handler.
        sendEmpty(ShelfDataHandler.MOVE_TO_SHELF);
        ShelfDataHandler.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The indicator stays on until refreshAll or showLoading(false) turns it off.
        getView().setRefreshState(true);
        sendEmpty(ShelfDataHandler.REFRESH_AT);
    }

    public void onSelect() {
    }

    @Override
    public void onItemChanged(int position) {
        getView().onItemChanged(position);
    }

    @Override
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            getView().showEditMode();
        } else {
            getView().showNormalMode();
        }
    }

    public String getFooterText(long[] bookCounts) {
        // Needs at least two entries: [0] is labelled public reading and [1] private reading.
        return bookCounts[0] + " 本公开阅读 · " + bookCounts[1] + " 本私密阅读";
    }

    @Override
    public void onItemInserted(int position) {
        getView().onItemInserted(position);
    }

    public String getTitle() {
        return group == null ? "" : group.getName();
    }
}
