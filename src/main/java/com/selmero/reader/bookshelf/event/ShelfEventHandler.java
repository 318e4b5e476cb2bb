/*
 * Receives shelf events on the main thread and passes each one to every registered ShelfContract
 * that reports itself active. handleMessage copies the listener list under its lock and calls
 * dispatchMessage once per active listener. dispatchMessage turns message.what into one contract
 * call and casts message.obj to the type that call takes. addListener and removeListener change
 * the list under the same lock, so they can run on any thread. The sequence counter is shared by
 * all listeners and all messages, so import progress numbers run on from one delivery to the next.
 */
package com.selmero.reader.bookshelf.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.selmero.reader.bookshelf.presenter.ShelfContract;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;

import java.util.ArrayList;
import java.util.List;

public class ShelfEventHandler extends Handler {
    /**
     * Guarded by synchronizing on the list itself; every read and write in this class holds that
     * lock.
     */
    private final List<ShelfContract> listeners = new ArrayList<>();
    /**
     * Only read and changed inside dispatchMessage, which runs on the main looper, so it needs no
     * lock.
     */
    private int sequence;

    public ShelfEventHandler() {
        // Binding to the main looper makes every contract call run on the UI thread, whichever
        // thread sent the message.
        super(Looper.getMainLooper());
    }

    /**
     * Each case casts obj to the type its contract call takes, so a sender passing another type
     * gets a ClassCastException here. A null obj in a Boolean or Integer case throws when it is
     * unboxed. A what value with no case does nothing.
     */
    private void dispatchMessage(final Message message, final ShelfContract contract) {
        if (contract == null) {
            return;
        }
        switch (message.what) {
            case ShelfDataHandler.ON_TOAST_MESSAGE:
                PluginRely.showToast((String) message.obj);
                break;
            case ShelfDataHandler.ON_REFRESH_ALL:
                contract.refreshAll();
                break;
            case ShelfDataHandler.ON_SHOW_COUNTS:
                contract.showCounts((long[]) message.obj);
                break;
            case ShelfDataHandler.ON_SELECTION_FLAG:
                contract.setCheckedStates((boolean[]) message.obj);
                break;
            case ShelfDataHandler.ON_SELECTION_CHANGED:
                contract.setEditMode((Boolean) message.obj);
                break;
            case ShelfDataHandler.ON_POST_GROUPS:
                contract.showGroups((List) message.obj);
                break;
            case ShelfDataHandler.ON_RE_QUERY:
                contract.closePage();
                break;
            case ShelfDataHandler.ON_LOADING:
                contract.showLoading((Boolean) message.obj);
                break;
            case ShelfDataHandler.ON_REFRESH_SELECTION:
                contract.refreshSelection();
                break;
            case ShelfDataHandler.ON_SCROLL_TO_ITEM:
                contract.onItemChanged((Integer) message.obj);
                break;
            case ShelfDataHandler.ON_REFRESH_AT:
                contract.onItemInserted((Integer) message.obj);
                break;
            case ShelfDataHandler.ON_SCROLL_AT:
                contract.onItemRemoved((Integer) message.obj);
                break;
            case ShelfDataHandler.ON_INNER_BOOK_END:
                contract.showMoreMenu();
                break;
            case ShelfDataHandler.ON_LOADED_INNER_BOOK:
                // sequence goes up once per delivery, so each active listener receiving a 44 gets
                // a different number. It starts again at 0 once it has reached the total, for the
                // next import.
                contract.showImportProgress((Integer) message.obj, sequence++);
                // Example with a total of 3: one listener over four messages gets 0, 1, 2 and 3;
                // after 3 the counter is 4, which is more than 3, so it drops back to 0.
                if (sequence > (Integer) message.obj) {
                    sequence = 0;
                }
                break;
        }
        // ON_GROUP_OPENED picks its call by the runtime type of obj, either a book or a group; any
        // other obj, including null, is ignored.
        switch (message.what) {
            case ShelfDataHandler.ON_GROUP_OPENED:
                if (message.obj instanceof ShelfBook) {
                    contract.openShelfBook((ShelfBook) message.obj);
                }
                if (message.obj instanceof ShelfGroup) {
                    contract.openGroup((ShelfGroup) message.obj);
                    break;
                }
                break;
        }
    }

    /**
     * Null is ignored, and so is a listener already in the list by equals, so each listener gets a
     * message at most once per delivery.
     */
    public final void addListener(final ShelfContract contract) {
        synchronized (this.listeners) {
            if (contract != null) {
                if (!listeners.contains(contract)) {
                    listeners.add(contract);
                }
            }
        }
    }

    /**
     * Null or an unknown listener is a no-op; a listener equal to a registered one removes that
     * entry.
     */
    public final void removeListener(final ShelfContract contract) {
        synchronized (this.listeners) {
            if (contract != null) {
                if (listeners.contains(contract)) {
                    listeners.remove(contract);
                }
            }
        }
    }

    @Override
    public void handleMessage(@NonNull final Message message) {
        // Delivers to a copy taken under the lock, so a listener added or removed meanwhile does
        // not disturb this delivery.
        final List<ShelfContract> copy;
        synchronized (this.listeners) {
            copy = new ArrayList<>(listeners);
        }
        // Inactive listeners stay registered but are skipped; they get nothing and do not advance
        // sequence.
        for (final ShelfContract listener : copy) {
            if (listener != null && listener.isActive()) {
                dispatchMessage(message, listener);
            }
        }
    }
}
