/*
 * Base for the shelf grid holders: a subclass fills its views from an IShelItem in bind and keeps
 * position, listener and edit mode for its click handling.
 */
package com.selmero.reader.bookshelf.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.listener.ItemClickListener;
import com.selmero.reader.model.bean.IShelItem;

public abstract class ShelfViewHolder extends RecyclerView.ViewHolder {

    public ShelfViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(IShelItem shelItem, int position, final ItemClickListener listener,
        boolean inEditMode);
}
