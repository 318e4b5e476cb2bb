/*
 * Loads one column's book list for BookListDetailFragment and routes taps to the book detail page.
 * onCreate reads columnId from the arguments and starts a BookListDetailFetcher for page 1 with 20
 * items, with this presenter as the fetch listener. Results arrive in showViews, which keeps the
 * list and shows either the books or the empty state. Errors are logged, shown as a toast and
 * shown as an error state on the view.
 */
package com.selmero.reader.bookshelf.presenter;

import android.os.Bundle;

import com.selmero.reader.bookshelf.fetcher.BookListDetailFetcher;
import com.selmero.reader.bookshelf.fragment.BookListDetailFragment;
import com.selmero.reader.bookshelf.model.BookListItem;
import com.selmero.reader.callback.OnFetchFinishEventListener;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.router.Router;
import com.selmero.reader.util.Logger;

import java.util.List;

public class BookListDetailPresenter extends FragmentPresenter<BookListDetailFragment> implements OnFetchFinishEventListener<List<BookListItem>> {
    private String columnId;

    public List<BookListItem> getBookList() {
        return books;
    }

    /**
     * Last list delivered to showViews; null until the first result, and may be null or empty
     * afterwards.
     */
    private List<BookListItem> books;

    public BookListDetailPresenter(BookListDetailFragment view) {
        super(view);
    }

    /**
     * Returns the same columnId as getColumnId.
     */
    public String getHeaderData() {
        return columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void showError(int type, String message) {
        Logger.e("meta_bookshelf:BookListDetailPresenter--" + message);
        PluginRely.showToast(message);
        getView().showErrorState();
    }

    public void showLoadMoreError(){

    }

    public void showNone() {
        getView().showEmptyState();
    }

    @Override
    public void showViews(List<BookListItem> data, boolean isAdd) {
        // Stored before the empty check, so getBookList reflects even an empty or null result.
        books = data;
        if (data == null || data.isEmpty()) {
            showNone();
            return;
        }
        getView().showBookList(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getView().getArguments();
        if (args  != null) {
            // A missing key yields an empty id; with no arguments at all, columnId stays null and
            // is still passed to the fetcher.
            columnId = args.getString("columnId", "");
        }
        new BookListDetailFetcher(new Fetcher.Build<List<BookListItem>>().setOnFetchListener(this)).fetch(columnId, 1, 20);
    }

    public void openBook(BookListItem book) {
        String url = Router.makePluginUrl("meta_bookDetail") + "/BookDetailFragment";
        Bundle args = new Bundle();
        // The detail page is keyed by the item's resource id, with its title passed as the book
        // name.
        args.putString("bookId", book.getResourceId());
        args.putString("bookName", book.getTitle());
        startUrl(getView().getActivity(), url, args);
    }
}
