/*
 * Shows one shelf book as a grid cell, with cover, name, progress text, audio, read, top and
 * selection marks, and reports clicks and long presses to an ItemClickListener. bind stores the
 * book, position, listener and edit mode that the click handlers use later. In edit mode a click
 * first flips the selection on both the holder and the book, then calls the listener.
 */
package com.selmero.reader.bookshelf.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.listener.ItemClickListener;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.global.image.GlideLoader;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.ui.widget.XBookView;

import java.text.NumberFormat;

public class BookViewHolder extends ShelfViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private XBookView cover;
    private ImageView topMark;
    private TextView name;
    private TextView progress;
    private ImageView readMark;
    private ImageView selectMark;
    private ImageView mp3Mark;
    private ShelfBook book;
    private boolean inEditMode;
    /**
     * Copy of book.isSelected() taken at bind; onClick flips it together with the book's own flag.
     */
    private boolean selected;
    private ItemClickListener<IShelItem> listener;
    private int position;

    public BookViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.shelf_book_view);
        topMark = itemView.findViewById(R.id.shelf_book_top);
        name = itemView.findViewById(R.id.shelf_book_name);
        progress = itemView.findViewById(R.id.shelf_book_progress);
        readMark = itemView.findViewById(R.id.shelf_book_read);
        selectMark = itemView.findViewById(R.id.shelf_book_select);
        mp3Mark = itemView.findViewById(R.id.shelf_book_mp3);
    }

    /**
     * The check mark shows only in edit mode, and its icon follows selected.
     */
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
        // A non-book item fails this cast; null passes and is handled below.
        final ShelfBook book = (ShelfBook) shelItem;
        this.book = book;
        this.position = position;
        this.inEditMode = inEditMode;
        this.selected = book != null && book.isSelected();
        this.listener = listener;
        // Returns before click listeners and tags are set, so a null item shows only "0本".
        if (shelItem == null) {
            name.setText(0 + "本");
            return;
        }
        GlideLoader.setCover(cover, book.getBookCoverUrl());
        name.setText(book.getBookName());
        // 进度处理
        final String progress = book.getProgress();
        // Audio progress is "current/total" split on the slash; "3/12" shows "3集/12集". Text with
        // no slash throws on split[1] and falls back to "未读".
        if ("mp3".equals(book.getBookType())) {
            mp3Mark.setVisibility(View.VISIBLE);
            if (ShelfDataManager.progressNull(progress)) {
                setDefaultProgress();
            } else {
                try {
                    final String[] split = progress.split("/");
                    this.progress.setText(split[0] + "集/" + split[1] + "集");
                } catch (Exception e) {
                    setDefaultProgress();
                }
            }
        } else {
            mp3Mark.setVisibility(View.GONE);
            if (ShelfDataManager.progressNull(progress)) {
                setDefaultProgress();
            } else {
                try {
                    // A percent format multiplies by 100: "0.256" shows as 25.60% with two
                    // fraction digits. Text that does not parse as a float falls back to "未读".
                    NumberFormat nf = NumberFormat.getPercentInstance();
                    nf.setMinimumFractionDigits(2);
                    this.progress.setText(nf.format(Float.valueOf(progress)));
                } catch (Exception e) {
                    setDefaultProgress();
                }
            }
        }
        // 标记处理
        if (book.getReadVisible() == 2) {
            readMark.setVisibility(View.VISIBLE);
            readMark.setImageDrawable(itemView.getContext().getResources().getDrawable
                (R.drawable.icon_a023));
        } else {
            readMark.setVisibility(View.GONE);
        }
        topMark.setVisibility(book.getIsTop() ? View.VISIBLE : View.GONE);
        updateSelection();
        // Stores the type marker and the book on the view so they can be read back with getTag.
        itemView.setTag(R.id.tag_type, 1);
        itemView.setTag(R.id.tag_book, book);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    private void setDefaultProgress() {
        progress.setText("未读");
    }

    @Override
    public void onClick(View v) {
        // The selection flips before the listener is called, so the listener sees the new state;
        // outside edit mode a click changes nothing here.
        if (inEditMode) {
            selected = !selected;
            book.setSelected(!book.isSelected());
            updateSelection();
        }
        if (listener != null) {
            listener.onItemClick(v, position, book);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemSelect(v, position, book);
        }
        return true;
    }
}
