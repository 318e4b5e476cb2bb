/*
 * Base for ListView adapters: it keeps its own list and exposes the count and the items by
 * position. It leaves getView to subclasses, which can use the inflater.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a copy of the data it is given; subclasses build the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    private final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is copied, so later changes to it show only after another setData; a null
     * list throws.
     */
    public void setData(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they are not stable across setData calls.
        return position;
    }
}
