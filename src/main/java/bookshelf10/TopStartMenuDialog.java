/*
 * Shows a 150dp-wide menu dialog pinned to the top-start corner, with a login row and a
 * change-theme row. initView runs from the constructor: it inflates the layout, allows closing on
 * an outside touch, sets the HornBg size and registers this dialog as the click listener of the
 * rows and the mask. onClick turns row taps into action codes for the listener passed at
 * construction.
 */
package bookshelf10;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.ui.view.HornBg;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.util.Util;

public class TopStartMenuDialog extends BaseDialog implements View.OnClickListener {

    private final OnActionClickListener listener;

    public TopStartMenuDialog(Context context,OnActionClickListener listener){
        super(context);
        this.listener = listener;
        initView(context);

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(2063990798,null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        View maskView  = view.findViewById(R.id.mask_view);
        maskView.setOnClickListener(this);

        HornBg hornBg = view.findViewById(R.id.hbg);
        int hornWidth = context.getResources().getDimensionPixelSize(2063794269);
        int hornHeight = context.getResources().getDimensionPixelSize(2063794236);
        // Unlike TopEndMenuDialog, the horn height goes to setHorn unnegated, and it comes from a
        // different dimension resource.
        hornBg.setHorn(hornWidth,hornHeight);


        final LinearLayout logInLyt = view.findViewById(R.id.bks_tsm_login);
        final LinearLayout changeLyt = view.findViewById(R.id.bks_tsm_change_theme);

        logInLyt.setOnClickListener(this);
        changeLyt.setOnClickListener(this);
    }




    @Override
    protected int getDialogGravity() {
        return Gravity.START|Gravity.TOP;
    }

    @Override
    protected int getDialogWidth() {
        return Util.dipToPixel(PluginRely.getAppContext(),150);
    }

    @Override
    protected int getOffsetX() {
        return getContext().getResources().getDimensionPixelOffset(2063794297);
    }

    @Override
    protected int getOffsetY() {
        // No status bar height is added here, whatever PluginRely reports.
        return getContext().getResources().getDimensionPixelOffset(2063794286);
    }

    @Override
    public void onClick(View v) {
        // With a null listener every click is dropped before any id is checked.
        if (listener == null)
            return;
        // The login row maps to 2010 and the theme row to 2011. Any other id, the mask included,
        // matches neither branch and makes no call.
        if (v.getId() == R.id.bks_tsm_login){
            listener.onActionClick(2010,v,null);
        }else if (v.getId() == R.id.bks_tsm_change_theme){
            listener.onActionClick(2011,v,null);
        }
    }

}
