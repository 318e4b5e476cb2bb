/*
 * Shows one shelf folder's books in a grid and switches between a normal mode and an edit mode,
 * where a bottom action menu slides in. Public methods update the mode, single rows, the menu's
 * enabled state, the footer and the refresh spinner. Item taps, the manage and select-all texts
 * and menu actions are forwarded to the presenter. List content is read from the shared
 * ShelfDataHandler instance. The bottom menu is built on its first show and afterwards only hidden
 * and shown again, and the animating field keeps a second hide from starting during a hide.
 */
package com.selmero.reader.bookshelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.listener.ItemClickListener;
import com.selmero.reader.bookshelf.adapter.FolderShelfAdapter;
import com.selmero.reader.bookshelf.event.ShelfDataHandler;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.bookshelf.presenter.BookFolderPresenter;
import com.selmero.reader.bookshelf.menu.DefaultSize;
import com.selmero.reader.bookshelf.ui.view.BottomMenuLayout;
import com.selmero.reader.bookshelf.ui.view.GridRecyclerView;
import com.selmero.reader.bookshelf.ui.view.ShelfRecyclerFooterView;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.ui.widget.SwipeRefreshLayout;
import com.selmero.reader.util.AnimationUtil;
import com.selmero.reader.util.Util;

import java.util.List;

public class BookFolderFragment extends BaseFragment<BookFolderPresenter> implements View.OnClickListener ,  OnActionClickListener, ItemClickListener<IShelItem> {
    private ViewGroup rootView;
    private TitleBar titleBar;
    private LinearLayout toolbarContainer;
    private SwipeRefreshLayout refreshLayout;
    private GridRecyclerView recyclerView;
    private FolderShelfAdapter adapter;
    private BottomMenuLayout bottomMenu;
    /**
     * True only while the hide animation runs. The show animation has no listener, so it never
     * sets this flag, and hideBottomMenu does nothing while the flag is true.
     */
    private boolean animating = false;
    private TextView selectAllText;
    private TextView editActionText;
    private TextView groupText;
    private TextView deleteText;
    private TextView manageText;
    private TextView footerText;

    public BookFolderFragment(){
        super();
        setPresenter(new BookFolderPresenter(this));
    }

    private void hideBottomMenu(){
        if(null == bottomMenu || !bottomMenu.isShown()){
            return;
        }
        if(animating){
            return;
        }
        // The last coordinate pair runs from 0 to 1 relative to the menu itself, the reverse of
        // the 1 to 0 used in showBottomMenu, so the menu leaves the way it came in.
        AnimationUtil.translateView(bottomMenu, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, DefaultSize.size, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        // The visibility change is posted to the global handler, so it runs after
                        // this animation callback returns. INVISIBLE is the exact value
                        // showBottomMenu checks for when it reopens the menu.
                        PluginRely.getGlobalHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                bottomMenu.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
    }

    private void bindClickListeners() {
        manageText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
    }

    private void initAdapter() {
        // footerText is looked up from this footer, so updateFooterText works only after
        // onCreateView has called initAdapter.
        ShelfRecyclerFooterView footerView = new ShelfRecyclerFooterView(getActivity());
        recyclerView.addFooterView(footerView);
        footerText = footerView.findViewById(R.id.shelf_count_text);
        adapter = new FolderShelfAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        titleBar.setNavigationIconDefault();
        titleBar.setTitle(mPresenter.getTitle());
        titleBar.setNavigationOnClickListener(view -> BookFolderFragment.this.finish());
    }

    private void showBottomMenu() {
        // On the first show the menu is created, attached at the bottom of rootView (or of the
        // window's decor view if rootView is still null), and starts disabled because flags[0] is
        // false.
        if(null == bottomMenu){
            bottomMenu = new BottomMenuLayout(getActivity());
            bottomMenu.setBottomClickListener(this);
            ViewGroup container = rootView;
            if (container == null) {
                container = (ViewGroup) getActivity().getWindow().getDecorView();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            container.addView(bottomMenu, params);
            setBottomMenuState(false, false,false);
        }else{
            // While the hide animation runs the menu is still VISIBLE; a show request made then
            // replaces that animation, so its end never hides the menu.
            if(bottomMenu.getVisibility() != View.INVISIBLE && !animating){
                return;
            }
            // The show animation below carries no listener, so the flag is reset here; this stops
            // a hide interrupted by this show from blocking later hide calls.
            animating = false;
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.refresh();
        }
        // Both branches end here with the menu sliding from 1 to 0 of its own size. Example: after
        // a finished hide the menu is INVISIBLE, so it is made VISIBLE, refreshed and slid in; if
        // it is already VISIBLE and not animating, the method returned above with no animation.
        AnimationUtil.translateView(bottomMenu, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f, DefaultSize.size, null);
    }

    public void showNormalMode() {
        Util.hideViews(selectAllText, editActionText);
        // On phones the toolbar container stays hidden in normal mode as well; only other devices
        // get it back.
        if (!PluginRely.isPhone()) {
            Util.showViews(toolbarContainer);
        }
        titleBar.getNavigationView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        manageText.setText("管理");
        hideBottomMenu();
        adapter.setEditMode(false);
        // Rebinding after the adapter's mode changes makes every cell redraw in the new mode.
        refreshList(true);
    }

    public void showEditMode() {
        Util.showViews(selectAllText, editActionText);
        Util.hideViews(toolbarContainer);
        manageText.setText("取消");
        titleBar.getNavigationView().setVisibility(View.GONE);
        titleBar.getTitleView().setVisibility(View.GONE);
        showBottomMenu();
        adapter.setEditMode(true);
        refreshList(true);
    }

    /**
     * When isReBind is false the adapter keeps the list it already holds and is only told to
     * redraw. When it is true, the adapter first gets the current list from ShelfDataHandler.
     */
    public void refreshList(boolean isReBind) {
        List<IShelItem> shelfBooks = ShelfDataHandler.getInstance().getShelfItems();
        if (isReBind) {
            adapter.setData(shelfBooks);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onItemChanged(int pos) {
        recyclerView.getAdapter().notifyItemChanged(pos);
    }

    public void onItemInserted(int position) {
        // The adapter gets the new list before the insert notice, so its item count already
        // includes the row at position. onItemRemoved follows the same order.
        adapter.setData(ShelfDataHandler.getInstance().getShelfItems());
        recyclerView.getAdapter().notifyItemInserted(position);
    }

    public void onItemRemoved(int position) {
        adapter.setData(ShelfDataHandler.getInstance().getShelfItems());
        recyclerView.getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(View view, int position, IShelItem item) {
        // The position is stored on the item before the presenter sees it, because the presenter
        // is given only the item.
        item.setIndex(position);
        mPresenter.openItem(item);
    }

    @Override
    public void onActionClick(int actionId, View view, Object data) {
        // Ids 1020 and 1007 carry a ShelfGroup in data and are cast to it. Any id not listed here
        // is ignored.
        switch (actionId) {
            case BottomMenu.ACTION_REMOVE:
                mPresenter.removeSelected();
                break;
            case BottomMenu.ACTION_STICK_TOP:
                mPresenter.setTop(true);
                break;
            case BottomMenu.ACTION_PRIVACY_CLEAR_READ:
                mPresenter.setPrivate(false);
                break;
            case BottomMenu.ACTION_STICK_CLEAR_TOP:
                mPresenter.setTop(false);
                break;
            case 1020:
                mPresenter.moveOutOfGroup((ShelfGroup) data);
                break;
            case BottomMenu.ACTION_GROUP_BY:
                mPresenter.showGroupDialog();
                break;
            case 1007:
                mPresenter.onGroupSelected((ShelfGroup) data);
                break;
            case BottomMenu.ACTION_ADD_BK_LIST:
                mPresenter.onSelect();
                break;
            case BottomMenu.ACTION_SHARE:
                mPresenter.showShareToast();
                break;
            case BottomMenu.ACTION_PRIVACY_READ:
                mPresenter.setPrivate(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == manageText) {
            // Passes no item, unlike onItemSelect, which sends the tapped item to the same
            // presenter method.
            mPresenter.toggleEditMode(null);
        } else if(view == selectAllText){
            mPresenter.selectAll(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once and then reused, so a later onCreateView returns the
        // same views with their listeners and adapter still attached.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_book_folder, null);
            // In immersive mode the top padding equals the status bar height, so the title bar
            // sits below the status bar.
            rootView.setPadding(0, getIsImmersive() ? Util.getStatusBarHeight() : 0, 0, 0);
            titleBar = rootView.findViewById(R.id.title_layout);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            recyclerView = rootView.findViewById(R.id.folder_recycler_view);
            selectAllText = rootView.findViewById(R.id.shelf_select_text);
            editActionText = rootView.findViewById(R.id.shelf_edit_action_text);
            groupText = rootView.findViewById(R.id.shelf_group_text);
            deleteText = rootView.findViewById(R.id.shelf_delete_text);
            manageText = rootView.findViewById(R.id.shelf_manage_text);
            toolbarContainer = rootView.findViewById(R.id.shelf_toolbar_container);
            TextView create = rootView.findViewById(R.id.shelf_create_text);
            // The group and delete texts start hidden, and no method of this class shows them
            // again.
            Util.hideViews(groupText, deleteText);
            initTitleBar();
            initAdapter();
            bindClickListeners();
        }
        return rootView;
    }

    @Override
    public void onItemSelect(View view, int position, IShelItem item) {
        item.setIndex(position);
        mPresenter.toggleEditMode(item);
    }

    /**
     * flags must hold at least one value. flags[0] enables the whole menu and the full array goes
     * to setCheckedStates. Before the menu exists this does nothing.
     */
    public void setBottomMenuState(boolean... flags) {
        if(null == bottomMenu){
            return ;
        }
        bottomMenu.setEnabled(flags[0]);
        bottomMenu.setCheckedStates(flags);
    }

    public void updateFooterText(long[] bookCounts) {
        footerText.setText(mPresenter.getFooterText(bookCounts));
    }

    public void setRefreshState(boolean state){
        // Enabling happens before the spinner starts, and disabling happens after it stops, so the
        // layout is enabled whenever refreshing is on. When state is false, the pull gesture stays
        // off.
        if(state){
            refreshLayout.setEnabled(state);
        }
        refreshLayout.setRefreshing(state);
        if(!state){
            refreshLayout.setEnabled(state);
        }
    }
}
