/*
 * Feeds bottom-menu entries to a list view and hands each row to a BottomMenuViewHolder. The
 * holder receives the edit flag, the shared checked array, the entry and its position. The setters
 * only store state and do not refresh the list, so callers need notifyDataSetChanged for
 * edit-mode, listener or checked changes to show.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.holder.BottomMenuViewHolder;

import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.callback.OnActionClickListener;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {
    private Context context;
    private List<BottomMenu> menus;
    private boolean editMode = false;
    private OnActionClickListener actionListener;
    private boolean[] checked;

    public BottomMenuAdapter(Context context, @NonNull List<BottomMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setActionListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * The array is kept by reference, so later writes by the caller are seen on the next getView,
     * where it is passed to the holder together with each row's position.
     */
    public void setChecked(boolean checked[]) {
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BottomMenuViewHolder menuHolder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_bottom_menu, null);
            menuHolder = new BottomMenuViewHolder(convertView);
            convertView.setTag(menuHolder);
        } else {
            menuHolder = (BottomMenuViewHolder) convertView.getTag();
        }
        BottomMenu menu = menus.get(position);
        // The listener is reapplied on every bind so recycled rows pick up a listener set after
        // they were created.
        menuHolder.setActionListener(this.actionListener);
        menuHolder.bind(editMode, this.checked, menu, position);
        return convertView;
    }
}
