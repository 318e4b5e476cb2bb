/*
 * Binds one book-list row, showing cover, title, authors and abstract, and passes row clicks to an
 * OnItemClickListener with the position and item kept from the last bind.
 */
package com.selmero.reader.bookshelf.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.model.BookListItem;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.image.GlideLoader;

public class BookListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Kept from bind so onClick can report the row without asking the adapter.
     */
    private BookListItem item;
    private int position;
    private ImageView cover;
    private TextView title;
    private TextView author;
    private TextView summary;
    private OnItemClickListener listener;

    public BookListViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.item_bookcover);
        title = itemView.findViewById(R.id.item_bookname);
        author = itemView.findViewById(R.id.readed_chapter);
        summary = itemView.findViewById(R.id.item_bookauthor);
        // One listener is set here for the holder's whole life; bind only swaps the target fields
        // it reports.
        itemView.setOnClickListener(this);
    }

    public void bind(BookListItem item, int position, OnItemClickListener listener) {
        this.item = item;
        this.position = position;
        this.listener = listener;
        // For a null item only the title gets placeholder text, but position and listener are
        // still stored, so a click reports a null item.
        if (item == null) {
            title.setText("暂无书名");
            return;
        }
        GlideLoader.setCover(cover, item.getPicBig());
        title.setText(item.getTitle());
        author.setText(item.getAuthors());
        summary.setText(item.getTextAbstract());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, position, item);
        }
    }
}
