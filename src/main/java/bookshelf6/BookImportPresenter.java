/*
 * Drives the book-import screen: a subclass starts a directory scan once, on the first onStart,
 * and fills the shared scanned, selectable and selected lists, while the view toggles selection
 * through this presenter. Importing groups the selected books by type and runs the work on the
 * LocalEpubAnalysis pool. For the "image" import type it copies the files to the screensaver path
 * instead. Results return to the creating thread through uiHandler, which also relays progress
 * messages from ExternalImportManager. scannedBooks is the lock object whenever a background
 * thread touches the lists, and subclasses fill in the empty scan and selection hooks.
 */
package bookshelf6;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ListView;

import bookshelf5.ExternalBook;
import bookshelf5.ExternalBookType;
import bookshelf5.FileBrowserView;

import com.selmero.reader.app.PathHelper;
import com.selmero.reader.bookshelf.fragment.IntellectManualFragment;
import com.selmero.reader.dao.InnerDataManager;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.data.external.ExternalImportManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.inner.LocalEpubAnalysis;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for both import modes; createPresenter picks the concrete subclass.
 */
public abstract class BookImportPresenter extends FragmentPresenter<IntellectManualFragment> implements FileBrowserView.ScanListener{
    public FileBrowserView scanner;
    private boolean started = false;
    /**
     * selectableBooks holds the scanned books not already on the shelf, and selectedBooks holds
     * the ones the user ticked, drawn from selectableBooks.
     */
    public List<ExternalBook> scannedBooks;
    public List<ExternalBook> selectedBooks;
    public List<ExternalBook> selectableBooks;
    private Handler uiHandler;
    public BookImportPresenter(IntellectManualFragment view) {
        super(view);
        scannedBooks = new ArrayList<>();
        selectedBooks = new ArrayList<>();
        selectableBooks = new ArrayList<>();
        // Bound to the looper of the thread running the constructor, so posted refreshes run
        // there; messages with this code pass msg.obj on to the import progress dialog.
        uiHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // import progress update
                    case 9898989:
                        ExternalImportManager.getInstance().showProgressDialog(getView().getActivity(), msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * Type 0 gives the scanning presenter and 1 the file-select presenter; any other value returns
     * null.
     */
    public static BookImportPresenter createPresenter(IntellectManualFragment view, int type) {
        switch (type) {
            case 0:
                return new ManualImportPresenter(view);
            case 1:
                return new FileSelectPresenter(view);
        }
        return null;
    }

    /**
     * Compares sizes only, so with no selectable books and nothing selected it returns true.
     */
    public boolean allSelected() {
        return selectableBooks.size() == selectedBooks.size();
    }

    public boolean isSelected(ExternalBook book) {
        return selectedBooks.contains(book);
    }
    public boolean isSelectable(ExternalBook book) {
       // Locks scannedBooks because the sort thread rebuilds selectableBooks while holding that
       // lock.
       synchronized (scannedBooks) {
           return selectableBooks.contains(book);
       }
    }
    public int selectedCount() {
        return selectedBooks.size();
    }
    /**
     * Only EPUB files are checked against the shelf; every other type counts as not on the shelf
     * and so stays selectable.
     */
    public boolean isOnShelf(ExternalBook book) {
        ExternalBookType bookType = book.getType();
        switch (bookType) {
            case EPUB:
                return ShelfDataManager.getInstance().isShelfLocal(book.getFilePath());
        }
        return false;
    }

    public void selectAll(boolean select) {
        if (select) {
            // Clearing before addAll keeps the selection free of duplicates.
            selectedBooks.clear();
            synchronized (scannedBooks) {
                selectedBooks.addAll(selectableBooks);
            }
        } else {
            selectedBooks.clear();
        }
    }
    public void importChecked() {
        // With nothing selected, only a toast is shown and no import starts.
        if (selectedBooks.size() == 0) {
            PluginRely.showToast("选择后操作！");
            return;
        }
        // Image imports skip the type grouping and run the copy on the pool behind a progress
        // dialog that onImportFinished closes.
        if ("image".equals(getView().getImportType())) {
            getView().showProgressDialog("导入中...");
            LocalEpubAnalysis.getPoll().execute(this::copyToScreensaver);
            return;
        }
        // The lists are created lazily, so null means no book of that type; importSelectedBooks
        // skips null lists.
        List<String> epubs = null;
        List<String> metas = null;
        List<String> metaZips = null;
        List<String> pdfs = null;
        // Books of any type other than these four are left out of the import.
        for (ExternalBook book : selectedBooks) {
            switch (book.getType()) {
                case EPUB:
                    if (epubs == null) {
                        epubs = new ArrayList<>();
                    }
                    epubs.add(book.getPath());
                    break;
                case META:
                    if (metas == null) {
                        metas = new ArrayList<>();
                    }
                    metas.add(book.getPath());
                    break;
                case META_ZIP:
                    if (metaZips == null) {
                        metaZips = new ArrayList<>();
                    }
                    metaZips.add(book.getPath());
                    break;
                case PDF:
                    if (pdfs == null) {
                        pdfs = new ArrayList<>();
                    }
                    pdfs.add(book.getPath());
            }
        }
        // The flag is read here, and the lists are copied into effectively final locals so the
        // lambda can capture them.
        boolean sameFolder = getView().isSameFolder();
        List<String> finalEpubs = epubs;
        List<String> finalMetas = metas;
        List<String> finalMetaZips = metaZips;
        List<String> finalPdfs = pdfs;
        LocalEpubAnalysis.getPoll().execute(() ->
                importSelectedBooks(finalEpubs, sameFolder, finalMetas, finalMetaZips, finalPdfs));
    }

    /**
     * Runs on the pool thread. Types are imported in a fixed order (epub, meta, zip, pdf) while
     * uiHandler receives progress, and the listener is cleared afterwards. Inner books are then
     * moved to the shelf before the UI refresh is posted.
     */
    private void importSelectedBooks(List<String> epubs, boolean saveSame, List<String> metas, List<String> metaZips, List<String> pdfs) {
        ExternalImportManager.getInstance().setImportListener(uiHandler);
        if (epubs != null) {
            ExternalImportManager.getInstance().importExternalBooks(".epub", epubs, saveSame);
        }
        if (metas != null) {
            ExternalImportManager.getInstance().importExternalBooks(".yymeta", metas, saveSame);
        }
        if (metaZips != null) {
            ExternalImportManager.getInstance().importExternalBooks(".yyZip", metaZips, saveSame);
        }
        if (pdfs != null) {
            ExternalImportManager.getInstance().importExternalBooks(".pdf", pdfs, saveSame);
        }
        ExternalImportManager.getInstance().setImportListener(null);
        InnerDataManager.getInstance().innerBookToShelf();
        postToUi(this::refreshAfterImport);
    }

    private void copyToScreensaver() {
        for (ExternalBook book : selectedBooks) {
            // The destination is the screensaver directory joined with the book's own file name.
            FileUtil.copy(book.getFilePath(), PathHelper.getScreensaverPath() + book.getFileName());
        }
        postToUi(this::onImportFinished);
    }

    /**
     * Runs later on the handler's thread, so the view may already be gone; it bails out if the
     * view is null or detached.
     */
    private void refreshAfterImport() {
        if (getView() == null || getView().isDetached()) {
            return;
        }
        // Imported books leave the selectable set so they cannot be picked again.
        selectableBooks.removeAll(selectedBooks);
        selectedBooks.clear();
        getView().notifyListChanged();
        getView().updateSelectionState();
        ((BaseFragment) getView().getParentFragment()).setResult(-1);
    }

    /**
     * Closes the dialog opened in importChecked, clears the selection and finishes the screen with
     * result -1.
     */
    private void onImportFinished() {
        if (getView() == null || getView().isDetached()) {
            return;
        }
        getView().hideProgressDialog();
        selectableBooks.removeAll(selectedBooks);
        selectedBooks.clear();
        getView().setResult(-1);
        getView().finish();
    }

    /**
     * Hook called by startScan with the root directory; a subclass starts the actual scan here.
     */
    public void onScanDirectory(File dir) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scanner != null) {
            scanner.release();
        }
    }
    public void startScan() {
        File dir;
        // An empty root path falls back to external storage.
        if (TextUtils.isEmpty(getView().getRootPath())) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = new File(getView().getRootPath());
        }
        if (dir != null) {
            // The scanner must exist before onScanDirectory, which uses it.
            scanner = new FileBrowserView(this);
            scanner.setImportType(getView().getImportType());
            onScanDirectory(dir);
        }
    }
    public void startLoading() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The started flag keeps startLoading to one call even though onStart repeats each time
        // the screen becomes visible.
        if (!started) {
            started = true;
            startLoading();
        }
    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onBatchFound(List<ExternalBook> books, ExternalBook folder) {

    }

    public void onLoadStopped() {

    }
    public void toggleItem(ListView listView, CheckBox checkBox, ExternalBook book) {}

    /**
     * Posts nothing if there is no handler.
     */
    public void postToUi(Runnable runnable) {
        if (uiHandler != null) {
            uiHandler.post(runnable);
        }
    }
    public void removeFromUi(Runnable runnable) {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }
}
