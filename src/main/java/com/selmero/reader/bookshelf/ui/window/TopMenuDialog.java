/*
 * Builds the bookshelf's 150dp-wide top popup menu with local-import and reading-progress entries,
 * anchored by end-top gravity. Clicks on those two entries are forwarded to the supplied listener
 * as action codes 1010 and 1011. The vertical offset depends on the host: the iReader host uses
 * dp_44 alone, while any other host also adds the status-bar height.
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

public class TopMenuDialog extends BaseDialog implements View.OnClickListener {
    public final OnActionClickListener actionListener;

    public TopMenuDialog(final Context context, OnActionClickListener actionListener) {
        super(context);
        this.actionListener = actionListener;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shelf_top_menu, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        //自定义背景上小箭头位置
        int hornWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_6);
        // Unlike the group menu, the height argument is negated here, and the sign is passed
        // straight through to setHornPosition.
        int hornHeight = - context.getResources().getDimensionPixelSize(R.dimen.dp_14);
        HornBg hornBg = view.findViewById(R.id.horn_bg_view);
        hornBg.setHornPosition(hornWidth, hornHeight);
        view.findViewById(R.id.shelf_top_menu_local_layout).setOnClickListener(this);
        view.findViewById(R.id.shelf_top_menu_progress_layout).setOnClickListener(this);


    }

    @Override
    public final int getOffsetX() {
        // A small dp_8 horizontal offset, paired with END | TOP gravity rather than the START
        // gravity of the group menu.
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
    }

    @Override
    public final int getDialogWidth() {
        return Util.dipToPixel(PluginRely.getAppContext(), 150);
    }

    @Override
    public final int getDialogGravity() {
        return Gravity.END | Gravity.TOP;
    }

    @Override
    public final int getOffsetY() {
        int top = 0;
        //非 iReader 宿主需额外加上状态栏高度
        if (PluginRely.isIReader()) {
            top = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_44);
        } else {
            top = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_44);
            // Example: if dp_44 resolves to 132 px and the status bar is 72 px, a non-iReader host
            // gets top = 204, while the iReader host gets 132.
            top += Util.getStatusBarHeight();
        }

        return top;
    }

    @Override
    public final void onClick(View v) {
        // Local import sends action 1010, reading progress 1011; the dialog stays open.
        if (R.id.shelf_top_menu_local_layout == v.getId()) {
            // Each branch checks the listener separately, so a null listener makes both entries do
            // nothing.
            if (actionListener != null)
                // 本地导入
                actionListener.onActionClick(1010, v, null);
        } else if (R.id.shelf_top_menu_progress_layout == v.getId()) {
            if (actionListener != null)
                actionListener.onActionClick(1011, v, null);
        }

    }
}
