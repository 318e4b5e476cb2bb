/*
 * Runs a HandlerThread that starts itself in the constructor, binds a worker Handler to its
 * Looper, and can also hold a Handler on the main Looper. sendToWorker messages are handled on the
 * background thread by onHandleMessage. postTask runs runnables on the main thread, and messages
 * reaching the main handler go to onMainMessage. Both handlers reach the owner through a
 * SoftReference and drop a message once it is cleared. release() discards pending work, nulls both
 * handlers so later sends and posts are ignored, then stops the looper.
 */
package com.selmero.reader.bookshelf.menu;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 后台线程封装
 */
public abstract class BackgroundHandlerThread extends HandlerThread {

    /**
     * Set only once the thread's Looper exists; null again after release().
     */
    private WorkerHandler workerHandler;
    /**
     * Stays null when constructed with defaultMainManager false, which makes postTask a no-op.
     */
    private MainHandler mainHandler;
    private boolean started;

    protected void onMainMessage(Message msg) {
    }

    protected abstract void onHandleMessage(Message msg);

    public final void postTask(Runnable runnable) {
        if (mainHandler == null || runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    public final void cancelAll() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * False when the handler is gone (after release) or msg is null; true once handed to
     * sendMessage, whose own result is not checked.
     */
    public final boolean sendToWorker(Message msg) {
        if (workerHandler == null || msg == null) {
            return false;
        }
        workerHandler.sendMessage(msg);
        return true;
    }

    public BackgroundHandlerThread(boolean defaultMainManager) {
        super("thread:" + System.currentTimeMillis());
        if (defaultMainManager) {
            mainHandler = new MainHandler(this);
        }
        startIfNeeded();
    }

    private void startIfNeeded() {
        if (!started) {
            started = true;
            start();
            // getLooper() waits until the just-started thread has created its Looper, so
            // workerHandler is ready before the constructor returns.
            Looper looper = getLooper();
            if (looper != null) {
                workerHandler = new WorkerHandler(this);
            }
        }
    }

    public BackgroundHandlerThread() {
        this(true);
    }

    public void release() {
        cancelAll();
        workerHandler = null;
        mainHandler = null;
        if (started) {
            // quitSafely (API 18+) still delivers messages already due; quit drops every pending
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            } else {
                quit();
            }
            started = false;
        }
    }

    static class WorkerHandler extends Handler {

        private SoftReference<BackgroundHandlerThread> threadRef;

        public WorkerHandler(BackgroundHandlerThread thread) {
            super(thread.getLooper());
            threadRef = new SoftReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the soft reference to the owner has been cleared.
            BackgroundHandlerThread thread = threadRef == null ? null : threadRef.get();
            if (thread == null) {
                return;
            }
            thread.onHandleMessage(msg);
        }
    }

    static class MainHandler extends Handler {

        private SoftReference<BackgroundHandlerThread> threadRef;

        public MainHandler(BackgroundHandlerThread thread) {
            super(Looper.getMainLooper());
            threadRef = new SoftReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            BackgroundHandlerThread thread = threadRef == null ? null : threadRef.get();
            if (thread == null) {
                return;
            }
            thread.onMainMessage(msg);
        }
    }

}
