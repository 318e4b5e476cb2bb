/*
 * Wraps a BookListItem3View built in code and configures it exactly as BookListItem1ViewHolder
 * does: right-side control shown, both subtitle roots hidden, and background and padding from
 * resources. type decides how the private marker is hidden. bind records the item and its position
 * and forwards the item to bindView. Clicks pass the view, position and item to the listener given
 * to create.
 */
package bookshelf4;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.model.bean.BookListInfo;
import com.selmero.reader.ui.widget.BookListItem3View;

public class BookListItem3ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final OnItemClickListener<Object> itemClickListener;

    /**
     * This field hides the inherited itemView, but both point to the view passed to super().
     */
    BookListItem3View itemView;
    private BookListInfo bookInfo;
    private int position;

    private BookListItem3ViewHolder(@NonNull View itemView, int type, OnItemClickListener<Object> itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        this.itemView = (BookListItem3View) itemView;
        final int padding;
        this.itemView.setOnClickListener(this);
        this.itemView.showMoreRight();
        this.itemView.getSuTitleRoot().setVisibility(View.GONE);
        this.itemView.getSuTitleRoot2().setVisibility(View.GONE);
        padding = itemView.getResources().getDimensionPixelSize(2063794217);
        this.itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(),2063859715));
        this.itemView.setPadding(padding, padding, padding, padding);
        // This is the same view as the one registered above, so the second call sets the same
        // listener again.
        itemView.setOnClickListener(this);
        // Type 0 uses showPrivatePublic(false); any other value uses showPrivate(false).
        if (type == 0)
            this.itemView.showPrivatePublic(false);
        else
            this.itemView.showPrivate(false);
    }

    public static BookListItem3ViewHolder create(Context context,
                                                 int type,
                                                 OnItemClickListener<Object> itemClickListener){
        // The constructor is private, and create always supplies a BookListItem3View, which the
        // constructor casts.
        return new BookListItem3ViewHolder(new BookListItem3View(context),type,itemClickListener);
    }

    public void bind(BookListInfo bookInfo ,int position){
        this.bookInfo = bookInfo;
        this.position = position;
        this.itemView.bindView(bookInfo);
    }

    @Override
    public void onClick(View v) {
        // The listener exists from construction, so a tap before bind reports position 0 with a
        // null item.
        if (itemClickListener != null){
            itemClickListener.onItemClick(v,position, bookInfo);
        }
    }
}
