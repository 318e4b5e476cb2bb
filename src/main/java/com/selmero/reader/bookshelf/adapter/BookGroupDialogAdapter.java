/*
 * Feeds a list of shelf groups to a dialog list, with one row per group built by an inner Holder
 * that picks an icon and colour from the group's flags. The constructor puts extra entries at the
 * front, so the final order is the isNew entry, then the optional isShelf entry, then the given
 * groups. The isNew entry starts out selected. getView reuses rows through the view tag and marks
 * the row whose group is the same object as the selected one. setSelectedGroup redraws only when
 * that reference changes.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.widget.IconView;

import java.util.ArrayList;
import java.util.List;

public class BookGroupDialogAdapter extends BaseAdapter {

    private Context context;
    private List<ShelfGroup> groups;
    private ShelfGroup selectedGroup;

    /**
     * The entries are added to the list passed in, not to a copy, so the caller's list grows by
     * one or two items; a null list is replaced by a fresh empty one.
     */
    public BookGroupDialogAdapter(Context context, boolean needMoveOut, List<ShelfGroup> groups) {
        this.context = context;
        this.groups = groups;
        if (this.groups == null)
            this.groups = new ArrayList<>();

        if(needMoveOut) {
            ShelfGroup moveOutGroup = createGroup( "从分组中移出" );
            moveOutGroup.setShelf(true);
            this.groups.add(0, moveOutGroup);
        }

        ShelfGroup newGroup = createGroup("新建分组");
        newGroup.setNew(true);
        // Inserted at index 0 after the isShelf entry, so it pushes that entry to index 1 and
        // always ends up first.
        this.groups.add(0, newGroup);
        selectedGroup = newGroup;
    }

    private ShelfGroup createGroup(String name) {
        ShelfGroup group = new ShelfGroup();
        group.setName(name);
        return group;
    }

    @Override
    public ShelfGroup getItem(int position) {
        return this.groups.get(position);
    }

    public ShelfGroup getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(ShelfGroup selectedGroup) {
        // Compared by reference, so passing an equal but different ShelfGroup object still counts
        // as a change and triggers a redraw.
        if (this.selectedGroup != selectedGroup) {
            this.selectedGroup = selectedGroup;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ShelfGroup item = this.getItem(position);
        // Every view field is rewritten on each bind because a recycled row still shows the
        // previous group's text and colours.
        holder.bind(item, item ==  selectedGroup, position);
        return convertView;
    }

    private static class Holder {
        private Context context;
        private View itemView;

        private ShelfGroup group;
        private  int position;

        private TextView stateText;
        private IconView checkIcon;
        private TextView nameView;

        public Holder(Context context) {
            this.context = context;
            itemView = View.inflate(this.context, R.layout.item_book_group_dialog, null);

            stateText = itemView.findViewById(R.id.tv_group_state);
            nameView = itemView.findViewById(R.id.tv_group_name);
            // checkIcon is looked up only under this condition, and bind checks the same condition
            // before touching it; otherwise the field stays null.
            if (PluginRely.isIReader()) {
                checkIcon = itemView.findViewById(R.id.group_line0);
            }
        }

        public View getRootView() {
            return this.itemView;
        }

        public void bind(ShelfGroup group, boolean selected, int position) {
            this.position = position;
            this.group = group;
            this.nameView.setText(this.group.getName());
            // isNew is tested before isShelf, so a group with both flags gets the new-group icon;
            // every other group falls back to the folder icon and the normal text colour.
            if (this.group.isNew()) {
                stateText.setText(stateText.getResources().getString(R.string.icon_import));
                stateText.setTextColor(PluginRely.getHighlightColor());
                nameView.setTextColor(PluginRely.getHighlightColor());
            } else if (this.group.isShelf()) {
                stateText.setText(stateText.getResources().getString(R.string.icon_group_to_shelf));
                stateText.setTextColor(PluginRely.getHighlightColor());
                nameView.setTextColor(PluginRely.getHighlightColor());
            } else {
                stateText.setText(this.stateText.getResources().getString(R.string.icon_group_folder));
                stateText.setTextColor(ContextCompat.getColor(context, R.color.text_one_level_color));
                nameView.setTextColor(ContextCompat.getColor(context, R.color.text_one_level_color));
            }

            if (PluginRely.isIReader()) {
                checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }
}
