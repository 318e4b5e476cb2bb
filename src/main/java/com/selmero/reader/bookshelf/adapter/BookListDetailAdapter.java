/*
 * Feeds a RecyclerView with book-list rows. Each row is inflated from item_book_list_book and
 * filled by BookListViewHolder.bind, which also receives the row's index and the click listener
 * given at construction. The rows live in one list owned by the adapter, and setData swaps them
 * wholesale.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.holder.BookListViewHolder;

import com.selmero.reader.bookshelf.model.BookListItem;
import com.selmero.reader.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BookListDetailAdapter extends RecyclerView.Adapter<BookListViewHolder> {

    private Context context;
    private List<BookListItem> items;
    private OnItemClickListener listener;
    private String title;

    public BookListDetailAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        // The list is created once and only refilled, so getItemCount never sees null.
        this.items = new ArrayList<>();
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(BookListViewHolder holder, int index) {
        // The item, its index and the listener go along on every bind, since the holder is
        // recycled across rows.
        holder.bind(this.items.get(index), index, this.listener);
    }

    @Override
    public BookListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookListViewHolder(View.inflate(this.context, R.layout.item_book_list_book, null));
    }


    /**
     * Replaces the current rows, and a null list leaves the adapter empty. No change notification
     * is sent; the caller must refresh the RecyclerView.
     */
    public void setData(String title, List<BookListItem> items) {
        this.title = title;
        this.items.clear();
        if(items != null)
            this.items.addAll(items);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
