/*
 * Shows a vertical list of book entries under a header, with a back button that closes the screen
 * and an empty view that takes the list's place on a network error or when there is no data. The
 * presenter, created in the constructor, supplies the header data and the first book list when the
 * views are built. Later results arrive through showBookList, showErrorState or showEmptyState,
 * and item taps go to the presenter's openBook.
 */
package com.selmero.reader.bookshelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.BookListDetailAdapter;
import com.selmero.reader.bookshelf.presenter.BookListDetailPresenter;
import com.selmero.reader.bookshelf.model.BookListItem;
import com.selmero.reader.bookshelf.ui.view.ShelfRecyclerFooterView;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.SuperRecycleView;
import com.selmero.reader.util.Util;

import java.util.List;

public class BookListDetailFragment extends BaseFragment<BookListDetailPresenter> implements OnItemClickListener<BookListItem> {
    private View rootView;
    private TitleBar titleBar;
    private SuperRecycleView recyclerView;
    private BookListDetailAdapter adapter;
    private EmptyViewGroup emptyView;

    public BookListDetailFragment() {
        super();
        setPresenter(new BookListDetailPresenter(this));
    }

    private void initRecyclerView() {
        // Adds 10 dp above the first item. With clipToPadding false, items scroll through that gap
        // instead of being cut off at its edge.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop() + Util.dipToPixel2(getActivity(), 10),
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ShelfRecyclerFooterView view = new ShelfRecyclerFooterView(getActivity());
        recyclerView.addFooterView(view);
        adapter = new BookListDetailAdapter(getActivity(), this);
        // The first bind uses whatever list the presenter holds when the views are built;
        // showBookList rebinds later.
        adapter.setData(mPresenter.getHeaderData(), mPresenter.getBookList());
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        titleBar.setNavigationIconDefault();
        titleBar.setTitle("书籍列表");
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookListDetailFragment.this.finish();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, BookListItem book) {
        mPresenter.openBook(book);
    }

    public void showErrorState() {
        // Error and empty states hide the list and show the empty view, each with its own code and
        // message.
        Util.hideViews(recyclerView);
        Util.showViews(emptyView);
        emptyView.handleEmptyView(-1, "网络错误");
    }

    public void showEmptyState() {
        Util.hideViews(recyclerView);
        Util.showViews(emptyView);
        emptyView.handleEmptyView(-2, "暂无数据");
    }

    public void showBookList(List<BookListItem> items) {
        Util.hideViews(emptyView);
        Util.showViews(recyclerView);
        // The header data is passed again on every rebind, so the header and the new items are set
        // together before the full redraw.
        adapter.setData(mPresenter.getHeaderData(), items);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are inflated and set up only once, and a later call returns the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_book_list_detail, null);
            rootView.setPadding(0, getIsImmersive() ? Util.getStatusBarHeight() : 0, 0, 0);
            titleBar = rootView.findViewById(R.id.shelf_title_bar);
            recyclerView = rootView.findViewById(R.id.book_list_detail_recycler);
            emptyView = rootView.findViewById(R.id.empty_view_group);
            initToolbar();
            initRecyclerView();
        }
        return rootView;
    }
}
