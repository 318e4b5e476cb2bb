/*
 * Renders one shelf group cell: up to four cover thumbnails, the name, the entry count and the top
 * badge, plus the same check icon and mask used for books. bind stores the ShelfGroup, position,
 * listener and selection mode in fields that the click handlers and refreshSelectionUi read later.
 * Clicks are wired to the cover grid only, so taps elsewhere on the cell reach neither handler.
 */
package bookshelf4;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bookshelf1.ShelfItemListener;

import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.image.GlideLoader;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;

import java.util.List;

public class GroupViewHolder extends ShelfViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ViewGroup coverGrid;
    private TextView titleText;
    private TextView countText;
    private ImageView checkIcon;
    private View selectedMark;
    private ImageView topBadge;

    private ShelfItemListener itemListener;
    private int position;
    private ShelfGroup currentGroup;
    private boolean selected;
    private boolean selectionMode;

    /**
     * coverGrid must have at least this many ImageView children, because the loop in bind fetches
     * each slot by index and casts it.
     */
    private static final int COVER_COUNT = 4;


    public GroupViewHolder(View itemView) {
        super(itemView);

        coverGrid = itemView.findViewById(R.id.item_bookshelf_list_book_img);
        titleText = itemView.findViewById(R.id.item_bookshelf_list_folder_name);
        countText = itemView.findViewById(R.id.item_bookshelf_list_folder_num);
        checkIcon = itemView.findViewById(R.id.item_bookshelf_list_book_select);
        selectedMark = itemView.findViewById(R.id.item_bookshelf_list_book_mask);
        topBadge = itemView.findViewById(R.id.item_bookshelf_list_book_flag_top);
        if (PluginRely.isIReader()) {
            titleText.setMaxLines(1);
            titleText.setLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void bind(IShelItem shelfItem, int itemPosition, ShelfItemListener callback, boolean selectable) {
        // Only ShelfGroup items may be bound; the cast throws for anything else, and getBooks must
        // return a non-null list.
        currentGroup = (ShelfGroup) shelfItem;
        position = itemPosition;
        itemListener = callback;
        selectionMode = selectable;
        selected = currentGroup.isSelected();

        List<IShelItem> groupBooks = currentGroup.getBooks();
        int bookCount = groupBooks.size();
        // Slots below the entry count show a cover and the rest become INVISIBLE so the grid keeps
        // its size: with two entries, slots 0 and 1 show while 2 and 3 are hidden.
        for (int index = 0; index < COVER_COUNT; index++) {
            ImageView bookCover = ((ImageView) coverGrid.getChildAt(index));
            if (index < bookCount) {
                bookCover.setVisibility(View.VISIBLE);
                IShelItem shelfBook = groupBooks.get(index);
                if (shelfBook instanceof ShelfBook) {
                    GlideLoader.setBookCover(bookCover, ((ShelfBook) shelfBook).getBookCoverUrl());
                } else {
                    bookCover.setImageDrawable(null);
                    bookCover.setBackgroundColor(Color.WHITE);
                }
            } else {
                bookCover.setVisibility(View.INVISIBLE);
            }
        }
        topBadge.setVisibility(shelfItem.getIsTop() ? View.VISIBLE : View.GONE);
        refreshSelectionUi();

        titleText.setText(currentGroup.getName());
        // The count is the size of getBooks, so non-book entries are counted as well.
        countText.setText(bookCount + "本书");
        coverGrid.setOnClickListener(this);
        coverGrid.setOnLongClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Selection toggles only while isEdit returns 0; the listener below is still called in
        // every case.
        if (selectionMode && currentGroup.isEdit() == 0) {
            selected = !selected;
            // Flipping the group's own flag keeps the state for the next bind, which reads
            // isSelected.
            currentGroup.setSelected(!currentGroup.isSelected());
            refreshSelectionUi();
        }

        if (itemListener != null) {
            itemListener.onItemClick(view, position, currentGroup);
        }
    }


    @Override
    public boolean onLongClick(View view) {
        if (itemListener != null) {
            itemListener.onItemLongClick(view, position, currentGroup);
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    private void refreshSelectionUi() {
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
