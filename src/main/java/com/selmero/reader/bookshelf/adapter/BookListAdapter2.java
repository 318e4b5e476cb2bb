/*
 * Shows a list of BookListInfo entries in a RecyclerView, followed by one clickable footer row.
 * setItems fills the list and appends a shared footer entry. getItemViewType maps each position to
 * a view type, which onCreateViewHolder uses to build the holder and onBindViewHolder uses to
 * choose which holder's bind to call. The footer is found by position alone, relying on setItems
 * always appending footerInfo after the data.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bookshelf4.BookListItem1ViewHolder;
import bookshelf4.BookListItem3ViewHolder;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.model.bean.BookListInfo;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BookListInfo> items;
    private final Context context;
    private final OnItemClickListener<Object> itemClickListener;
    private final int viewMode;
    /**
     * Appended as the last entry; only its position matters, since none of its fields are read
     * here.
     */
    private final BookListInfo footerInfo = new BookListInfo();

    public BookListAdapter2(Context context, int viewMode, OnItemClickListener<Object> itemClickListener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.viewMode = viewMode;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reports a footer tap through the shared listener with position -1 and a null item, so the
     * footer can be told apart from book rows.
     */
    private void onFooterClick(View view) {
        itemClickListener.onItemClick(view, -1, null);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * A null or empty list returns early and keeps whatever entries were already there. Otherwise
     * the data is copied and the footer appended, so three books give a count of four.
     */
    public void setItems(List<BookListInfo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(data);
        items.add(footerInfo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the last item is the footer
        if (position == items.size() - 1) {
            return 1;
        }
        // Entries of type "know" map to 2, "ordinary" to 0, and any other or null type to -1. With
        // a count of four, position 3 returns 1 before the type is read.
        String type = items.get(position).getType();
        if ("know".equals(type)) {
            return 2;
        } else if ("ordinary".equals(type)) {
            return 0;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer (1) and unknown (-1) types have nothing to bind. The casts match the holders
        // onCreateViewHolder builds for types 0 and 2.
        if (viewType == 0) {
            BookListInfo info = items.get(position);
            BookListItem1ViewHolder vh = (BookListItem1ViewHolder) holder;
            vh.bind(info, position);
        }
        if (viewType == 2) {
            BookListInfo info = items.get(position);
            BookListItem3ViewHolder vh = (BookListItem3ViewHolder) holder;
            vh.bind(info, position);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The footer is built in code as a centred text row, as wide as the parent and as tall
            // as a shelf book-list item. Its click goes to onFooterClick.
            TextView tv = new TextView(context);
            tv.setTextSize(15);
            tv.setText("去书城查看更多书单");
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.button_color_selector));
            tv.setTextColor(
                    ContextCompat.getColor(
                            context,
                            R.color.toolbar_text));
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.shelf_book_list_item_height)));
            tv.setOnClickListener(v -> onFooterClick(v));
            return new RecyclerView.ViewHolder(tv) {
            };
        }
        if (viewType == 0) {
            return BookListItem1ViewHolder.create(
                    context,
                    viewMode,
                    itemClickListener);
        }
        if (viewType == 2) {
            return BookListItem3ViewHolder.create(
                    context,
                    viewMode,
                    itemClickListener);
        }
        // Unknown types get an empty View, so the list still renders those positions without
        // binding anything.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }
}
