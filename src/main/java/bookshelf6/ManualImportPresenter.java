/*
 * Scans the chosen directory with FileBrowserView and keeps all found books sorted newest first.
 * Each non-empty batch from onBatchFound is queued to a SortThread. Holding the scannedBooks lock,
 * that thread appends the batch, re-sorts every book, rebuilds selectableBooks from books not on
 * the shelf, then posts refreshRunnable to the UI thread. onDestroyView cancels any pending
 * refresh, stops the thread and empties the lists.
 */
package bookshelf6;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.ListView;

import bookshelf5.ExternalBook;

import com.selmero.reader.bookshelf.fragment.IntellectManualFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManualImportPresenter extends BookImportPresenter {
    private SortThread sortThread;
    /**
     * A single stored Runnable, so removeFromUi can cancel the same instance that sortAndFilter
     * posts.
     */
    private final Runnable refreshRunnable = this::refreshList;
    private ModifiedTimeComparator comparator;
     public ManualImportPresenter(IntellectManualFragment view) {
        super(view);
    }

    @Override
    public void toggleItem(ListView listView, CheckBox checkBox, ExternalBook book) {
         // Books already on the shelf cannot be toggled.
         if (!isSelectable(book)) {
             return;
         }
         // Without a checkbox the selection is left unchanged.
         if (checkBox != null) {
             boolean selected;
             if (selectedBooks.contains(book)) {
                 selectedBooks.remove(book);
                 selected = false;
             } else {
                 selectedBooks.add(book);
                 selected = true;
             }
            checkBox.setChecked(selected);
             getView().updateSelectionState();
         }
    }

    private void refreshList() {
         if (getView() != null) {
             // Held so the sort thread cannot change the list while the view reads it.
             synchronized (scannedBooks) {
                 getView().showBooks(scannedBooks);
             }
         }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending refresh is cancelled and the thread stopped before the lists are cleared, so
        // no late refresh shows an emptied list.
        removeFromUi(refreshRunnable);
        if (sortThread != null) {
            sortThread.shutdown();
        }
        synchronized (scannedBooks) {
            scannedBooks.clear();
            selectableBooks.clear();
            selectedBooks.clear();
        }
    }

    @Override
    public void onScanDirectory(File dir) {
        scanner.scan(new ExternalBook(null, dir));
    }
    //结束扫描

    @Override
    public void onScanFinished() {
        // An empty result shows the empty state instead of a list.
        if ((scannedBooks == null || scannedBooks.isEmpty()) && getView() != null) {
            getView().showEmpty();
        }
    }

    /**
     * 扫描外部文件
     */
    @Override
    public void startLoading() {
        // The comparator and thread are created before the scan so the first onBatchFound already
        // has a thread to queue to.
        comparator = new ModifiedTimeComparator();
        sortThread = new SortThread();
        startScan();
    }

    @Override
    public void onBatchFound(List<ExternalBook> books, ExternalBook folder) {
         // Null or empty batches are not queued.
         if (books != null && books.size() > 0) {
             sortThread.enqueue(books);
         }
    }

    private static class ModifiedTimeComparator implements Comparator<ExternalBook> {
        @Override
        public int compare(ExternalBook o1, ExternalBook o2) {
            // Sorts by descending modification time: for times 200 and 100, the result is -1, so
            // the newer book comes first.
            return o1.getLastModified() == o2.getLastModified() ? 0 : (o1.getLastModified() > o2.getLastModified() ? -1 : 1);
        }
    }

    /**
     * Holds the thread weakly so pending messages do not keep it alive; if the thread is gone,
     * messages are dropped.
     */
    private static class WeakSortHandler extends Handler {
         private WeakReference<SortThread> threadRef;
         public WeakSortHandler(SortThread thread, Looper looper) {
             super(looper);
             threadRef = new WeakReference<>(thread);
         }

        @Override
        public void handleMessage(Message msg) {
             SortThread thread = threadRef.get();
             if (thread != null) {
                 thread.dispatch(msg);
             }
        }
    }

    //文件process线程
    private class SortThread extends HandlerThread {
        private WeakSortHandler handler;
        private boolean running = false;
         SortThread() {
            // The thread starts before getLooper is called, and the handler is created after it
            // starts.
            super("FileSortTask_Thread", 5);
            start();
            running = true;
            handler = new WeakSortHandler(this, getLooper());
        }

        void enqueue(List<ExternalBook> books) {
            // After shutdown, new batches are dropped.
            if (running) {
                Message message = Message.obtain(handler);
                message.what = 2;
                message.obj = books;
                handler.sendMessage(message);
            }
        }
        @SuppressWarnings("unchecked")
        void dispatch(Message msg) {
            if (running) {
                switch (msg.what) {
                    case 2:
                        sortAndFilter((List<ExternalBook>) msg.obj);
                        break;
                }
            }
        }

        /**
         * Each call re-filters the whole list: after batches of 3 and then 2, the second call
         * checks all 5 books against the shelf. running is rechecked between steps so a shutdown
         * midway returns without posting a refresh.
         */
        private void sortAndFilter(List<ExternalBook> books) {
            synchronized (scannedBooks) {
                if (!running) {
                    return;
                }
                selectableBooks.clear();
                if (books != null && !books.isEmpty()) {
                    scannedBooks.addAll(books);
                }
                Collections.sort(scannedBooks, comparator);
                if (!running) {
                    return;
                }
                for (ExternalBook book : scannedBooks) {
                    if (!isOnShelf(book)) {
                        selectableBooks.add(book);
                    }
                    if (!running) {
                        return;
                    }
                }
                postToUi(refreshRunnable);
            }
        }
        public void shutdown() {
            // Pending messages are dropped first, then the flag stops any work in progress, then
            // the looper quits.
            handler.removeCallbacksAndMessages(null);
            running = false;
            quit();
        }
    }

}
