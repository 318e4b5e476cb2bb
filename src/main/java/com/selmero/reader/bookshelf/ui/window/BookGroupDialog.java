/*
 * Lets the user pick a shelf group from a list and reports the choice through an action listener.
 * setGroupData stores the group list and listener and builds the adapter. When
 * PluginRely.isIReader() is true, the dialog is a centred 300 dp card: tapping an item only
 * updates the adapter's selection, and confirm acts on it. Otherwise the dialog sits at the bottom
 * at full width, and tapping an item acts at once. Either path dismisses first, then opens
 * BookNewFolderDialog for a group flagged new, or else sends code 1020 for a shelf group and 1007
 * for any other group.
 */
package com.selmero.reader.bookshelf.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.BookGroupDialogAdapter;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;

import java.util.List;

public class BookGroupDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView cancelView, confirmView;

    /**
     * Kept for building the adapter and the follow-up new-folder dialog, neither of which happens
     * in the constructor.
     */
    private Context context;


    private BookGroupDialogAdapter adapter;
    /**
     * The same list handed to the adapter, so list positions index straight into it.
     */
    private List<ShelfGroup> groups;
    private OnActionClickListener actionListener;


    public BookGroupDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        listView = view.findViewById(R.id.group_listview);
        cancelView = view.findViewById(R.id.cancel);
        confirmView = view.findViewById(R.id.confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    /**
     * 展示新建分组的对话框
     */
    private void showNewFolderDialog(ShelfGroup shelfGroup) {
        // Forwards this dialog's listener, so the folder dialog reports through the same callback.
        BookNewFolderDialog bookNewFolderDialog = new BookNewFolderDialog(context);
        bookNewFolderDialog.setFolderInfo(0, shelfGroup, actionListener);
        bookNewFolderDialog.show();
    }


    /**
     * @param isEdit           是否为编辑模式
     * @param data             数据
     * @param onActionListener 监听
     */
    public void setGroupData(boolean needMoveOut, List<ShelfGroup> data, OnActionClickListener onActionListener) {
        // Must be called before the user can click, because adapter and groups stay null until
        // here and both click handlers dereference them.
        this.groups = data;
        this.actionListener = onActionListener;
        adapter = new BookGroupDialogAdapter(context, needMoveOut, data);
        listView.setAdapter(adapter);
    }


    @Override
    protected int getDialogGravity() {
        // The mode check here matches the one in getDialogWidth and onItemClick, so placement and
        // tap behaviour change together.
        if (PluginRely.isIReader()) {
            return Gravity.CENTER;
        } else {
            return Gravity.BOTTOM;
        }
    }

    @Override
    protected int getDialogWidth() {
        if (PluginRely.isIReader()) {
            return Util.dipToPixel(getContext(), 300);
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
            return;
        }

        if (v == confirmView) {
            dismiss();
            // Depends on the adapter's current selection, which onItemClick updates in the centred
            // mode.
            ShelfGroup shelfGroup = adapter.getSelectedGroup();
            // A group flagged new leads to folder creation instead of a direct callback.
            if (shelfGroup.isNew()) {
                // 展示对话框
                showNewFolderDialog(shelfGroup);
            } else {
                if (shelfGroup.isShelf()) {
                    if (actionListener != null) {
                        actionListener.onActionClick(1020, v, shelfGroup);
                    }

                } else {
                    if (actionListener != null) {
                        actionListener.onActionClick(1007, v, shelfGroup);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the centred mode a tap only moves the selection, and the action waits for confirm.
        if (PluginRely.isIReader()) {
            ShelfGroup selectGroup = groups.get(position);
            adapter.setSelectedGroup(selectGroup);
            return;
        }
        // In the bottom mode the tap acts immediately and follows the same new/shelf/other
        // branching as confirm, passing the tapped row view.
        dismiss();
        ShelfGroup shelfGroup = groups.get(position);
        if (shelfGroup.isNew()) {
            showNewFolderDialog(shelfGroup);
        } else {
            if (shelfGroup.isShelf()) {
                if (actionListener != null) {
                    actionListener.onActionClick(1020, view, shelfGroup);
                }

            } else {
                if (actionListener != null) {
                    actionListener.onActionClick(1007, view, groups.get(position));
                }
            }

        }
    }
}
