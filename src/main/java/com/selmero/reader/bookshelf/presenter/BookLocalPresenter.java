/*
 * Presenter for BookLocalFragment that adds nothing beyond the FragmentPresenter base.
 */
package com.selmero.reader.bookshelf.presenter;

import com.selmero.reader.bookshelf.fragment.BookLocalFragment;
import com.selmero.reader.mvp.FragmentPresenter;

public class BookLocalPresenter extends FragmentPresenter<BookLocalFragment> {

    public BookLocalPresenter(BookLocalFragment view) {
        super(view);
    }
}
