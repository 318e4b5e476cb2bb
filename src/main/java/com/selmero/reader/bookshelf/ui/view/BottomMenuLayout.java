/*
 * Shows a bottom menu whose items come from BookshelfMenuDialogs.getMenus(), laid out in a
 * four-column CustomGridLayout through a BottomMenuAdapter. The layout registers itself as the
 * adapter's action listener, so every item click passes through onActionClick before reaching the
 * listener set with setBottomClickListener. Enabling or disabling the view switches the adapter's
 * edit mode and redraws the grid. Checked states go to the adapter and the grid is redrawn the
 * same way.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.BottomMenuAdapter;
import com.selmero.reader.bookshelf.menu.BookshelfMenuDialogs;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.callback.OnActionClickListener;

import java.util.List;

public class BottomMenuLayout extends FrameLayout implements OnActionClickListener {

    private BottomMenuAdapter adapter;
    private CustomGridLayout gridLayout;
    private OnActionClickListener clickListener;

    public BottomMenuLayout(@NonNull Context context) {
        super(context);
        initView(context,BookshelfMenuDialogs.getMenus());
    }


    private void initView(Context context,List<BottomMenu> menus) {
        inflate(context, R.layout.bottom_menu_inner_layout,this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Swallow clicks on the menu background.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        gridLayout = this.findViewById(R.id.grid);
        gridLayout.setColumnNumber(4);
        adapter = new BottomMenuAdapter(getContext(),menus);
        // Routing item clicks through this class lets onActionClick drop them while the menu is
        // disabled.
        adapter.setActionListener(this);
        gridLayout.setAdapter(adapter);
    }



    public void refresh() {
        gridLayout.refresh();
    }



    @Override
    public void onActionClick(int action, View v, Object data) {
        // A disabled menu still draws its items, but their clicks go nowhere.
        if(!isEnabled()) return;
        if(clickListener!=null) {
            clickListener.onActionClick(action, v, data);
        }
    }

    public void setBottomClickListener(OnActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCountViewEnabled(boolean enabled) {
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change, so repeated calls with the same value do not rebind every
        // grid item.
        if(this.isEnabled() !=enabled) {
            super.setEnabled(enabled);
            adapter.setEditMode(enabled);
            gridLayout.refresh();
        }
    }


    /**
     * The adapter keeps the flags, and the refresh rebinds the existing item views so the new
     * states show.
     */
    public void setCheckedStates(boolean[] value) {
        adapter.setChecked(value);
        gridLayout.refresh();
    }
}
