/*
 * Static helpers for the bookshelf screen: they build the bottom menu list, fit a grid to the
 * shelf RecyclerView and open the shelf dialogs. Each show method creates a fresh dialog, hands it
 * the caller's listener or bound data, and shows it. The only chained path is the visibility
 * select dialog: its item clicks go to handleMenuSelection, which dismisses it and then opens the
 * private read dialog or reports the choice.
 */
package bookshelf11;

import android.content.Context;
import android.view.View;

import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.bookshelf.ui.window.AddBookRemindDialog;
import com.selmero.reader.bookshelf.ui.window.BookGroupDialog;
import com.selmero.reader.bookshelf.ui.window.DeletaBookDialog;
import com.selmero.reader.bookshelf.ui.window.PrivateReadDialog;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.ui.dialog.VisibleSelectDialog;
import com.selmero.reader.ui.recycler.GradMarginItemDecoration;
import com.selmero.reader.ui.widget.LinearLayoutManager;
import com.selmero.reader.ui.widget.SuperRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架对话框工具类：集中管理弹窗展示、Dialog与RecyclerView布局初始化
 */
public class BookshelfDialogs {

    /** 书架底部菜单项构建 */
    public static List<BottomMenu> createBottomMenus() {
        // Builds four entries in this order: status 1004, pin 1002 with unpin 1013 attached
        // through addState, group 1003 and remove 1001. The list is new on each call.
        List<BottomMenu> menuList = new ArrayList<>();
        menuList.add(new BottomMenu("设置书籍状态", 1004, 2064121959));
        menuList.add(new BottomMenu("置顶", 1002, 2064121935)
                .addState(new BottomMenu("取消置顶", 1013, 2064121936)));
        menuList.add(new BottomMenu("分组", 1003, 2064121932));
        menuList.add(new BottomMenu("移除", 1001, 2064121943));
        return menuList;
    }

    /** 书籍状态选择处理：选中第3项时打开隐私设置对话框，否则直接回调 */
    private static void handleMenuSelection(Context context, OnActionClickListener listener, View view, int position, BaseDialog dialog) {
        // The dialog is dismissed before anything else runs. Position 3 then opens the private
        // read dialog, passing 1004 as its size argument. Any other position goes straight to the
        // listener as action 1004, with a null view and the position as data. The listener is not
        // null-checked here.
        dialog.dismiss();
        if (position == 3) {
            showPrivateReadDialog(context, 1004, listener);
        } else {
            listener.onActionClick(1004, null, position);
        }
    }

    /** 书架网格布局初始化：计算列数、间距后应用RecyclerView的LayoutManager与ItemDecoration */
    public static void setupGridLayout(View mainView, SuperRecycleView superRecycleView) {
        // mainView must already be laid out, because getWidth() returns 0 before layout.
        int filletItemWidth = mainView.getResources().getDimensionPixelSize(2063794193);
        int recyclerWidth = mainView.getWidth();
        int recyclerViewPadding = mainView.getResources().getDimensionPixelSize(2063794230);
        recyclerWidth = recyclerWidth - recyclerViewPadding * 2;
        // Example: a width of 1080 minus 2×30 padding gives 1020. With 300-wide items that is 3
        // columns, and the margin is (1020−900)/(3−1) = 60. Integer division drops the leftover.
        // At least two items must fit, since gradColumn−1 is the divisor.
        int gradColumn = (int) (recyclerWidth / filletItemWidth);
        int gradMargin = (int) ((recyclerWidth - gradColumn * filletItemWidth) / (gradColumn - 1));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mainView.getContext(), gradColumn);
        superRecycleView.setLayoutManager(layoutManager);
        // Each call adds another decoration; it does not replace an earlier one.
        superRecycleView.addItemDecoration(new GradMarginItemDecoration(gradColumn, gradMargin));
    }

    /** 增加书籍提醒对话框 */
    public static void showAddBookRemindDialog(Context context, OnActionClickListener listener) {
        AddBookRemindDialog dialog = new AddBookRemindDialog(context);
        dialog.setActionListener(listener);
        dialog.show();
    }

    /** 书籍分组选择对话框 */
    public static void showBookGroupDialog(Context context, boolean showGroup, List<ShelfGroup> groups, OnActionClickListener listener) {
        BookGroupDialog groupDialog = new BookGroupDialog(context);
        groupDialog.bind(showGroup, groups, listener);
        groupDialog.show();
    }

    /** 书籍删除确认对话框 */
    public static void showDeleteBookDialog(Context context, int size, OnActionClickListener listener) {
        DeletaBookDialog dialog = new DeletaBookDialog(context);
        dialog.bind(size, listener);
        dialog.show();
    }

    /**
     * 设置书籍隐私的弹窗
     */
    public static void showPrivateReadDialog(Context context, int size, OnActionClickListener listener) {
        PrivateReadDialog dialog = new PrivateReadDialog(context);
        dialog.bind(size, listener);
        dialog.show();
    }

    /** 书籍状态选择对话框 */
    public static void showVisibleSelectDialog(Context context, int menuItemIndex, OnActionClickListener listener) {
        VisibleSelectDialog dialog = new VisibleSelectDialog(context, menuItemIndex);
        dialog.setTitle("设置书籍状态");
        dialog.showPublic();
        // The lambda casts the dialog it receives to BaseDialog so handleMenuSelection can dismiss
        // it. It also captures the context and listener from this call.
        dialog.setItemClickListener((view, position, dialog2) -> handleMenuSelection(context, listener, view, position, (BaseDialog) dialog2));
        // The title, public option and click listener are all set before show(), so the dialog is
        // complete when it appears.
        dialog.show();
    }


}
