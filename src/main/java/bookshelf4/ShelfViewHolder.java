/*
 * Base RecyclerView holder for shelf cells; each subclass fills its views from one item, position,
 * listener and selection-mode flag in bind.
 */
package bookshelf4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bookshelf1.ShelfItemListener;

import com.selmero.reader.model.bean.IShelItem;

public abstract class ShelfViewHolder extends RecyclerView.ViewHolder {
    public ShelfViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(IShelItem shelfItem, int position, ShelfItemListener callback, boolean selectable);
}
