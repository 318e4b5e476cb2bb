/*
 * Presents one shelf folder, the ShelfGroup passed in the fragment arguments under "ShelfItem".
 * User actions are not carried out here: each request method posts a numbered message to the
 * ShelfHandler singleton, and results come back through the BookshelfCallback methods, which
 * forward to the fragment. The presenter registers as the handler's fetch listener in onCreate and
 * removes itself in onDestroy. Opening a book either goes straight to PluginRely or first loads
 * chapters on a worker pool and then returns to the UI thread.
 */
package bookshelf6;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import bookshelf11.BookshelfDialogs;
import bookshelf3.ShelfHandler;

import com.selmero.reader.bookshelf.fragment.BookFolderFragment;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.inner.LocalEpubAnalysis;
import com.selmero.reader.inner.LocalPdfAnalysis;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.router.Router;
import com.selmero.reader.ui.dialog.ProgressDialog;

import java.util.List;

public class FolderPresenter extends FragmentPresenter<BookFolderFragment> implements BookshelfCallback {
    /**
     * Null when the fragment has no arguments; getFolderName then returns an empty string.
     */
    private ShelfGroup folder;
    private ProgressDialog progressDialog;
    /**
     * Set true on resume and false when the shelf closes or a nested folder opens; it gates
     * showToastIfResumed and is what isLoaded reports.
     */
    public boolean visible = true;

    public FolderPresenter(BookFolderFragment view) {
        super(view);
    }

    private void postEmptyMessage(int what) {
        ShelfHandler.getInstance().sendEmptyMessage(what);
    }


    private void postMessage(int code, Object obj) {
        // obtainMessage fills both the what code and obj, so the handler receives the payload
        // together with the code.
        ShelfHandler.getInstance().sendMessage(ShelfHandler.getInstance().obtainMessage(code, obj));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before onViewCreated posts its first message and is undone in
        // onDestroy.
        ShelfHandler.getInstance().setFetchListener(this);
        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            folder = bundle.getParcelable("ShelfItem");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShelfHandler.getInstance().removeFetchListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // When not under PluginRely.isIReader and a BookshelfPresenter instance exists, its
        // pending books are flushed each time this screen resumes.
        if (!PluginRely.isIReader() && BookshelfPresenter.getInstance() != null) {
            BookshelfPresenter.getInstance().flushPendingBooks();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ShelfGroup getFolder() {
        return folder;
    }


    public String getFolderName() {
        return folder == null ? "" : folder.getName();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The refresh spinner stays on until onBooksChanged turns it off.
        getView().setRefreshing(true);
        postEmptyMessage(31);
    }

    public void onPlaceholder() {


    }


    @Override
    public void onMessage(String message) {
        // The message is taken as the folder's new name, so folder must be set by then.
        folder.setName(message);
        getView().refreshTitle();
    }


    @Override
    public void onItemIndexChanged(int changedIndex) {
        getView().onItemRemoved(changedIndex);
    }

    @Override
    public void onGroupIndexChanged(int changedIndex) {
        getView().onItemInserted(changedIndex);
    }

    @Override
    public void onPrepared() {
        // Clearing the field makes a repeated call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showToastIfResumed(String content) {
        if (visible) {
            PluginRely.showToast(content);
        }
    }


    @Override
    public void closeShelf() {
        visible = false;
        getView().finish();
    }


    @Override
    public void onSelectionChanged(boolean[] enabledStates) {
        getView().setBottomMenuState(enabledStates);
    }

    @Override
    public void setEditBarVisible(boolean visible) {
        if (visible) {
            getView().enterEditMode();
        } else {
            getView().exitEditMode();
        }
    }

    @Override
    public void onBookCountsChanged(long[] bookCounts) {
        getView().setSelectedCount(bookCounts);
    }

    @Override
    public void setEditing(boolean refreshing) {
        getView().setRefreshing(refreshing);
    }

    @Override
    public void onSortModeChanged(int sortType) {
        getView().refreshItem(sortType);
    }

    /**
     * The request methods only enqueue a message and return; any outcome arrives later through the
     * callback methods.
     */
    public void requestRename(String name) {
        postMessage(19, name);
    }

    public void requestEditMode(boolean editMode) {
        postMessage(7, editMode);
    }

    public void requestSelectMode(boolean selectMode) {
        postMessage(9, selectMode);
    }


    @Override
    public boolean isLoaded() {
        return visible;
    }

    @Override
    public void onScrollChanged(int firstVisible, int lastVisible) {
    }


    public String formatCounts(long[] bookCounts) {
        // Index 0 fills privateCount, 1 orgCount and 2 publicCount, printed in reverse order: {1,
        // 2, 3} gives "3 本公开 · 2 本机构 · 1 本私密"; null gives all zeros, and a non-null array needs at
        // least three entries.
        long privateCount = bookCounts == null ? 0 : bookCounts[0];
        long orgCount = bookCounts == null ? 0 : bookCounts[1];
        long publicCount = bookCounts == null ? 0 : bookCounts[2];
        return publicCount + " 本公开 · " + orgCount + " 本机构 · " + privateCount + " 本私密";
    }


    @Override
    public Context getContext() {
        return getView().getActivity();
    }


    @Override
    public void showBatchActions() {
        BookshelfDialogs.showAddBookRemindDialog(getView().getActivity(), (OnActionClickListener) getView());


    }

    @Override
    public void onGroupsChanged() {
        getView().refreshList(true);
    }

    @Override
    public void onBooksChanged() {
        getView().setRefreshing(false);
        getView().refreshList(true);
    }

    private void loadBookChapters(ShelfBook book) {
        // Runs on the LocalEpubAnalysis pool; type "pdf" uses the PDF loader and every other type
        // the EPUB one, and getBookType must not be null.
        if (book.getBookType().equals("pdf")) {
            LocalPdfAnalysis.loadChapters(book);
        } else {
            LocalEpubAnalysis.loadChapters(book);
        }
        // Opening is posted back to the UI thread because it hides the dialog and starts the
        // reader.
        getView().getActivity().runOnUiThread(() -> openLoadedBook(book));
    }


    private void prepareBookOpen(ShelfBook book) {
        // Book source 3 gets an extra toast warning that the first open is slow.
        if (book.getBookSource() == 3) {
            PluginRely.showToast("首次打开外部书籍，加载较慢，请耐心等待！");
        }
        getView().showProgressDialog(null);
        LocalEpubAnalysis.getPoll().submit(() -> loadBookChapters(book));
    }

    private void openLoadedBook(ShelfBook book) {
        getView().hideProgressDialog();
        // The state is read again after chapter loading: 0 saves the book and opens it, and
        // anything else shows an error toast with the book name.
        if (book.getOperateState() != 0) {
            PluginRely.showToast("《" + book.getBookName() + "》出错");
        } else {
            ShelfDataManager.getInstance().updateShelfBook(book);
            PluginRely.openShelfBook(book, null);
        }
    }

    @Override
    public void onBookClicked(ShelfBook book) {
        if (book == null) {
            return;
        }
        // States 0 to 4 open at once, -1 shows a file-missing toast, and any other value, say 5,
        // loads chapters first through prepareBookOpen.
        switch (book.getOperateState()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                PluginRely.openBook(book.getId(), book.getBookId(), book.getBookName(), book.getBookAuthors(),
                        book.getBookType(), book.getBookVersion(), book.getBookSource(), book.getBookCoverUrl(),
                        book.getWordCount(), book.getIsGratis(), book.getGratisChapter());
                break;
            case -1:
                PluginRely.showToast("文件不存在");
                break;
            default:
                prepareBookOpen(book);
                break;
        }
    }

    @Override
    public void showGroupSelector(List<ShelfGroup> groups) {
        BookshelfDialogs.showBookGroupDialog(getView().getActivity(), true, groups, (OnActionClickListener) getView());
    }

    @Override
    public void openFolder(ShelfGroup group) {
        // Taps on a selectable group are ignored here.
        if (getView().isGroupSelectable(group)) {
            return;
        }
        visible = false;
        // A nested folder reopens this same fragment through a plugin URL, passing the group under
        // the key onCreate reads.
        String url = Router.makePluginUrl("meta_bookshelf") + "/" + "BookFolderFragment";
        Bundle bundle = new Bundle();
        bundle.putParcelable("ShelfItem", group);
        startUrl(getView().getActivity(), url, bundle);
    }

    public void shareFolder() {
        PluginRely.showToast("分享");


    }

    public void requestDetail(ShelfGroup group) {
        postEmptyMessage(13);
    }

    public void requestMoveItem(IShelItem target) {
        postMessage(14, target);
    }


    public void requestDelete(IShelItem target) {
        postMessage(15, target);
    }

    public void requestCancelSelect() {
        postEmptyMessage(16);
    }

    public void requestBatchDelete() {
        postEmptyMessage(17);
    }

    public void requestSortOrder(int order) {
        postMessage(10, order);
    }


    public void requestReload() {
        postEmptyMessage(8);
    }


    public void notifyGroupChanged(ShelfGroup group) {
        // A new group sends code 11 with just its name; an existing one sends code 12 with the
        // group object.
        postMessage(group.isNew() ? 11 : 12, group.isNew() ? group.getName() : group);
    }
}
