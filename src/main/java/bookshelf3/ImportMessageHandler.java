/*
 * A Handler on the main looper that passes each message to every registered BookshelfCallback
 * whose isLoaded() returns true. addListener, removeListener and handleMessage all lock the
 * listener list, so registration from any thread is serialized with dispatch. dispatchMessage maps
 * each what code to one callback method, casting obj to the type that method takes.
 */
package bookshelf3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bookshelf6.BookshelfCallback;

import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.data.external.ExternalImportManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在主线程把书架消息分发给已注册且已加载的回调
 */
public class ImportMessageHandler extends  Handler {

    private final List<BookshelfCallback> listeners;
    /**
     * Passed to onScrollChanged and then incremented once per receiving callback, never reset. One
     * code-44 message with two loaded callbacks advances it by two.
     */
    private int nextIndex;

    public ImportMessageHandler(){
        super(Looper.getMainLooper());
        listeners = new ArrayList<>();
    }

    //如果注册的时候有对象了，加入队列
    public final void addListener(BookshelfCallback bookshelfCallback){
        // Null callbacks are ignored. A callback that is already present is not added again, so
        // each callback appears at most once.
        synchronized (listeners){
            if (bookshelfCallback != null){
                if ( !listeners.contains(bookshelfCallback)){
                    listeners.add(bookshelfCallback);
                }
            }
        }
    }

    public final void removeListener(BookshelfCallback bookshelfCallback){
        synchronized (listeners){
            // Removing a null or unregistered callback leaves the list unchanged.
            if (bookshelfCallback != null ){
                if ( listeners.contains(bookshelfCallback)){
                    listeners.remove(bookshelfCallback);
                }
            }
        }
    }


    private void dispatchMessage(Message msg, BookshelfCallback bookshelfCallback) {
        if (bookshelfCallback == null) {
            return;
        }
        // Codes with no case are ignored. A mismatched obj type throws ClassCastException on the
        // main thread. Codes 40, 41, 42, 44 and the Boolean ones unbox obj, so a null obj throws
        // NullPointerException.
        switch (msg.what) {
            case 9898989:
                // Runs once for each loaded callback, each time with that callback's context.
                ExternalImportManager.getInstance().showProgressDialog(bookshelfCallback.getContext(), (JSONObject) msg.obj);
                break;
            case 19:
                bookshelfCallback.onMessage((String) msg.obj);
                break;
            case 15:
                // Code 15 accepts either a ShelfBook or a ShelfGroup. Any other obj is silently
                // skipped.
                if (msg.obj instanceof ShelfBook){
                    bookshelfCallback.onBookClicked((ShelfBook) msg.obj);
                }
                if (msg.obj instanceof ShelfGroup){
                    bookshelfCallback.openFolder((ShelfGroup) msg.obj);
                }
                break;
            case 39:
                bookshelfCallback.showBatchActions();
                break;
            case 40:
                bookshelfCallback.onSortModeChanged((Integer) msg.obj);
                break;
            case 31:
                bookshelfCallback.onGroupsChanged();
                break;
            case 32:
                bookshelfCallback.onBookCountsChanged((long[]) msg.obj);
                break;
            case 33:
                bookshelfCallback.onSelectionChanged((boolean[]) msg.obj);
                break;
            case 36:
                bookshelfCallback.showGroupSelector((List<ShelfGroup>) msg.obj);
                break;
            case 35:
                bookshelfCallback.setEditing((Boolean) msg.obj);
                break;
            case 37:
                bookshelfCallback.closeShelf();
                break;
            case 38:
                bookshelfCallback.setEditBarVisible((Boolean) msg.obj);
                break;
            case 44:
                bookshelfCallback.onScrollChanged((Integer)msg.obj, this.nextIndex++);
                break;
            case 30:
                bookshelfCallback.showToastIfResumed((String) msg.obj);
                break;
            case 43:
                bookshelfCallback.onBooksChanged();
                break;
            case 41:
                bookshelfCallback.onGroupIndexChanged((Integer) msg.obj);
                break;
            case 42:
                bookshelfCallback.onItemIndexChanged((Integer) msg.obj);
                break;
            case 45:
                bookshelfCallback.onPrepared();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The list is iterated directly while locked, so a callback must not add or remove
        // listeners from inside its handler.
        synchronized (listeners){
            for (BookshelfCallback l : listeners) {
                // A callback that is not loaded misses the message; nothing is queued for later.
                if (l != null && l.isLoaded()){
                    dispatchMessage(msg,l);
                }
            }
        }
    }
}
