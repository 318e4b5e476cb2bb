/*
 * Shows shelf items (IShelItem) in a RecyclerView, inflating item_shelf_book for each row.
 * BookViewHolder.bind fills each row with its item, its index, the ItemClickListener and the
 * current edit mode. The adapter owns its list and the mode; both change only through their
 * setters and show once the caller refreshes.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.holder.BookViewHolder;
import com.selmero.reader.bookshelf.listener.ItemClickListener;

import com.selmero.reader.model.bean.IShelItem;

import java.util.ArrayList;
import java.util.List;

public class FolderShelfAdapter extends RecyclerView.Adapter<BookViewHolder> {

    private Context context;
    private ItemClickListener<IShelItem> listener;

    private List<IShelItem> items;
    private boolean editMode;

    public FolderShelfAdapter(Context context, ItemClickListener<IShelItem> listener) {
        this.context = context;
        // Created once and only refilled, so getItemCount never sees null.
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int index) {
        // Edit mode goes to the holder on every bind, so BookViewHolder decides how each row looks
        // in it.
        holder.bind(this.items.get(index), index, this.listener, editMode);

    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(View.inflate(this.context, R.layout.item_shelf_book, null));
    }


    /**
     * A null list keeps the current items. Otherwise the items are copied into this adapter's own
     * list. Nothing is notified here; the caller must refresh the view.
     */
    public void setData(List<IShelItem> items) {
        if (items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Applies only to rows bound after this call; nothing is redrawn here.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
