/*
 * Static helpers for the bookshelf's bottom action menu and its dialogs. getMenus builds the
 * action entries. The two show methods each create a dialog, hand it the listener (and, for
 * groups, the move-out flag and group list) and show it at once.
 */
package com.selmero.reader.bookshelf.menu;

import android.content.Context;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.bookshelf.ui.window.AddBookRemindDialog;
import com.selmero.reader.bookshelf.ui.window.BookGroupDialog;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.bean.ShelfGroup;

import java.util.ArrayList;
import java.util.List;

public class BookshelfMenuDialogs {

    // Each entry: label, action id, icon resource; addState holds the toggled variant
    public static List<BottomMenu> getMenus() {
        // A new list is built on each call, so a caller can change it without affecting other
        // callers.
        List<BottomMenu> actions = new ArrayList<BottomMenu>();
        actions.add(new BottomMenu("移除",BottomMenu.ACTION_REMOVE,R.drawable.icon_bottom_menu_remove));
        // Remove and group-by have a single state. Stick-top and private-read each carry a second
        // entry whose ids, ACTION_STICK_CLEAR_TOP and ACTION_PRIVACY_CLEAR_READ, are handled in
        // the folder screen's onActionClick.
        actions.add(new BottomMenu("置顶",BottomMenu.ACTION_STICK_TOP,R.drawable.icon_bottom_menu_stick_top).addState(new BottomMenu("取消置顶",BottomMenu.ACTION_STICK_CLEAR_TOP,R.drawable.icon_bottom_menu_stick_top)));
        actions.add(new BottomMenu("私密阅读", BottomMenu.ACTION_PRIVACY_READ, R.drawable.icon_bottom_menu_private_read).addState(new BottomMenu("取消私密", BottomMenu.ACTION_PRIVACY_CLEAR_READ, R.drawable.icon_bottom_menu_private_read)));
        actions.add(new BottomMenu("分组到", BottomMenu.ACTION_GROUP_BY ,R.drawable.icon_bottom_menu_group_to));
        return actions;
    }

    public static void showMoreMenu(Context context, OnActionClickListener listener) {
        AddBookRemindDialog dialog = new AddBookRemindDialog(context);
        dialog.setActionListener(listener);
        dialog.show();
    }

    public static void showGroupMenu(Context context, boolean needMoveOut, List<ShelfGroup> groupList, OnActionClickListener listener) {
        BookGroupDialog dialog = new BookGroupDialog(context);
        // The move-out flag and group list go to the dialog as given, together with the listener.
        dialog.setGroupData(needMoveOut, groupList, listener);
        dialog.show();
    }

}
