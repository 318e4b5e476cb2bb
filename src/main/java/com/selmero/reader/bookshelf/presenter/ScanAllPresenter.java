/*
 * Recursively scans external storage and collects every book found into one list, sorted with the
 * most recently modified first. Scanner batches arrive in onResult and are queued to a background
 * HandlerThread. For each batch, that thread merges it into allBooks, re-sorts, rebuilds
 * selectableBooks and posts updateRunnable to show the list on the main thread. allBooks is the
 * lock shared by the sort pass, the view update and teardown. onFirstStart must run before any
 * results arrive, because it creates the comparator and the sort thread.
 */
package com.selmero.reader.bookshelf.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selmero.reader.bookshelf.fragment.IntellManualectFragment;
import com.selmero.reader.bookshelf.model.scan.FileEntry;
import com.selmero.reader.bookshelf.model.scan.FileScanner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanAllPresenter extends ShelfScanPresenter implements FileScanner.ScanListener {

    /**
     * A single instance is kept so cancelMainThread can remove any update still pending when the
     * view is destroyed.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                // The adapter copies the list; the sort thread changes it only under this lock.
                synchronized (allBooks) {
                    getView().setItems(allBooks);
                }
                getView().updateImportState();
            }
        }
    };


    public ScanAllPresenter(IntellManualectFragment view) {
        super(view);
    }


    @Override
    public void onResult(List<FileEntry> result, FileEntry parent) {
        // Empty or null batches are not queued, so they cause no extra sort pass.
        if (result != null && result.size() > 0) {
            sortThread.requestSort(result);
        }
    }


    @Override
    public void onFinished() {
        // The view is told the scan is done only when nothing was found; otherwise the sort passes
        // have already shown the list.
        if (allBooks == null || allBooks.isEmpty()) {
            if (getView() != null)
                getView().showScanDone();
            return;
        }


    }

    private SortByTimeComparator comparator;
    private SortThread sortThread;

    @Override
    public void onFirstStart() {
        comparator = new SortByTimeComparator();
        sortThread = new SortThread();
        startScan();
    }


    @Override
    public void scanDirectory(File directory) {
        scanner.startRecursiveScan(new FileEntry(null, directory));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending list updates are removed first, so none run after the lists are cleared below.
        cancelMainThread(updateRunnable);


        if (sortThread != null) {
            sortThread.stopSort();
        }

        // A pass that is still running holds the lock until it sees running cleared.
        synchronized (allBooks) {
            allBooks.clear();
            selectableBooks.clear();
            selectedBooks.clear();
        }
    }


    public void toggleItem(ListView listView, CheckBox itemCb, FileEntry entry) {
        // Unlike folder browsing there is no navigation here; any entry that is not selectable is
        // ignored.
        if (!isSelectable(entry)) {
            return;
        }
        if (itemCb == null) {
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

    private static class SortByTimeComparator implements Comparator<FileEntry> {

        @Override
        public int compare(FileEntry o1, FileEntry o2) {
            // Equal times compare as 0; otherwise the later time comes first. For example, times
            // 200 and 100 give -1, so 200 sorts ahead. Comparing instead of subtracting avoids
            // overflow on long values.
            if (o1.getModifiedTime() == o2.getModifiedTime())
                return 0;
            return o1.getModifiedTime() > o2.getModifiedTime() ? -1 : 1;
        }
    }

    /**
     * Started in its own constructor, with running set before the handler exists, so requests are
     * accepted as soon as it is built.
     */
    private class SortThread extends HandlerThread {


        private SortHandler handler;
        private volatile boolean running = false;

        SortThread() {
            super("FileSortTask_Thread", 5);
            this.start();
            running = true;
            // getLooper waits until the started thread has prepared its looper, which is why start
            // comes before this.
            handler = new SortHandler(this, getLooper());
        }


        /**
         * allBooks is never cleared between batches, so each pass adds the new entries and
         * re-sorts everything found so far. The whole pass holds the lock and checks running
         * repeatedly, returning early once stopSort clears it.
         */
        private void sortAndFilter(List<FileEntry> entries) {

            synchronized (allBooks) {

                if (!running) {
                    return;
                }

                // selectableBooks is rebuilt from scratch each pass; selectedBooks is left as it
                // is.
                selectableBooks.clear();
                if (entries != null && !entries.isEmpty()) {
                    allBooks.addAll(entries);
                }
                Collections.sort(allBooks, comparator);

                if (!running) {
                    return;
                }
                for (FileEntry ent : allBooks) {
                    //是否在书架中
                    if (!isOnShelf(ent)) {
                        selectableBooks.add(ent);
                    }
                    if (!running) {
                        return;
                    }
                }

                postToMainThread(updateRunnable);
            }
        }

        /**
         * What value 2 is the only message code that handleSortMessage acts on.
         */
        void requestSort(List<FileEntry> files) {
            if (running) {
                Message msg = Message.obtain(handler);
                msg.what = 2;
                msg.obj = files;
                handler.sendMessage(msg);
            }
        }


        /**
         * Messages already dequeued after stopSort are dropped here.
         */
        void handleSortMessage(Message msg) {
            if (!running) {
                return;
            }
            if (msg.what == 2) {
                List<FileEntry> files = (List<FileEntry>) msg.obj;
                sortAndFilter(files);
            }
        }

        public void stopSort() {
            // Queued batches are removed before running is cleared and the looper quits; a pass
            // already in progress exits at its next check.
            handler.removeCallbacksAndMessages(null);
            running = false;
            this.quit();
        }
    }

    /**
     * Static and holding only a weak reference to the thread, so the handler keeps neither the
     * thread nor the presenter alive.
     */
    private static class SortHandler extends Handler {
        private WeakReference<SortThread> sortThreadRef;

        public SortHandler(SortThread thread, Looper looper) {
            super(looper);
            sortThreadRef = new WeakReference<SortThread>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            SortThread thread = sortThreadRef.get();
            if (thread != null) {
                thread.handleSortMessage(msg);
            }
        }
    }
}
