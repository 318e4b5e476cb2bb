/*
 * Shows the bookshelf grid, switches between browse and edit modes, and passes user actions to a
 * BookshelfPresenter created in the constructor. The presenter calls back into the public methods
 * to show items or the empty page, enter or leave edit mode, set bottom-menu states, update the
 * footer and notify single-item changes. The view tree is inflated once and cached in
 * contentLayout. Edit mode adds a bottom action menu on first use, to the activity's root view
 * when onAttach got one. The menu slides in and out, and isMenuAnimating is shared between the
 * show and hide paths. List contents are always reread from the ShelfDataHandler singleton.
 */
package com.selmero.reader.bookshelf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.listener.ItemClickListener;
import com.selmero.reader.bookshelf.adapter.ShelfAdapter;
import com.selmero.reader.bookshelf.event.ShelfDataHandler;
import com.selmero.reader.bookshelf.menu.DefaultSize;
import com.selmero.reader.bookshelf.model.BottomMenu;
import com.selmero.reader.bookshelf.presenter.BookshelfPresenter;
import com.selmero.reader.bookshelf.ui.view.BottomMenuLayout;
import com.selmero.reader.bookshelf.ui.view.GridRecyclerView;
import com.selmero.reader.bookshelf.ui.view.ShelfRecyclerFooterView;
import com.selmero.reader.bookshelf.ui.window.ShelfPopupWindow;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.callback.OnGetRootViewCallback;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.SwipeRefreshLayout;
import com.selmero.reader.util.AnimationUtil;
import com.selmero.reader.util.Util;

import java.util.List;

/**
 * 书架页面
 */
public class BookshelfFragment extends BaseFragment<BookshelfPresenter>
        implements View.OnClickListener, OnActionClickListener, ItemClickListener<IShelItem> {

    private GridRecyclerView shelfRecycler;

    private ShelfAdapter shelfAdapter;
    private TextView footerText;
    private EmptyViewGroup emptyView;

    private TextView newGroupButton;
    private TextView importButton;
    private TextView moveButton;
    private TextView deleteButton;
    private TextView manageButton;
    private TextView sortButton;
    private ImageView moreButton;
    private TextView cancelButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private ShelfPopupWindow popupWindow;
    private RelativeLayout menuLayout;

    private RelativeLayout contentLayout;
    /**
     * Set in onAttach only when the activity implements OnGetRootViewCallback; when null,
     * showBottomMenu attaches the menu to contentLayout instead.
     */
    private ViewGroup rootView;
    /**
     * Set when the hide animation starts and cleared when it ends or a show replaces it, so a
     * second hide request cannot start another slide while one is running.
     */
    private boolean isMenuAnimating = false;
    /**
     * Created on the first showBottomMenu call and kept after that; hiding only makes it INVISIBLE
     * and never removes it from its parent.
     */
    private BottomMenuLayout bottomMenu;

    public BookshelfFragment() {
        super();
        // The presenter is set in the constructor, so mPresenter is available to every lifecycle
        // and click callback below.
        setPresenter(new BookshelfPresenter(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnGetRootViewCallback) {
            rootView = ((OnGetRootViewCallback) activity).getRootView();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == importButton
                || view == newGroupButton
                || view == sortButton
                || view == deleteButton
                || view == moveButton) {
            // these buttons have no action here
        } else if (view == manageButton) {
            // Passing null toggles edit mode without naming an item, unlike onItemSelect, which
            // passes the selected item.
            mPresenter.toggleEditMode(null);
        } else if (view == moreButton) {
            // The popup is created on the first tap and reused; cases 1010 and 1011 of
            // onActionClick dismiss this same instance, so they need it to exist.
            if (popupWindow == null) {
                popupWindow = new ShelfPopupWindow();
            }
            popupWindow.show(moreButton, this);
        } else if (view == menuLayout) {
            mPresenter.openSearch();
        } else if (view == cancelButton) {
            mPresenter.selectAll(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view. When the view is created again after onDestroyView,
        // the cached contentLayout is returned and none of the setup below runs again.
        if (contentLayout == null) {
            contentLayout = (RelativeLayout) inflater.inflate(R.layout.remove_shelf_main_layout, null, false);
            View headerView = contentLayout.findViewById(R.id.shelf_top_header);
            // Makes the top header exactly as tall as the status bar.
            headerView.getLayoutParams().height = Util.getStatusBarHeight();

            refreshLayout = contentLayout.findViewById(R.id.remove_shelf_refresh_layout);
            shelfRecycler = contentLayout.findViewById(R.id.remove_shelf_recycler);
            emptyView = contentLayout.findViewById(R.id.remove_shelf_empty_page);
            moreButton = contentLayout.findViewById(R.id.remove_shelf_more_svg);
            cancelButton = contentLayout.findViewById(R.id.remove_shelf_cancel_text);
            titleView = contentLayout.findViewById(R.id.remove_shelf_title);
            contentLayout.findViewById(R.id.remove_shelf_begin_read_now);
            deleteButton = contentLayout.findViewById(R.id.remove_shelf_edit_delete);
            moveButton = contentLayout.findViewById(R.id.remove_shelf_edit_move);
            manageButton = contentLayout.findViewById(R.id.remove_shelf_edit_manage);
            importButton = contentLayout.findViewById(R.id.remove_shelf_desc_import);
            newGroupButton = contentLayout.findViewById(R.id.remove_shelf_desc_newgroup);
            sortButton = contentLayout.findViewById(R.id.remove_shelf_desc_sort);
            menuLayout = contentLayout.findViewById(R.id.remove_shelf_main_header);

            // The empty page stays hidden until showEmptyView reports it.
            emptyView.setVisibility(View.GONE);
            // These calls come after all the lookups above, because they use shelfRecycler,
            // deleteButton and every click target.
            setupShelfList();
            updateDeleteColor();
            bindClickListeners();
        }
        return contentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shelfAdapter is only created in onCreateView, so a page whose view was never created has
        // none.
        if (shelfAdapter != null) {
            // Puts the adapter back into browse mode when the page is destroyed.
            shelfAdapter.setEditMode(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shelfAdapter.setEditMode(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the presenter unchanged.
        mPresenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    private void setupShelfList() {
        View footerView = new ShelfRecyclerFooterView(getActivity());
        // The footer is added before the adapter is set, so it is in place when the list first
        // binds.
        shelfRecycler.addFooterView(footerView);
        // This text view receives the text set by updateFooterText.
        footerText = footerView.findViewById(R.id.shelf_count_text);
        // Passing this routes item taps and selections to onItemClick and onItemSelect.
        shelfAdapter = new ShelfAdapter(getActivity(), this);
        shelfRecycler.setAdapter(shelfAdapter);
    }

    public void updateDeleteColor() {
        // Public, so it can be called again after creation to reapply the current highlight
        // colour.
        deleteButton.setTextColor(PluginRely.getHighlightColor());
    }

    private void bindClickListeners() {
        moreButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        newGroupButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void hideBottomMenu() {
        // Nothing to hide if the menu was never created or is not on screen; isShown is also false
        // while any ancestor is hidden.
        if (bottomMenu == null || !bottomMenu.isShown()) {
            return;
        }
        // Checked states are cleared even when a hide is already sliding, which then returns
        // without starting a second animation.
        bottomMenu.setCheckedStates(null);
        if (isMenuAnimating) {
            return;
        }
        // The Y offsets go from 0 to 1 of the menu's own height, so it slides down out of view
        // from where it stands.
        AnimationUtil.translateView(bottomMenu, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, DefaultSize.size,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isMenuAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isMenuAnimating = false;
                        // The INVISIBLE change is posted to the global handler, so it runs after
                        // onAnimationEnd returns rather than inside the animation callback.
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

    @Override
    public void onItemSelect(View view, int position, IShelItem item) {
        // The adapter position is stored on the item before it goes to the presenter, so the
        // presenter receives the index along with the item.
        item.setIndex(position);
        mPresenter.toggleEditMode(item);
    }

    @Override
    public void onItemClick(View view, int position, IShelItem item) {
        item.setIndex(position);
        mPresenter.openItem(item);
    }

    @Override
    public void onActionClick(int clickType, View view, Object arg) {
        // Codes that match no case are ignored. Cases 1007, 1010 and 1011 use literal codes rather
        // than BottomMenu constants.
        switch (clickType) {
            case BottomMenu.ACTION_REMOVE:
                mPresenter.removeSelected();
                break;
            case BottomMenu.ACTION_STICK_TOP:
                mPresenter.setTop(true);
                break;
            case BottomMenu.ACTION_GROUP_BY:
                mPresenter.showGroupDialog();
                break;
            case BottomMenu.ACTION_PRIVACY_READ:
                mPresenter.setPrivate(true);
                break;
            case BottomMenu.ACTION_ADD_BK_LIST:
                mPresenter.onPageHidden();
                break;
            case BottomMenu.ACTION_SHARE:
                mPresenter.showShareToast();
                break;
            case 1007:
                // This code needs arg to be a ShelfGroup; any other non-null type throws
                // ClassCastException.
                mPresenter.sendGroupEdit((ShelfGroup) arg);
                break;
            case 1010:
                // The popup is closed before the presenter acts.
                popupWindow.dismiss();
                mPresenter.onImportClick();
                break;
            case 1011:
                popupWindow.dismiss();
                mPresenter.showProgressToast();
                break;
            case BottomMenu.ACTION_PRIVACY_CLEAR_READ:
                mPresenter.setPrivate(false);
                break;
            case BottomMenu.ACTION_STICK_CLEAR_TOP:
                mPresenter.setTop(false);
                break;
        }
    }

    public void showEmptyView() {
        Util.hideViews(shelfRecycler, manageButton);
        // Both the list and the manage button are hidden, so edit mode cannot be entered from an
        // empty shelf.
        emptyView.handleEmptyView(-2, "暂无数据，到书城选些书吧~");
    }

    public void showShelfItems(List<IShelItem> items) {
        // Reverses showEmptyView: the list and manage button come back and the empty page is reset
        // before the new items are set.
        Util.showViews(shelfRecycler, manageButton);
        emptyView.handleEmptyView(0, null);
        shelfAdapter.setItems(items);
    }

    /**
     * At least one value is required: an empty call throws ArrayIndexOutOfBoundsException. The
     * first value enables the whole menu, and the full array goes to setCheckedStates.
     */
    public void setBottomMenuState(boolean... enables) {
        if (bottomMenu == null) {
            return;
        }
        bottomMenu.setEnabled(enables[0]);
        bottomMenu.setCheckedStates(enables);
    }

    public void updateFooterText(long[] bookCounts) {
        // The presenter turns the count array into the footer text.
        footerText.setText(mPresenter.describeBookCounts(bookCounts));
    }

    private void showBottomMenu() {
        // There are three cases. The first call creates and attaches the menu. An INVISIBLE menu,
        // or one still sliding out, is shown again and refreshed. A menu that is already visible
        // returns without animating.
        ViewGroup.MarginLayoutParams layoutParams;
        if (bottomMenu == null) {
            bottomMenu = new BottomMenuLayout(getActivity());
            // Taps on the menu's actions arrive in onActionClick.
            bottomMenu.setBottomClickListener(this);
            ViewGroup container = rootView;
            if (rootView != null) {
                // The menu spans the full width at the bottom of the root.
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            } else {
                container = contentLayout;
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            // Reached only when there is no root view and contentLayout has not been inflated yet;
            // the activity's decor view is used then.
            if (container == null) {
                container = (ViewGroup) getActivity().getWindow().getDecorView();
            }
            container.addView(bottomMenu, layoutParams);
            // A new menu starts disabled, with three unchecked states.
            setBottomMenuState(false, false, false);
        } else if (bottomMenu.getVisibility() == View.INVISIBLE || isMenuAnimating) {
            // A hide still sliding is replaced by this slide, so its end never hides the menu.
            isMenuAnimating = false;
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.refresh();
        } else {
            return;
        }
        // The reverse of the hide slide: it starts one menu height below and moves up to its
        // resting place.
        AnimationUtil.translateView(bottomMenu, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, DefaultSize.size, null);
    }

    public void setRefreshingState(boolean isRefreshing) {
        // Enabling comes before setRefreshing(true) and disabling after setRefreshing(false), so
        // the layout is enabled only while a refresh is shown. For example, true enables and then
        // spins, and false stops and then disables.
        if (isRefreshing) {
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setRefreshing(isRefreshing);
        if (!isRefreshing) {
            refreshLayout.setEnabled(false);
        }
    }

    public void onItemChanged(int position) {
        shelfRecycler.getAdapter().notifyItemChanged(position);
    }

    public void onItemInserted(int position) {
        // The full list is reloaded into the adapter first, so the inserted position exists when
        // the insertion is notified.
        showShelfItems(ShelfDataHandler.getInstance().getAllItems());
        shelfRecycler.getAdapter().notifyItemInserted(position);
    }

    public void onItemRemoved(int position) {
        shelfRecycler.getAdapter().notifyItemRemoved(position);
    }

    public void enterEditMode() {
        // The cancel button and title appear, the delete button hides, and the manage button
        // changes its label.
        Util.showViews(cancelButton, titleView);
        Util.hideViews(deleteButton);
        manageButton.setText("取消");
        showBottomMenu();
        shelfAdapter.setEditMode(true);
        // Rebinding the whole list lets every row redraw in the adapter's new mode.
        refreshShelf(true);
    }

    public void exitEditMode() {
        Util.hideViews(cancelButton, titleView);
        Util.showViews(deleteButton);
        manageButton.setText("管理");
        hideBottomMenu();
        shelfAdapter.setEditMode(false);
        refreshShelf(true);
    }

    public void refreshShelf(boolean refresh) {
        List<IShelItem> items = ShelfDataHandler.getInstance().getAllItems();
        if (refresh) {
            // An empty shelf shows the empty page and returns before any notify call.
            if (items.isEmpty()) {
                showEmptyView();
                return;
            }
            showShelfItems(items);
        }
        // With refresh false the adapter keeps its item list and only redraws.
        shelfRecycler.getAdapter().notifyDataSetChanged();
    }

    public boolean canAcceptGroup(ShelfGroup shelfGroup) {
        // Always refuses, whatever group is passed.
        return false;
    }
}
