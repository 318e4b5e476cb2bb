/*
 * Centred dialog asking the user to confirm turning private reading on or off for the chosen
 * books. The constructor inflates the layout and binds both buttons; configure must then set the
 * texts, action and listener before the dialog is shown. Confirm dismisses and then reports the
 * stored action to the listener, while cancel only dismisses.
 */
package com.selmero.reader.bookshelf.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;

public class PrivateReadDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;

    //操作类型
    private int actionType;
    private OnActionClickListener actionListener;

    public PrivateReadDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.shelf_dialog_private_read, null);
        setContentView(view);
        // Outside taps do not close it, so the user must choose a button.
        setCanceledOnTouchOutside(false);
        titleView = view.findViewById(R.id.title_view);
        messageView = view.findViewById(R.id.message_view);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void configure(int actionId, OnActionClickListener listener) {
        actionType = actionId;
        actionListener = listener;


        // Any action id other than ACTION_PRIVACY_READ gets the turn-off texts.
        if (actionId == BottomMenu.ACTION_PRIVACY_READ) {
            titleView.setText("开启私密阅读");
            messageView.setText("开启后，所选书籍的阅读记录不会对外公开");
            confirmButton.setText("开启");
        } else {
            titleView.setText("关闭私密阅读");
            messageView.setText("是否关闭所选书籍的私密约阅读");
            confirmButton.setText("关闭");
        }

        confirmButton.setTextColor(PluginRely.getHighlightColor());
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogWidth() {
        // Width is 300 dp converted to pixels for the current screen density.
        return Util.dipToPixel(getContext(), 300);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == confirmButton) {
            dismiss();
            if (actionListener != null) {
                // Reports the action id stored by configure, the clicked view and the fixed value
                // 3; nothing is sent if no listener was set.
                actionListener.onActionClick(actionType, v, 3);
            }
        }
    }
}
