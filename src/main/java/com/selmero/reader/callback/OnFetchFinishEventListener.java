package com.selmero.reader.callback;

/**
 * Receives the result of a {@link com.selmero.reader.global.net.Fetcher} request, on the main thread.
 */
public interface OnFetchFinishEventListener<T> {
    /**
     * The parsed response body; isAdd is always false, each request delivers a whole result.
     */
    void showViews(T data, boolean isAdd);

    /**
     * type is the HTTP status of a non-2xx answer, or -1 when the request failed before an answer.
     */
    void showError(int type, String message);
}
