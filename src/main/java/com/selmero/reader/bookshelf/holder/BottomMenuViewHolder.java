package com.selmero.reader.bookshelf.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.callback.OnActionClickListener;

/**
 * Not a RecyclerView holder. It wraps one action bar item view and is bound by hand.
 */
public class BottomMenuViewHolder implements View.OnClickListener {

    public View view;
    private OnActionClickListener listener;
    private BottomMenu menu;
    private ImageView icon;
    private TextView label;

    public BottomMenuViewHolder(View view) {
        this.view = view;
        this.icon = view.findViewById(R.id.actionbarItemIcon);
        this.label = view.findViewById(R.id.actionbarItemTv);
    }

    public void setActionListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * editMode enables the label and picks the icon tint. A non-null checkedStates can swap in
     * model.toggledState: position 1 reads index 2 and position 2 reads index 1, so the array needs
     * at least 3 or 2 entries.
     */
    public void bind(boolean editMode, boolean[] checkedStates, BottomMenu model, int position) {
        this.menu = model;
        this.view.setOnClickListener(this);
        this.icon.setImageResource(model.resId);
        this.label.setText(model.text);
        this.label.setEnabled(editMode);
        if (editMode) {
            this.icon.setColorFilter(icon.getResources().getColor(R.color._d3d3d3));
        } else {
            this.icon.setColorFilter(icon.getResources().getColor(R.color._888888));
        }
        if (checkedStates != null) {
            if (position == 1 && checkedStates[2]) {
                // After the swap, a click reports toggledState's actionType instead of the base model's.
                this.menu = model.toggledState;
                this.label.setText(model.toggledState.text);
                this.icon.setImageResource(model.toggledState.resId);
            }
            if (position == 2 && checkedStates[1]) {
                this.menu = model.toggledState;
                this.label.setText(model.toggledState.text);
                this.icon.setImageResource(model.toggledState.resId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The click listener is attached only in bind, so menu is set by the time this runs.
            listener.onActionClick(menu.actionType, v, menu);
        }
    }
}
