/*
 * Shows a 150dp-wide menu dialog pinned to the top-end corner. The constructor stores the listener
 * and then calls initView, which inflates the layout, allows closing on an outside touch, sizes
 * the HornBg and wires the mask view. The base dialog gets its gravity, width and offsets from the
 * overridden getters. Tapping the mask reports action 1010 to the listener.
 */
package bookshelf10;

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

public class TopEndMenuDialog extends BaseDialog implements View.OnClickListener {

    private final OnActionClickListener listener;

    public TopEndMenuDialog(Context context,OnActionClickListener listener){
        super(context);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(2063990805,null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        HornBg hornBg = view.findViewById(R.id.hbg);
        final int hornWidth = context.getResources().getDimensionPixelSize(2063794269);
        final int hornHeight = context.getResources().getDimensionPixelSize(2063794223);
        // The horn height is passed negated here, while TopStartMenuDialog passes the same kind of
        // value positive.
        hornBg.setHorn(hornWidth,-hornHeight);
        final View maskView  = view.findViewById(R.id.mask_view);
        maskView.setOnClickListener(this);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.END|Gravity.TOP;
    }

    @Override
    protected int getDialogWidth() {
        return Util.dipToPixel(PluginRely.getAppContext(),150);
    }

    @Override
    protected int getOffsetX() {
        return getContext().getResources().getDimensionPixelOffset(2063794283);
    }

    @Override
    protected int getOffsetY() {
        // Both branches start from the same dimension; only when isIReader() is false is the
        // status bar height added on top.
        if (PluginRely.isIReader()){
            return getContext().getResources().getDimensionPixelOffset(2063794259);
        }else {
            return getContext().getResources().getDimensionPixelOffset(2063794259)
                    + Util.getStatusBarHeight();
        }
    }


    @Override
    public void onClick(View v) {
        // The mask view is the only view registered with this handler. A tap reports 1010 with
        // null data. With a null listener the tap does nothing.
        if (v.getId() == R.id.mask_view){
            if (listener != null){
                listener.onActionClick(1010,v,null);
            }
        }
    }

}
