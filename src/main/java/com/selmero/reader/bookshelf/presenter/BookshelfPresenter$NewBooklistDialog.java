package com.selmero.reader.bookshelf.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.ui.widget.IconView;
import com.selmero.reader.util.Util;
import com.selmero.reader.util.ViewUtil;

class BookshelfPresenter$NewBooklistDialog extends BaseDialog {
    public static final int DEFAULT_STATE = 0;

    public LinearLayout indexButton;
    public LinearLayout normalButton;
    public IconView clearButton;
    public NewBooklistListener listener;
    public FrameLayout normalBgView;
    public FrameLayout indexBgView;

    public BookshelfPresenter$NewBooklistDialog(Context context, NewBooklistListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    /**
     * This constructor leaves listener null, so a click only closes the dialog and reports
     * nothing.
     */
    public BookshelfPresenter$NewBooklistDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    @Override
    public final int getDialogWidth() {
        return Util.dipToPixel(getContext(), 300);
    }

    @Override
    public final int getDialogGravity() {
        return Gravity.CENTER;
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_book_list_dialog, null);
        setContentView(view);
        // Tapping outside does not close it, so the user has to close it through one of the three
        // buttons.
        setCanceledOnTouchOutside(false);
        clearButton = view.findViewById(R.id.bt_clear);
        normalButton = view.findViewById(R.id.bt_book_list_normal);
        normalBgView = view.findViewById(R.id.iv_bg1);
        indexButton = view.findViewById(R.id.bt_book_list_index);
        indexBgView = view.findViewById(R.id.iv_bg2);

        int corner = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        // The selected background uses the highlight color at 40% alpha and the unselected one at
        // 10%. Each background gets its own drawables, because views that share one Drawable also
        // share its state.
        Drawable normalSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.4f),corner);
        Drawable normalUnSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.1f), corner);
        Drawable normalBgDrawable = ViewUtil.frameSelectedDrawable(normalSelectDrawable, normalUnSelectDrawable);
        normalBgView.setBackground(normalBgDrawable);

        Drawable indexSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.4f),corner);
        Drawable indexUnSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.1f), corner);
        Drawable indexBgDrawable = ViewUtil.frameSelectedDrawable(indexSelectDrawable, indexUnSelectDrawable);
        indexBgView.setBackground(indexBgDrawable);

        clearButton.setOnClickListener(new BooklistClickListener());
        normalButton.setOnClickListener(new BooklistClickListener());
        indexButton.setOnClickListener(new BooklistClickListener());
    }

    private class BooklistClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_book_list_normal) {
                indexButton.setSelected(false);
                normalButton.setSelected(true);

            } else if (v.getId() == R.id.bt_book_list_index) {
                indexButton.setSelected(true);
                normalButton.setSelected(false);


            } else if (v.getId() == R.id.bt_clear) {
                // Clear resets to the normal choice, so it reports 0 (DEFAULT_STATE) rather than
                // -1.
                normalButton.setSelected(true);
                indexButton.setSelected(false);
            }

            if (listener!=null){

                // Index is checked first, so it wins if both are selected. Only these three
                // buttons have this listener, and each leaves exactly one selected, so -1 does not
                // occur here.
                int state = indexButton.isSelected() ? 1 : normalButton.isSelected() ? 0 : -1;
                listener.onConfirm(state);
            }
            // Every click closes the dialog, with or without a listener, so each showing gives one
            // choice.
            dismiss();
        }

    }

}
