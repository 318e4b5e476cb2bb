/*
 * Holder for a bottom menu row; it is not a RecyclerView holder. bind sets the title from the
 * menu's resId and the subtitle from its text, and colors the title by enable and type. For type 0
 * it tags the item with a batch permission; for type 1 it switches to the menu's toggledState when
 * isAllTags[4] is set. A click sends the currently held menu's actionType and the menu itself to
 * the action listener, so after a switch the toggled state's action is reported.
 */
package bookshelf4;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.callback.OnActionClickListener;

public class BottomMenuItemHolder implements View.OnClickListener {


    public View itemView;
    private TextView titleView;
    private TextView subtitleView;


    private OnActionClickListener actionListener;
    private BottomMenu menu;

    public BottomMenuItemHolder(View itemView) {
        this.itemView = itemView;
        this.titleView = itemView.findViewById(R.id.bks_shelf_edit_item_title);
        this.subtitleView = itemView.findViewById(R.id.bks_shelf_edit_item_subtitle);
    }

    public void setActionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void bind(boolean enable, boolean[] isAllTags, BottomMenu bottomMenu, int type){
        this.menu = bottomMenu;
        //设置点击事件
        itemView.setOnClickListener(this);

        // The tag is cleared first so a reused view keeps no permission from an earlier bind. Only
        // type 0 with a flag set writes it again.
        itemView.setTag(R.id.bks_batch_menu_permission,null);

        this.titleView.setText(itemView.getResources().getString(bottomMenu.resId));
        this.subtitleView.setText(bottomMenu.text);
        //是否可以点击
        this.subtitleView.setEnabled(enable);
        //设置颜色
        if (enable){
            // Enabled rows use a separate color when type is 3. Disabled rows use one color
            // whatever the type.
            this.titleView.setTextColor(ContextCompat.getColor(titleView.getContext(),type == 3 ? 2063728684 : R.color.text_one_level_color));
        }else {
            this.titleView.setTextColor(ContextCompat.getColor(titleView.getContext(),2063728705));
        }
        //根据选中状态设置批量操作的权限标记，或切换到菜单的第二状态
        if (isAllTags != null){
            if (type == 0){
                // The first true flag among indices 1, 2 and 3 wins: {_, false, true, true} tags
                // 2. Type 0 needs at least 4 flags, type 1 at least 5.
                if (isAllTags[1]){
                    itemView.setTag(R.id.bks_batch_menu_permission,1);
                }else if (isAllTags[2]){
                    itemView.setTag(R.id.bks_batch_menu_permission,2);
                }else if (isAllTags[3]){
                    itemView.setTag(R.id.bks_batch_menu_permission, 3);
                }else {
                    itemView.setTag(R.id.bks_batch_menu_permission,null);
                }
            }
            if (type == 1){
                if (isAllTags[4]){
                    // toggledState must be non-null whenever isAllTags[4] is true for type 1.
                    this.menu = bottomMenu.toggledState;
                    this.subtitleView.setText(bottomMenu.toggledState.text);
                    this.titleView.setText(itemView.getResources().getString(bottomMenu.toggledState.resId));
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // The click listener is attached only in bind, so menu is already set when a click
        // arrives.
        if (actionListener != null){
            actionListener.onActionClick(menu.actionType,v,menu);
        }
    }
}
