/*
 * Builds a 150dp-wide popup menu for a bookshelf group, anchored by start-top gravity with fixed
 * dimension offsets. The edit-name and remove-group buttons are forwarded to the supplied listener
 * as action codes 2010 and 2011, each with a null payload. The arrow position on the background is
 * set once, in the constructor.
 */
package com.selmero.reader.bookshelf.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.ui.view.HornBg;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;

public class GroupTopMenuDialog extends BaseDialog implements View.OnClickListener {
    public final OnActionClickListener actionListener;

    public GroupTopMenuDialog(final Context context, OnActionClickListener actionListener) {
        super(context);
        this.actionListener = actionListener;

        // Inflated without a parent, so the layout is attached only through setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_group_top_menu, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        view.findViewById(R.id.shelf_top_menu_local_layout).setOnClickListener(this);
        //自定义背景上小箭头位置
        HornBg hornBg = view.findViewById(R.id.horn_bg_view);
        // The arrow width comes from dp_6 and its height from a positive dp_19, unlike the negated
        // height used by the shelf top menu.
        int hornWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_6);
        int hornHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_19);
        hornBg.setHornPosition(hornWidth, hornHeight);

        view.findViewById(R.id.button_edit_group_name).setOnClickListener(this);
        view.findViewById(R.id.button_remove_group).setOnClickListener(this);
    }

    @Override
    public final int getOffsetX() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.page_left_margin);
    }

    @Override
    public final int getDialogWidth() {
        return Util.dipToPixel(PluginRely.getAppContext(), 150);
    }

    @Override
    public final int getDialogGravity() {
        return Gravity.START | Gravity.TOP;
    }

    @Override
    public final int getOffsetY() {
        // A fixed dp_88 vertical offset with no status-bar adjustment, unlike the shelf top menu.
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_88);
    }

    @Override
    public final void onClick(View v) {
        // A null listener turns every click into a no-op, and ids other than the two buttons below
        // are ignored too.
        if (actionListener != null) {
            // The clicked view is passed along, and nothing here dismisses the dialog after a
            // button is handled.
            if (v.getId() == R.id.button_edit_group_name) {
                // 编辑分组名称
                actionListener.onActionClick(2010, v, null);
            } else if (v.getId() == R.id.button_remove_group) {
                // 移除分组
                actionListener.onActionClick(2011, v, null);
            }
        }

    }
}
