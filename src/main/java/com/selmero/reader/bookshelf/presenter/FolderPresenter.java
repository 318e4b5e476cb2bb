/*
 * Browses external storage one folder at a time. Tapping a directory entry rescans that folder and
 * shows its path, while tapping a file toggles its selection for import. Each scan result replaces
 * the selectable and selected lists, keeping only files that are not already on the shelf, and
 * hands the full listing, folders included, to the view. reopenLast moves up to the parent of the
 * folder opened last.
 */
package com.selmero.reader.bookshelf.presenter;

import android.widget.CheckBox;
import android.widget.ListView;

import com.selmero.reader.bookshelf.fragment.IntellManualectFragment;
import com.selmero.reader.bookshelf.model.scan.FileEntry;

import java.io.File;
import java.util.List;

/**
 * 文件管理器
 */
public class FolderPresenter extends ShelfScanPresenter {

    /**
     * The folder opened last; reopenLast reads its parent to go up one level.
     */
    private FileEntry currentFile;

    private void openFolder(FileEntry folder) {
        currentFile = folder;
        // The scanner is created by startScan; before that, only the status text changes.
        if (scanner != null) {
            scanner.startScan(folder);
        }
        getView().setStatusText(folder.getPath());
    }


    public FolderPresenter(IntellManualectFragment view) {
        super(view);
    }

    @Override
    public void onResult(List<FileEntry> result, FileEntry parent) {
        // Selections from the previously shown folder are dropped whenever a new listing arrives.
        selectableBooks.clear();
        selectedBooks.clear();
        if (result != null && !result.isEmpty()) {
            for (FileEntry entry : result) {
                if (!entry.isDirectory()) {
                    if (!isOnShelf(entry)) {
                        selectableBooks.add(entry);
                    }
                }
            }
        }
        getView().setItems(result);
        getView().updateImportState();
    }

    @Override
    public void reopenLast() {
        if (currentFile != null && currentFile.getParent() != null) {
            openFolder(currentFile.getParent());
        }
    }

    public void onFirstStart() {
        startScan();
    }

    @Override
    public void scanDirectory(File directory) {
        openFolder(new FileEntry(null, directory));
    }


    public void toggleItem(ListView listView, CheckBox itemCb, FileEntry entry) {
        if (entry.isDirectory()) {
            openFolder(entry);
            return;
        }

        // Only entries in selectableBooks toggle, so files already on the shelf, or a null
        // checkbox, leave the selection unchanged.
        if(itemCb ==null || !isSelectable(entry)){
            return;
        }
        boolean isChecked = false;

        if (selectedBooks.contains(entry)) {
            selectedBooks.remove(entry);
        } else {
            selectedBooks.add(entry);
            isChecked = true;
        }
        itemCb.setChecked(isChecked);
        getView().updateImportState();
    }


}
