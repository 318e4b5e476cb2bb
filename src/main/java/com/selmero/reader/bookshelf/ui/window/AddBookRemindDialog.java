/*
 * Shows a centred prompt, 250 dp wide, that touches outside it do not close. It has cancel and
 * confirm buttons: cancel only dismisses the dialog, while confirm dismisses it and then reports
 * action code 1030 to the listener given through setActionListener, if one was set.
 */
package com.selmero.reader.bookshelf.ui.window;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;

public class AddBookRemindDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so onClick can tell the two buttons apart by comparing identity with the clicked view.
     */
    private View cancelView, confirmView;

    /**
     * Stays null until setActionListener is called; in that case confirm just closes the dialog.
     */
    private OnActionClickListener actionListener;

    public AddBookRemindDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_addbook_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        cancelView = view.findViewById(R.id.cancel);
        confirmView = view.findViewById(R.id.confirm);

        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the bottom-right corner is rounded, with a 15 dp radius converted to pixels, filled
        // with the host highlight color.
        GradientDrawable actionDrawable = new GradientDrawable();
        float radius = Util.dipToPixel3(getContext(), 15);
        actionDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
        actionDrawable.setColor(PluginRely.getHighlightColor());
        confirmView.setBackground(actionDrawable);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setActionListener(OnActionClickListener actionListener){
        this.actionListener = actionListener;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return Util.dipToPixel(getContext(), 250);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        }
        // The dialog is dismissed before the callback runs, and the listener receives the confirm
        // button as its view with no payload.
        if (v == confirmView) {
            dismiss();
            if (actionListener != null) {
                actionListener.onActionClick(1030, v, null);
            }
        }
    }
}
