/*
 * Drives the file-picker list, with scan results, folder navigation and the set of checked files
 * all passing through here. scanner, selectableBooks and selectedBooks come from
 * BookImportPresenter. Each new batch clears both lists, so moving to another folder drops earlier
 * picks.
 */
package bookshelf6;

import android.widget.CheckBox;
import android.widget.ListView;

import bookshelf5.ExternalBook;
import bookshelf5.FileBrowserView;

import com.selmero.reader.bookshelf.fragment.IntellectManualFragment;

import java.io.File;
import java.util.List;

/**
 * Presenter for browsing folders and picking files to import. currentFolder is the folder currently
 * shown.
 */
public class FileSelectPresenter extends BookImportPresenter {
    private ExternalBook currentFolder;

    public FileSelectPresenter(IntellectManualFragment view) {
        super(view);
    }

    /**
     * Keeps the field, the scanner and the shown path in step; folder must not be null since its
     * path is read.
     */
    private void setCurrentFolder(ExternalBook folder) {
        currentFolder = folder;
        FileBrowserView browser = scanner;
        if (browser != null) {
            browser.setFolder(folder);
        }
        getView().showPath(folder.getPath());
    }

    @Override
    public void onBatchFound(List<ExternalBook> bookList, ExternalBook folder) {
        selectableBooks.clear();
        selectedBooks.clear();
        if (bookList != null && !bookList.isEmpty()) {
            for (ExternalBook book : bookList) {
                // Directories and files already on the shelf are left out of selectableBooks, yet
                // the view still receives the full list.
                if (book.isDirectory() || isOnShelf(book)) {
                    continue;
                }
                selectableBooks.add(book);
            }
        }
        getView().setFileList(bookList);
        getView().refreshSelectedCount();
    }

    @Override
    public void onLoadStopped() {
        // Moves up one level when loading stops; at a folder with no parent nothing changes.
        if (currentFolder != null && currentFolder.getParent() != null) {
            setCurrentFolder(currentFolder.getParent());
        }
    }

    @Override
    public void startLoading() {
        startScan();
    }

    @Override
    public void onScanDirectory(File newDir) {
        setCurrentFolder(new ExternalBook(null, newDir));
    }

    @Override
    public void toggleItem(ListView parent, CheckBox checkBox, ExternalBook item) {
        if (item.isDirectory()) {
            setCurrentFolder(item);
        } else {
            // A file tap without a checkbox changes nothing.
            if (checkBox == null) {
                return;
            }
            boolean isChecked;
            if (selectedBooks.contains(item)) {
                selectedBooks.remove(item);
                isChecked = false;
            } else {
                selectedBooks.add(item);
                isChecked = true;
            }
            checkBox.setChecked(isChecked);
            getView().refreshSelectedCount();
        }
    }
}
