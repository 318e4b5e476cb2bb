package com.selmero.reader.bookshelf.menu;

import android.content.Context;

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
        List<BottomMenu> actions = new ArrayList<BottomMenu>();
        actions.add(new BottomMenu("移除",1001,2063859724));
        // BookFolderFragment maps 1002 to setTop(true) and its toggled id 1013 to setTop(false).
        actions.add(new BottomMenu("置顶",1002,2063859726).addState(new BottomMenu("取消置顶",1013,2063859726)));
        // BookFolderFragment maps 1004 to setPrivate(true) and its toggled id 1012 to
        // setPrivate(false).
        actions.add(new BottomMenu("私密阅读", 1004, 2063859723).addState(new BottomMenu("取消私密", 1012, 2063859723)));
        // 1003 does not act directly; it opens the group dialog through the presenter.
        actions.add(new BottomMenu("分组到", 1003 ,2063859722));
        return actions;
    }

    public static void showMoreMenu(Context context, OnActionClickListener listener) {
        AddBookRemindDialog dialog = new AddBookRemindDialog(context);
        dialog.setActionListener(listener);
        dialog.show();
    }

    public static void showGroupMenu(Context context, boolean isEditMode, List<ShelfGroup> groupList, OnActionClickListener listener) {
        BookGroupDialog dialog = new BookGroupDialog(context);
        dialog.setGroupData(isEditMode, groupList, listener);
        dialog.show();
    }

}
