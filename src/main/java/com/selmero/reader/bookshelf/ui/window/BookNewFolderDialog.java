/*
 * Shows a centered, fixed-width dialog with a text field for a bookshelf group name, used both to
 * create a group and to rename one. The constructor inflates the layout and wires both buttons;
 * setFolderInfo then stores the mode, group and listener that onClick reads. A confirm with a
 * non-empty name closes the dialog and reports either the renamed group with action 1007 (mode 0)
 * or only the typed name with action 1021 (any other mode).
 */
package com.selmero.reader.bookshelf.ui.window;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.resources.R;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;
import com.selmero.reader.util.ViewUtil;

public class BookNewFolderDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private EditText nameInput;
    private TextView cancelButton, confirmButton,titleView;

    private ShelfGroup group;
    /**
     * With 0, confirm writes the name into the passed group. Any other value leaves the group
     * untouched and forwards only the text, though only 1 also changes the title.
     */
    private int mode;
    private OnActionClickListener listener;

    public BookNewFolderDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_book_new_folder, null);
        setContentView(view);
        // Tapping outside does not close the dialog, so the buttons decide how it ends.
        setCanceledOnTouchOutside(false);
        titleView = view.findViewById(R.id.tv_title);
        nameInput = view.findViewById(R.id.edit_name);
        cancelButton = view.findViewById(R.id.tv_button_cancel);
        confirmButton = view.findViewById(R.id.tv_button_confirm);

        // Outside iReader the confirm button gets the theme gradient background
        if (!PluginRely.isIReader()){
            int radius = context.getResources().getDimensionPixelSize(R.dimen.dp_22);
            confirmButton.setBackground(ViewUtil.gradientThemeDrawable(GradientDrawable.Orientation.LEFT_RIGHT, radius));
        }

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setFolderInfo(int mode, ShelfGroup group, OnActionClickListener listener) {
        this.mode = mode;
        this.group = group;
        this.listener = listener;
        // Rename mode shows the current name as a hint, not as text, so an untouched field still
        // reads as empty and confirm refuses it.
        if (mode == 1) {
            titleView.setText("修改分组名称");
            nameInput.setHint(this.group.getName());
        }
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return Util.dipToPixel(getContext(),300);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
        } else if (view == confirmButton) {
            String name = nameInput.getText().toString();
            // Only a zero-length name is refused; a name made only of spaces passes through
            // unchanged.
            if (TextUtils.isEmpty(name)) {
                PluginRely.showToast("请输入分组名称");
                return;
            }
            // The dialog is closed before the callback runs; with no listener set, confirm only
            // closes it.
            dismiss();
            if (listener != null) {
                if (mode == 0) {
                    // Mode 0 needs a non-null group from setFolderInfo, since the name is written
                    // onto it here.
                    group.setName(name);
                    listener.onActionClick(1007, view, group);
                } else {
                    listener.onActionClick(1021, view, name);
                }
            }
        }
    }
}
