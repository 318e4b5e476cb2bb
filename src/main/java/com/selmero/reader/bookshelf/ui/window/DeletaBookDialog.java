/*
 * Shows a centered confirmation dialog asking whether to remove the currently selected shelf items
 * from the bookshelf. The caller calls setDeleteTarget before showing it, which stores the action
 * id and listener and builds the message from the selection held by ShelfDataHandler. Cancel only
 * dismisses; confirm dismisses and then passes the stored action id back to the listener.
 */
package com.selmero.reader.bookshelf.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.event.ShelfDataHandler;

import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;

import java.util.List;

public class DeletaBookDialog extends BaseDialog implements OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private TextView cancelButton;
	private TextView confirmButton;

	private Context context;
	/**
	 * Both set only by setDeleteTarget; until then confirm dismisses without notifying anyone.
	 */
	private OnActionClickListener listener;
	private int actionId;

	public DeletaBookDialog(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_book, null);

		setContentView(view);
		// Outside touches do not close it, so the buttons are the intended way out.
		setCanceledOnTouchOutside(false);

		titleView = view.findViewById(R.id.delete_dialog_title);
		messageView = view.findViewById(R.id.delete_dialog_message);
		cancelButton = view.findViewById(R.id.delete_dialog_cancel);
		confirmButton = view.findViewById(R.id.delete_dialog_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * The message is built from the current selection, not from actionId, which is only handed
	 * back to the listener on confirm.
	 */
	public void setDeleteTarget(int actionId, OnActionClickListener listener) {
		this.actionId = actionId;
		this.listener = listener;

		String message;
		// Read from the shared handler at call time, so the selection must already be final when
		// this runs.
		List<IShelItem> books = ShelfDataHandler.getInstance().getSelectedItems();
		int size = books.size();
		IShelItem item = books.get(0);
		// One selected item is named by book or group title; two or more get a generic message.
		if (size == 1) {
			if (item instanceof ShelfBook) {
				message = "是否将《" + ((ShelfBook) item).getBookName() + "》移出书架？";
			} else {
				message = "是否将《" + ((ShelfGroup) item).getName() + "》移出书架？";
			}
		} else {
			message = "是否移除选中内容？";
		}

		titleView.setText("移出书架");
		messageView.setText(message);

		confirmButton.setText("移出");
		confirmButton.setTextColor(PluginRely.getHighlightColor());
	}

	@Override
	protected int getDialogGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected int getDialogWidth() {
		// 300 dp converted to pixels for the screen density.
		return Util.dipToPixel(getContext(), 300);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			dismiss();
		} else if (v == confirmButton) {
			// The dialog closes before the listener runs, and the listener receives null as its
			// third argument.
			dismiss();
			if (listener != null)
				listener.onActionClick(actionId, v, null);
		}
	}
}
