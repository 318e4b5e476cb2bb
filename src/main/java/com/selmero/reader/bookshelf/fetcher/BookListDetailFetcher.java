/*
 * Builds the column-articles request URL from a column id and page numbers, and turns the response
 * body into a list of BookListItem objects. Fetcher supplies fetch(String) and the Build
 * callbacks.
 */
package com.selmero.reader.bookshelf.fetcher;

import com.alibaba.fastjson.JSON;
import com.selmero.reader.bookshelf.model.BookListItem;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class BookListDetailFetcher extends Fetcher<List<BookListItem>> {
    public BookListDetailFetcher(Build<List<BookListItem>> build) {
        super(build);
    }

    public void fetch(String columnId, int page, int pagesize) {
        // The server's address is the UrlManager setting.
        fetch(UrlManager.getBasePath() + "publishplatform/api/main/getColumnArticles?columnId=" + columnId + "&page=" + page + "&pageSize=" + pagesize);
    }

    @Override
    public List<BookListItem> parse(String dataStr) {
        try {
            JSONObject inner = new JSONObject(dataStr);
            // Only the "list" array is read. If it is missing or not an array, optJSONArray gives
            // null and toString throws, so the catch logs the error and returns null, as it does
            // for any malformed body.
            return JSON.parseArray(inner.optJSONArray("list").toString(), BookListItem.class);
        } catch (Throwable throwable) {
            Logger.e(throwable);
            return null;
        }
    }
}
