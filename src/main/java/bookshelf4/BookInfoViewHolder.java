/*
 * Holder for a book row with a cover, title, author and abstract. bind stores the book, position
 * and click listener, then fills the views, loading the cover through GlideLoader. A tap anywhere
 * on the item hands the stored view position and book to that listener.
 */
package bookshelf4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.model.BookListItem;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.image.GlideLoader;

public class BookInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private TextView abstractView;

    /**
     * This is the position passed to bind, not a value read from the adapter. It stays as bound
     * until the next bind.
     */
    private int position;
    private BookListItem book;
    private OnItemClickListener itemClickListener;

    public BookInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        this.coverView = itemView.findViewById(R.id.bi_bk_ibb_iv);
        this.titleView = itemView.findViewById(R.id.bi_bk_book_txt);
        this.authorView = itemView.findViewById(R.id.bi_bk_ibb_author);
        this.abstractView = itemView.findViewById(R.id.bi_bk_ibb_abs);
        itemView.setOnClickListener(this);
    }

    public void bind(BookListItem book, int position, OnItemClickListener itemClickListener){
        this.book = book;
        this.position = position;
        // All three fields are stored before the null check, so every bind replaces the previous
        // item's data and listener.
        this.itemClickListener = itemClickListener;
        // A null book gets a placeholder title, the default cover and empty text fields. A tap
        // then reports a null book.
        if (book == null){
            this.titleView.setText("暂无书名");
            GlideLoader.setBookCover(coverView, null);
            this.authorView.setText("");
            this.abstractView.setText("");
            return;
        }
        // The cover comes from getPicBig().
        GlideLoader.setBookCover(coverView,book.getPicBig());
        this.titleView.setText(book.getTitle());
        this.authorView.setText(book.getAuthors());
        this.abstractView.setText(book.getTextAbstract());
    }

    @Override
    public void onClick(View v) {
        // Until bind sets a listener, taps are ignored.
        if (itemClickListener != null){
            itemClickListener.onItemClick(v,position,book);
        }
    }
}
