/*
 * Feeds a RecyclerView a mixed list of shelf items, creating a GroupViewHolder for ShelfGroup
 * entries and a BookViewHolder for everything else. The adapter keeps its own list, filled by
 * copying in setItems, and binds each holder with the shared click listener and the current edit
 * flag. Neither setter notifies the view, so callers must trigger the refresh.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.holder.BookViewHolder;
import com.selmero.reader.bookshelf.holder.GroupViewHolder;
import com.selmero.reader.bookshelf.holder.ShelfViewHolder;
import com.selmero.reader.bookshelf.listener.ItemClickListener;

import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.model.bean.IShelItem;

import java.util.ArrayList;
import java.util.List;

public class ShelfAdapter extends RecyclerView.Adapter<ShelfViewHolder> {

    private Context context;
    private ItemClickListener<IShelItem> listener;

    private List<IShelItem> items;
    private boolean editMode;

    public ShelfAdapter(Context context, @NonNull  ItemClickListener<IShelItem> listener) {
        this.context = context;
        items = new ArrayList<>();
        this.listener = listener;
    }



    /**
     * 是否启用了置顶
     * @return true ：启用了置顶， false：没启用置顶
     */
    public boolean isTopPinned(){
        if (items == null || items.isEmpty()) {
            return false ;
        }
        // Only the first item is checked, which relies on pinned items being sorted to the front.
        return items.get(0).getIsTop();
    }

    /**
     * 找到第一本非置顶的书籍
     * @return 返回位置
     */
    public int firstNonTopIndex(){
        if (items == null ) {
            return 0;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (!items.get(i).getIsTop()) {
                return i ;
            }
        }
        // Returns 0 both when the list is empty and when every item is pinned; for example [top,
        // top, book] gives 2 but [top, top] gives 0.
        return 0 ;
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int index) {
        holder.bind(this.items.get(index), index, this.listener, editMode);

    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for ShelfGroup items; any other value inflates the
        // book layout.
        if (viewType == 1) {
            return new GroupViewHolder(View.inflate(this.context, R.layout.item_shelf_group, null));
        } else {
            return new BookViewHolder(View.inflate(this.context, R.layout.item_shelf_book, null));
        }
    }


    public void clearItems() {
        this.items.clear();
    }
    public void setItems(List<IShelItem> items) {
        this.items.clear();
        // Copies into the adapter's own list, so later changes to the caller's list do not affect
        // it.
        this.items.addAll(items);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }



    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IShelItem item = this.items.get(position);
        if (item instanceof ShelfGroup) {
            return 1;
        }
        return 0;
    }
}
