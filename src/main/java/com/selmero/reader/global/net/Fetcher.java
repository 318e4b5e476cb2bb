/*
 * Runs HTTP requests in two ways. fetch starts a new thread for each call, sends a GET, parses a
 * 2xx body through the subclass's parse on that thread, and posts the parsed data or an error to
 * the Build's listener on the main looper. fetchNow blocks the caller and returns the raw body or
 * throws. Both use open, which sets the 15-second timeouts and writes a JSON POST body, and
 * readAll, which decodes the body as UTF-8. The listener is read when a result is delivered, so it
 * has to be set on the Build by then.
 */
package com.selmero.reader.global.net;

import android.os.Handler;
import android.os.Looper;

import com.selmero.reader.callback.OnFetchFinishEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request on a background thread: the body of a 2xx answer goes through {@link #parse}
 * there, and the result or the error reaches the listener on the main looper.
 */
public abstract class Fetcher<T> {
    private static final int TIMEOUT_MS = 15000;

    private final Build<T> build;

    public Fetcher(Build<T> build) {
        this.build = build;
    }

    /**
     * Turns the response body into the result; runs on the request's thread.
     */
    public abstract T parse(String body);

    /**
     * GET url.
     */
    public void fetch(String url) {
        Thread thread = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = open(url, null);
                int code = connection.getResponseCode();
                // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 301
                // gives 3 and goes to showError with the code.
                if (code / 100 != 2) {
                    String message = "HTTP " + code;
                    deliver(() -> build.listener.showError(code, message));
                    return;
                }
                // parse runs here, off the main thread, so it may do slow work but must not touch
                // views.
                T data = parse(readAll(connection.getInputStream()));
                deliver(() -> build.listener.showViews(data, false));
            } catch (IOException e) {
                // Connection failures, timeouts and read errors are reported with code -1, which
                // no HTTP status uses.
                String message = e.toString();
                deliver(() -> build.listener.showError(-1, message));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "fetcher");
        // Each call gets its own thread outside any pool, so concurrent fetches all run in
        // parallel.
        thread.start();
    }

    /**
     * GET url, or POST jsonBody to it when that is not null, on the calling thread: the body of a
     * 2xx answer; any other answer is an IOException.
     */
    public static String fetchNow(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = open(url, jsonBody);
        try {
            int code = connection.getResponseCode();
            // Same hundreds-digit test as in fetch; the message names both the code and the URL.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // A non-null body turns the request into a POST, and writing the body here opens the
        // connection before getResponseCode reads the answer.
        if (jsonBody != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String readAll(InputStream in) throws IOException {
        // The try-with-resources closes the stream the caller passed in, even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }

    private static void deliver(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The listener of a fetcher.
     */
    public static class Build<T> {
        /**
         * Null until setOnFetchListener is called; it is read by the tasks delivered on the main
         * thread.
         */
        private OnFetchFinishEventListener<T> listener;

        public Build<T> setOnFetchListener(OnFetchFinishEventListener<T> listener) {
            this.listener = listener;
            return this;
        }
    }
}
