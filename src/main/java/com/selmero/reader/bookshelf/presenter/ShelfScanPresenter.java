/*
 * Shared base for the two bookshelf import screens. It owns the scanner, the lists of found,
 * selectable and selected entries, a main-thread handler, and the import of selected files into
 * the shelf. onStart runs onFirstStart once; in subclasses that calls startScan, which creates the
 * scanner and passes the storage root to scanDirectory. Subclasses fill the lists from scanner
 * callbacks, and the view reads them through isSelectable, isSelected and isAllSelected. Importing
 * runs on a background executor and posts the list update back to the main thread.
 */
package com.selmero.reader.bookshelf.presenter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selmero.reader.bookshelf.fragment.IntellManualectFragment;
import com.selmero.reader.bookshelf.model.scan.FileEntry;
import com.selmero.reader.bookshelf.model.scan.FileScanner;
import com.selmero.reader.bookshelf.model.scan.FileType;
import com.selmero.reader.bookshelf.menu.BookFileImporter;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 扫描内容
 */
public abstract class ShelfScanPresenter extends FragmentPresenter<IntellManualectFragment> implements FileScanner.ScanListener {
    /**
     * Null until startScan creates it.
     */
    public FileScanner scanner;

    private boolean started = false;
    public List<FileEntry> allBooks = new ArrayList<>();

    public List<FileEntry> selectedBooks = new ArrayList<>();
    public List<FileEntry> selectableBooks = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the presenter, so posts reach the UI only
     * if the presenter is created on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());


    /**
     * Type 0 gives the whole-storage scan and type 1 gives folder browsing; any other value
     * returns null.
     */
    public static ShelfScanPresenter createPresenter(IntellManualectFragment view, int type) {
        switch (type) {
            case 0:
                return new ScanAllPresenter(view);
            case 1:
                return new FolderPresenter(view);
            default:
                return null;
        }
    }

    public ShelfScanPresenter(IntellManualectFragment view) {
        super(view);
    }

    @Override
    public void onResult(List<FileEntry> result, FileEntry parent) {

    }

    @Override
    public void onFinished() {

    }


    public int selectedCount() {
        return selectedBooks.size();
    }

    public void reopenLast() {

    }

    public void importSelectedBooks() {
        // With nothing selected, only a toast is shown and no dialog or task starts.
        if (selectedBooks.size() == 0) {
            PluginRely.showToast("选择后操作！");
            return;
        }
        getView().showProgressDialog(null);
        // The outer task submits one inner task per selected entry and then waits for all of them,
        // so the caller's thread never blocks.
        BookFileImporter.getAnalysisExecutor().execute(() -> {
            List<Future<?>> taskList=new ArrayList<>();
            for (FileEntry entry : selectedBooks) {
                Future<?> task=BookFileImporter.getAnalysisExecutor().submit(() -> {
                    Logger.E("开始处理内置书","book="+entry.getPath());
                    ShelfBook shelfBook = new ShelfBook();
                    FileType fileType = entry.getType();
                    // EPUB files are imported with source 3 through addShelfLocal, and META files
                    // with source 1 through addShelf. Any other type is only logged and nothing is
                    // added.
                    switch (fileType) {
                        case EPUB:
                            shelfBook.setBookType("epub");
                            shelfBook.setBookSource(3);
                            shelfBook.setFilePath(entry.getPath());
                            BookFileImporter.importLocalBook(shelfBook);
                            ShelfDataManager.getInstance().addShelfLocal(shelfBook);
                            break;
                        case META:
                            shelfBook.setBookType("epub");
                            shelfBook.setBookSource(1);
                            shelfBook.setFilePath(entry.getPath());
                            BookFileImporter.importLocalBook(shelfBook);
                            ShelfDataManager.getInstance().addShelf(shelfBook);
                            break;
                        default:
                            break;
                    }
                });
                taskList.add(task);
            }

            // A failed or interrupted import is only logged, and its entry stays selectable. The
            // remaining tasks are still awaited, and the progress dialog is still hidden.
            List<FileEntry> failedBooks = new ArrayList<>();
            // Task i was created from selectedBooks entry i, so the index maps a failure back to
            // its entry, as long as the selection does not change while the import runs.
            for(int i = 0; i < taskList.size(); i++){

                try {
                    taskList.get(i).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    failedBooks.add(selectedBooks.get(i));
                }
            }

            if(mainHandler==null) {
                return;
            }
            postToMainThread(() ->{

                // If the view is gone or detached, the dialog and the lists are left untouched.
                if(getView()==null||getView().isDetached()){
                    return;
                }

                getView().hideProgressDialog();
                // Failed entries leave the selection first, so only imported ones leave the
                // selectable list. For example, with 3 selected and 1 failing, 2 become
                // unselectable and the failed one stays selectable but unchecked.
                selectedBooks.removeAll(failedBooks);
                selectableBooks.removeAll(selectedBooks);
                selectedBooks.clear();
                getView().refreshAdapter();
                getView().updateImportState();
            });

        });
    }




    public void onFirstStart() {

    }

    public void scanDirectory(File directory) {

    }


    public void startScan() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            scanner = new FileScanner(this);
            scanDirectory(dir);
        }
    }


    /**
     * Only EPUB and META files are checked against the shelf's local path records; any other type
     * never counts as on the shelf.
     */
    public boolean isOnShelf(FileEntry entry) {
        FileType fileType = entry.getType();
        switch (fileType) {
            case EPUB:
            case META:
                return ShelfDataManager.getInstance().isShelfLocal(entry.getPath());
            default:
                return false;
        }
    }

    public boolean isSelectable(FileEntry entry) {

        return selectableBooks.contains(entry);
    }


    /**
     * Only sizes are compared, so two empty lists count as all selected.
     */
    public boolean isAllSelected() {

        return (selectableBooks.size() == selectedBooks.size());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scanner != null) {
            scanner.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag makes the first scan run once, even if onStart is called again later.
        if (!started) {
            started = true;
            onFirstStart();
        }
    }

    public void toggleItem(ListView listView, CheckBox itemCb, FileEntry entry) {

    }

    public void postToMainThread(Runnable run) {
        if (mainHandler != null) {
            mainHandler.post(run);
        }
    }


    public void cancelMainThread(Runnable run) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(run);
        }
    }


    public boolean isSelected(FileEntry entry) {
        return selectedBooks.contains(entry);
    }

    /**
     * Selecting all copies every selectable entry, replacing any earlier selection.
     */
    public void selectAll(boolean checked) {
        if (checked) {
            selectedBooks.clear();
            selectedBooks.addAll(selectableBooks);
        } else {
            selectedBooks.clear();
        }
    }

}
