/*
 * Renders one book cell of the shelf list and passes taps on to a ShelfItemListener. bind copies
 * the ShelfBook, its position, the listener and the selection-mode flag into fields, then fills
 * the cover, title, progress label, read-status flag and badges. The click handlers later read
 * those same fields. Selection is held both in the holder's selected flag and on the book itself,
 * and refreshSelectionUi redraws the check icon and mask from the holder flag after a bind or a
 * toggle.
 */
package bookshelf4;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bookshelf1.ShelfItemListener;

import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.global.image.GlideLoader;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.ui.widget.IconView;
import com.selmero.reader.ui.widget.XBookView;
import com.selmero.reader.util.ViewUtil;

import java.text.NumberFormat;

public class BookViewHolder extends ShelfViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private XBookView coverView;
    private TextView togetherBadge;
    private ImageView topBadge;
    private TextView titleText;
    private TextView progressText;
    private FrameLayout readStatusContainer;
    private IconView readStatusIcon;
    private View selectedMark;
    private ImageView checkIcon;

    /**
     * Set on every bind and may be null; both click handlers skip the callback when it is.
     */
    private ShelfItemListener<IShelItem> itemListener;
    private int position;
    private ShelfBook currentBook;
    /**
     * Holder-side copy of the book's selected flag; refreshSelectionUi draws from this, not from
     * the book.
     */
    private boolean selected;
    private boolean selectionMode;


    public BookViewHolder(View itemView) {
        super(itemView);

        coverView = itemView.findViewById(R.id.item_bookshelf_list_book_img);
        togetherBadge = itemView.findViewById(R.id.item_bookshelf_list_book_together);
        topBadge = itemView.findViewById(R.id.item_bookshelf_list_book_flag_top);
        titleText = itemView.findViewById(R.id.item_bookshelf_list_book_name);
        progressText = itemView.findViewById(R.id.item_bookshelf_list_book_status);
        readStatusContainer = itemView.findViewById(R.id.item_bookshelf_list_book_flag);
        readStatusIcon = itemView.findViewById(R.id.item_bookshelf_list_book_icon);
        selectedMark = itemView.findViewById(R.id.item_bookshelf_list_book_mask);
        checkIcon = itemView.findViewById(R.id.item_bookshelf_list_book_select);
        // Under PluginRely.isIReader the title is forced to a single line ending in an ellipsis;
        // otherwise the layout's own line settings apply.
        if (PluginRely.isIReader()) {
            titleText.setMaxLines(1);
            titleText.setLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void bind(IShelItem shelfItem, int itemPosition, ShelfItemListener callback, boolean selectable) {
        // The cast throws ClassCastException for any IShelItem that is not a ShelfBook, so only
        // book items may be bound here.
        ShelfBook bookData = (ShelfBook) shelfItem;
        currentBook = bookData;
        position = itemPosition;
        selectionMode = selectable;
        selected = bookData.isSelected();
        itemListener = callback;

        GlideLoader.setBookCover(coverView, bookData.getBookCoverUrl());
        titleText.setText(bookData.getBookName());

        String progress = bookData.getProgress();
        String bookType = bookData.getBookType();
        // Falls through to the unread label when progress is missing or malformed.
        showProgress:
        {
            // Audio progress is expected as two slash-separated counts, so "3/10" becomes
            // "3集/10集"; a value like "3" has no second part, throws, and falls through to the
            // unread label.
            if ("mp3".equals(bookType)) {
                coverView.showAudio(true);
                if (!ShelfDataManager.progressNull(progress)) {
                    try {
                        String[] parts = progress.split("/");
                        progressText.setText(parts[0] + "集/" + parts[1] + "集");
                        break showProgress;
                    } catch (Exception ignored) {
                        // Invalid audio progress should not crash shelf rendering.
                    }
                }
            } else {
                coverView.showAudio(false);
                if (!ShelfDataManager.progressNull(progress)) {
                    try {
                        // The percent formatter multiplies by 100 and, with at least two fraction
                        // digits, turns "0.5" into "50.00%" in an English locale; a non-numeric
                        // string throws NumberFormatException and falls through.
                        NumberFormat percentFormat = NumberFormat.getPercentInstance();
                        percentFormat.setMinimumFractionDigits(2);
                        progressText.setText(percentFormat.format(Float.valueOf(progress)));
                        break showProgress;
                    } catch (Exception ignored) {
                        // Invalid progress should not crash shelf rendering.
                    }
                }
            }
            progressText.setText("未读");
        }

        int showType = bookData.getReadVisible();
        // readVisible values 3 and 2 each show the flag with a different string; any other value
        // hides it.
        if (showType == 3) {
            readStatusContainer.setVisibility(View.VISIBLE);
            readStatusIcon.setText(itemView.getResources().getString(R.string.shelf_book_read_new_task));
        } else if (showType == 2) {
            readStatusContainer.setVisibility(View.VISIBLE);
            readStatusIcon.setText(itemView.getResources().getString(R.string.shelf_book_read_have_new));
        } else {
            readStatusContainer.setVisibility(View.GONE);
        }

        topBadge.setVisibility(bookData.getIsTop() ? View.VISIBLE : View.GONE);
        if (bookData.isTogether()) {
            togetherBadge.setVisibility(View.VISIBLE);
            // The rounded drawable is built only when the badge has no background yet, so a
            // recycled holder keeps the one made on its first together bind.
            if (togetherBadge.getBackground() == null) {
                togetherBadge.setBackground(ViewUtil.radiusThemeDrawable(0, 15, 15, 0));
            }
        } else {
            togetherBadge.setVisibility(View.GONE);
        }

        refreshSelectionUi();

        // The tags store type 1 and the bound book on the item view, so code holding only the view
        // can read both.
        itemView.setTag(R.id.shelf_item_type, 1);
        itemView.setTag(R.id.shelf_current_item, bookData);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (selectionMode) {
            selected = !selected;
            // The book's own flag is flipped too, so the next bind, which reads isSelected, shows
            // the same state.
            currentBook.setSelected(!currentBook.isSelected());
            refreshSelectionUi();
        }

        // The listener runs after the toggle, so it sees the updated selection, and it is called
        // whether or not selection mode is on.
        if (itemListener != null) {
            itemListener.onItemClick(view, position, currentBook);
        }
    }


    @Override
    public boolean onLongClick(View view) {
        if (itemListener != null) {
            itemListener.onItemLongClick(view, position, currentBook);
        }
        // Returning true consumes the long press so it does not also produce a click.
        return true;
    }

    private void refreshSelectionUi() {
        // Outside selection mode both the check icon and the mask are hidden, even if the selected
        // flag is still set.
        if (selectionMode) {
            checkIcon.setVisibility(View.VISIBLE);
            Drawable icon;
            if (selected) {
                icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.shelf_list_book_slt);
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.shelf_list_book_select);
                selectedMark.setVisibility(View.GONE);
            }
            checkIcon.setImageDrawable(icon);
        } else {
            checkIcon.setVisibility(View.GONE);
            selectedMark.setVisibility(View.GONE);
        }
    }

}
