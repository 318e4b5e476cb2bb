/*
 * Shows a shelf group as a cell holding up to four book covers, the group name and its book count,
 * and reports clicks and long presses on the cover container. In edit mode a click flips the
 * selection on both the holder and the group before the listener runs.
 */
package com.selmero.reader.bookshelf.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.listener.ItemClickListener;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.image.GlideLoader;
import com.selmero.reader.model.bean.IShelItem;

import java.util.List;

public class GroupViewHolder extends ShelfViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ViewGroup container;
    private TextView name;
    private TextView count;
    private ImageView selectMark;
    private ImageView topMark;
    private boolean inEditMode;
    private boolean selected;
    private ItemClickListener listener;
    private int position;
    private ShelfGroup group;

    public GroupViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.shelf_book_view);
        name = itemView.findViewById(R.id.shelf_group_name);
        count = itemView.findViewById(R.id.shelf_group_count);
        selectMark = itemView.findViewById(R.id.shelf_book_select);
        topMark = itemView.findViewById(R.id.shelf_book_top);
    }

    private void updateSelection() {
        if (inEditMode) {
            selectMark.setVisibility(View.VISIBLE);
            selectMark.setImageResource(selected ? R.drawable.icon_a024 : R
                .drawable.checkbox_unselected);
        } else {
            selectMark.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(IShelItem shelItem, int position, ItemClickListener listener,
        boolean inEditMode) {
        // Unlike the book holder, a null group or a null book list throws here; the caller must
        // pass a ShelfGroup with books.
        final ShelfGroup group = (ShelfGroup) shelItem;
        this.group = group;
        this.position = position;
        this.listener = listener;
        this.inEditMode = inEditMode;
        this.selected = group.isSelected();
        List<ShelfBook> books = group.getBooks();
        final int length = books.size();
        // The container needs at least four ImageView children. With 2 books, slots 0 and 1 show
        // covers and slots 2 and 3 turn INVISIBLE, keeping their layout space.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) container.getChildAt(i);
            if (i < length) {
                imageView.setVisibility(View.VISIBLE);
                GlideLoader.setCover(imageView, books.get(i).getBookCoverUrl());
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        topMark.setVisibility(shelItem.getIsTop() ? View.VISIBLE : View.GONE);
        updateSelection();
        name.setText(group.getName());
        // Counts the whole list, so a group of 7 shows 7 even though only four covers appear.
        count.setText(length + "本书");
        // Clicks are taken on the cover container, not on the whole item view.
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Flips the selection before the listener so it sees the new state.
        if (inEditMode) {
            selected = !selected;
            group.setSelected(!group.isSelected());
            updateSelection();
        }
        if (listener != null) {
            listener.onItemClick(v, position, group);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemSelect(v, position, group);
        }
        return true;
    }
}
