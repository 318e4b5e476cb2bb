/*
 * Turns bookshelf user actions and shelf updates into navigation, dialogs and numbered messages
 * for the shared ShelfHandler. The presenter registers itself with ShelfHandler as the fetch
 * listener in onCreate and removes itself in onDestroy, and it sends all work through
 * postEmptyMessage and postMessage. The loaded and resumed flags, changed across onResume, onPause
 * and openFolder, decide three things: whether message 31 is sent, whether toasts show, and
 * whether book updates from update are posted at once or held in pendingBooks until the next
 * resume. Importing local books requires storage access, which is checked one way on Android R and
 * later and another way on older versions.
 */
package bookshelf6;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmero.reader.app.PermissionHelper;
import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.fragment.BookshelfFragment;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.dao.AccountPermissionManager;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.data.action.JsonObject;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.inner.LocalEpubAnalysis;
import com.selmero.reader.inner.LocalPdfAnalysis;
import com.selmero.reader.main.base.BaseMainPresenter;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.router.Router;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.ui.dialog.CenterCommentDialog;
import com.selmero.reader.ui.widget.IconView;
import com.selmero.reader.util.Logger;
import com.selmero.reader.util.Util;
import com.selmero.reader.util.ViewUtil;

import bookshelf3.ShelfHandler;
import bookshelf11.BookshelfDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架的Presenter
 */
public class BookshelfPresenter extends BaseMainPresenter<BookshelfFragment> implements BookshelfCallback {

    /**
     * Assigned in onCreate and set to null in onDestroy, so callers of getInstance must handle
     * null.
     */
    private static BookshelfPresenter instance;
    /**
     * False until the first onResume, which then posts message 31 once. openFolder sets it back to
     * false, so the next resume posts 31 again. isLoaded also returns this value.
     */
    public boolean loaded;
    /**
     * True between onResume and onPause. While it is false, showToastIfResumed drops its message
     * and update queues type-1 books in pendingBooks instead of posting them.
     */
    public boolean resumed;

    public static BookshelfPresenter getInstance() {
        return instance;
    }

    public BookshelfPresenter(BookshelfFragment bookshelfFragment) {
        super(bookshelfFragment);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;

        // Registered here and removed in onDestroy, so ShelfHandler's fetch listener matches the
        // presenter's lifetime.
        ShelfHandler.getInstance().setFetchListener(this);

        // Storage permissions that are checked and requested for local import below Android R; on
        // R and later openLocalBooks relies on all-files access instead.
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        ShelfHandler.getInstance().removeFetchListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            postEmptyMessage(31);
            loaded = true;
        }
        resumed = true;
        // Runs after resumed is set, so books that update queued while paused are posted now as
        // message 18 in queue order.
        flushPendingBooks();
        // 从"所有文件访问权限"设置页返回
        if (awaitingSettingsReturn) {
            // The flag is cleared before the check so that a later ordinary resume does not reopen
            // the page. The local book page opens only if all-files access is granted when the
            // user returns.
            awaitingSettingsReturn = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                startUrl(Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getView().showDefaultTab();
    }

    @Override
    public void onPrepared() {

    }

    /**
     * Holds books received through update type 1 while the presenter is not resumed. Each equal
     * book is kept once, and flushPendingBooks sends the list.
     */
    private List<ShelfBook> pendingBooks = new ArrayList<>();

    public void onDataLoaded() {

    }

    public void onReset() {
    }

    public String getMainTabTag() {
        return "meta_bookshelf";
    }

    /**
     * Reads private, organisation and public counts from indexes 0, 1 and 2, but prints them in
     * the order public, organisation, private. For example, {5, 2, 10} gives "10 本公开 · 2 本机构 · 5
     * 本私密". A null array yields all zeros, while a non-null array needs at least three entries.
     */
    public String formatBookCounts(long[] countArray) {
        long privateCount = countArray == null ? 0 : countArray[0];
        long orgCount = countArray == null ? 0 : countArray[1];
        long publicCount = countArray == null ? 0 : countArray[2];
        return publicCount + " 本公开 · " + orgCount + " 本机构 · " + privateCount + " 本私密";
    }

    public void openLocalBooksEntry() {
        openLocalBooks();
    }

    @Override
    public void onItemIndexChanged(int position) {
        // Forwards the position to the view as an item removal.
        getView().notifyItemRemoved2(position);
    }

    @Override
    public void onGroupIndexChanged(int position) {
        // Forwards the position to the view as an item insertion.
        getView().notifyItemInserted2(position);
    }

    @Override
    public void onBooksChanged() {
        // Book changes and group changes both trigger the same full view refresh.
        getView().refresh(true);
    }

    @Override
    public void onGroupsChanged() {
        getView().refresh(true);
    }

    @Override
    public void onSortModeChanged(int mode) {
        getView().applySortMode(mode);
    }

    @Override
    public void onSelectionChanged(boolean[] selectedStates) {
        getView().updateSelection(selectedStates);
    }

    @Override
    public void setEditBarVisible(boolean editMode) {
        if (editMode) {
            getView().showEditBar();
        } else {
            getView().hideEditBar();
        }
    }

    public void onAddBookClicked() {
        // Returns silently when AccountPermissionManager refuses the function, so neither the
        // dialog nor the list opens.
        if (!AccountPermissionManager.getInstance().runFunction("meta_bookstore/newBookList")) {
            return;
        }
        // firstOpen exists only in this presenter instance. The choice dialog therefore appears on
        // the first permitted click after creation, and later clicks go straight to the type-0
        // list.
        if (firstOpen) {
            firstOpen = false;
            new AddBookDialog(getContext(), this).show();
        } else {
            openNewBookList(0);
        }
    }

    private boolean firstOpen = true;

    private void openNewBookList(int type) {
        // Type 0 opens /newBookList and any other value opens /newBookList2. The bundle asks for a
        // new activity and records the bookshelf as the origin.
        String url = Router.makePluginUrl("meta_bookstore") + (type == 0 ? "/newBookList" : "/newBookList2");
        Bundle bundle = new Bundle();
        bundle.putBoolean("newActivity", true);
        bundle.putString("from", "bookShelf");
        startUrl(url, bundle);
    }

    /**
     * A two-option dialog shown on the first add-book click. Each option dismisses it and opens
     * the new-book list with type 0 or 1 through the owning presenter.
     */
    static class AddBookDialog extends BaseDialog {

        private IconView mCloseBg;
        private LinearLayout tcl_Item;
        private FrameLayout flItem;
        private LinearLayout llImport;
        private FrameLayout flImport;

        private BookshelfPresenter presenter;

        public AddBookDialog(Context context, BookshelfPresenter presenter) {
            super(context);
            this.presenter = presenter;
            init(context);
        }

        private void init(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_add_book_dailog, null);
            setContentView(view);

            // Outside touches do not close the dialog. The close icon dismisses it without opening
            // anything.
            setCanceledOnTouchOutside(false);

            mCloseBg = view.findViewById(R.id.mCloseBg);
            tcl_Item = view.findViewById(R.id.tcl_Item);
            flItem = view.findViewById(R.id.flItem);
            llImport = view.findViewById(R.id.llImport);
            flImport = view.findViewById(R.id.flImport);

            int radius = context.getResources().getDimensionPixelSize(R.dimen.px20);
            // Both option backgrounds combine two ovals of the highlight color, at 40% and 10%
            // alpha with the px20 radius, through ViewUtil.frameSelectedDrawable.
            flItem.setBackground(ViewUtil.frameSelectedDrawable(ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.4f), radius),
                    ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.1f), radius)));
            flImport.setBackground(ViewUtil.frameSelectedDrawable(ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.4f), radius),
                    ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.1f), radius)));

            mCloseBg.setOnClickListener(this::onCloseClick);
            tcl_Item.setOnClickListener(this::onFirstOptionClick);
            llImport.setOnClickListener(this::onSecondOptionClick);
        }

        private void onCloseClick(View view) {
            dismiss();
        }

        private void onFirstOptionClick(View view) {
            dismiss();
            presenter.openNewBookList(0);
        }

        private void onSecondOptionClick(View view) {
            dismiss();
            presenter.openNewBookList(1);
        }

        protected int getDialogGravity() {
            return Gravity.CENTER;
        }

        protected int getDialogWidth() {
            // 300 dp converted to pixels for the current display density.
            return Util.dipToPixel(getContext(), 300);
        }
    }

    private String[] permissions;

    public void openLocalBooks() {
        // On Android R and later only all-files access matters, and the method returns after that
        // branch. Older versions check the runtime storage permissions instead, and a non-empty
        // result from checkPermission leads to the permission dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                showPermissionDialog();
            } else {
                startUrl(Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment");
            }
            return;
        }
        // 判断sd卡读写权限
        if (PermissionHelper.checkPermission(permissions).length > 0) {
            showPermissionDialog();
        } else {
            startUrl(Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment");
        }
    }

    private boolean awaitingSettingsReturn;

    /**
     * Shows explanation text that depends on the Android version. The left button is hidden and
     * the listener ignores which button was pressed, so any click dismisses the dialog and
     * continues to the next step.
     */
    public void showPermissionDialog() {
        String content;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            content = "请在授权页面选择[元阅读],新的页面选择[允许],否则将无法导入";
        } else {
            content = "请在后续的授权对话框选择[允许],否则将无法导入";
        }
        new CenterCommentDialog(getContext())
                .setTitle("导入本地图书需要你的授权")
                .setContent(content)
                .left(tvText -> {
                    ((TextView) tvText).setVisibility(View.GONE);
                })
                .right(tvText -> {
                    ((TextView) tvText).setText("我知道了");
                }).setOnDialogClickListener((dialog, which, v) -> {
                    dialog.dismiss();
                    // On R and later the user is sent to the all-files settings page, and onResume
                    // handles the return. Earlier versions request the storage permissions with
                    // request code 1002.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        openAllFilesSettings();
                    } else {
                        PermissionHelper.requestPermissionIfNeed(getView().getActivity(), permissions, 1002, 1);
                    }
                }).show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1002 matches the request code used in showPermissionDialog, and other codes are ignored.
        // Success opens the local book page; failure only shows a toast.
        if (requestCode == 1002) {
            if (PermissionHelper.verifyPermissions(grantResults)) {
                // 权限请求成功
                startUrl(Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment");
            } else {
                // 权限请求失败
                PluginRely.showToast("开启读写权限后使用！");
            }
        }
    }

    private void openAllFilesSettings() {
        // Set before leaving, so that onResume knows the return comes from this settings page.
        awaitingSettingsReturn = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().getContext().startActivity(intent);
    }

    @Override
    public void openFolder(ShelfGroup folder) {
        // loaded is cleared before the check. Even when isGroupEnabled returns true and nothing
        // opens, the next onResume therefore posts message 31 again.
        loaded = false;
        if (getView().isGroupEnabled(folder)) return;
        String url = Router.makePluginUrl("meta_bookshelf") + "/BookFolderFragment";
        Bundle bundle = new Bundle();
        // The group is passed to BookFolderFragment as a Parcelable under the key "ShelfItem".
        bundle.putParcelable("ShelfItem", folder);
        startUrl(getView().getActivity(), url, bundle);
    }

    @Override
    public void showBatchActions() {
        // The view itself must implement OnActionClickListener, or this cast fails;
        // showGroupSelector relies on the same cast.
        BookshelfDialogs.showBatchDialog(getView().getActivity(), (OnActionClickListener) getView());
    }

    public void refreshShelf() {
        // update also posts message 1 when it receives an object that is neither a Bitmap nor a
        // Bundle.
        postEmptyMessage(1);
    }

    public void openSearch() {
        String url = Router.makePageUrl("SearchFragment");
        Bundle bundle = new Bundle();
        bundle.putBoolean("newActivity", true);
        bundle.putString("from", "bookShelf");
        startUrl(url, bundle);
        // The click is tracked after navigation starts, using the view's page tag and the element
        // name searchModule.
        BuryingPointAPI.trackClick(new JsonObject().put("page", getView().getPageTag()).put("element", "searchModule"));
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void showToastIfResumed(String msg) {
        // While the presenter is not resumed, messages are dropped, not queued.
        if (resumed) {
            PluginRely.showToast(msg);
        }
    }

    public void onReadProgressClicked() {
        showToastIfResumed("阅读进度");
    }

    public void onShareClicked() {
        showToastIfResumed("分享");
    }

    @Override
    public void onBookCountsChanged(long[] countArray) {
        getView().updateSelectionTitle(countArray);
    }

    @Override
    public void setEditing(boolean isEditing) {
        // Forwards the editing state to the view's refreshing indicator.
        getView().setRefreshing(isEditing);
    }

    public void sendRefreshComplete() {
        // Message -2 carries true as its object.
        postMessage(-2, true);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void sendShelfReload() {
        postEmptyMessage(8);
    }

    @Override
    public Context getContext() {
        return getView().getActivity();
    }

    @Override
    public void closeShelf() {
        getView().finish();
    }

    public void sendEditMode(boolean editMode) {
        postMessage(7, editMode);
    }

    public void postGroupChanged(ShelfGroup group) {
        // A new group is posted as message 11 with only its name; an existing group is posted as
        // message 12 with the whole group object.
        postMessage(group.isNew() ? 11 : 12,
                group.isNew() ? group.getName() : group);
    }

    public void sendBookRange(int visibility) {
        // Posted only when AccountPermissionManager allows the function; otherwise the call does
        // nothing.
        if (AccountPermissionManager.getInstance().runFunction("meta_home/bookRange")) {
            postMessage(10, visibility);
        }
    }

    public void sendTopSetting(boolean isTop) {
        // Uses the same permission gate as sendBookRange, here for the bookTop function.
        if (AccountPermissionManager.getInstance().runFunction("meta_bookshelf/bookTop")) {
            postMessage(9, isTop);
        }
    }

    /**
     * Selection is sent as message 15 and item messages as message 14, both with the item itself
     * as payload.
     */
    public void sendItemSelected(IShelItem item) {
        postMessage(15, item);
    }

    public void sendItemMessage(IShelItem item) {
        postMessage(14, item);
    }

    @Override
    public void showGroupSelector(List<ShelfGroup> folders) {
        BookshelfDialogs.showGroupDialog(getView().getActivity(), false, folders, (OnActionClickListener) getView());
    }

    private void postEmptyMessage(int what) {
        ShelfHandler.getInstance().sendEmptyMessage(what);
    }

    /**
     * obtainMessage attaches the object as the payload of the message with the given code on the
     * ShelfHandler singleton.
     */
    private void postMessage(int what, Object object) {
        ShelfHandler.getInstance().sendMessage(ShelfHandler.getInstance().obtainMessage(what, object));
    }

    private void openBook(ShelfBook shelfBook) {
        // The view gets the first chance to handle the book. PluginRely opens it only when
        // onShelfBookClick returns false.
        if (getView().onShelfBookClick(shelfBook)) {
            return;
        }
        PluginRely.openShelfBook(shelfBook, null);
    }

    private void onBookPrepared(ShelfBook book) {
        getView().hideProgressDialog();
        // Runs on the UI thread after chapters are loaded. It first hides the progress dialog from
        // openBookAsync. The book opens only if its operate state is 0 after loading; otherwise an
        // error toast shows its name.
        if (book.getOperateState() != 0) {
            PluginRely.showToast("《" + book.getBookName() + "》出错");
            return;
        }
        openBook(book);
    }

    private void loadBookChapters(ShelfBook book) {
        // Runs on the LocalEpubAnalysis pool. A book type of exactly "pdf" uses the PDF loader and
        // every other type uses the EPUB loader. The updated book is saved before control returns
        // to the UI thread.
        if (book.getBookType().equals("pdf")) {
            LocalPdfAnalysis.loadChapters(book);
        } else {
            LocalEpubAnalysis.loadChapters(book);
        }
        ShelfDataManager.getInstance().updateShelfBook(book);
        getView().getActivity().runOnUiThread(() -> {
            onBookPrepared(book);
        });
    }

    @Override
    public void onBookClicked(ShelfBook book) {
        if (book == null) return;
        // A null book is ignored. States 0 to 4 open at once and -1 means the file is missing. Any
        // other state, for example 5 or -2, first loads chapters in the background.
        switch (book.getOperateState()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                openBook(book);
                break;
            case -1:
                PluginRely.showToast("文件不存在");
                break;
            default:
                openBookAsync(book);
                break;
        }
    }

    private void openBookAsync(ShelfBook book) {
        // Books from source 3 get an extra warning toast before loading. The progress dialog shown
        // here is hidden in onBookPrepared once loading ends.
        if (book.getBookSource() == 3) {
            PluginRely.showToast("首次打开外部书籍，加载较慢，请耐心等待！");
        }
        getView().showProgressDialog(null);
        LocalEpubAnalysis.getPoll().submit(() -> {
            loadBookChapters(book);
        });
    }


    public void openGroupManager() {
        // Message 16 is posted only when the bookGroup function is allowed.
        if (AccountPermissionManager.getInstance().runFunction("meta_bookshelf/bookGroup")) {
            postEmptyMessage(16);
        }
    }

    @Override
    public void onScrollChanged(int first, int visible) {
    }

    public void flushPendingBooks() {
        // Books are posted as message 18 in list order, and the list is emptied afterwards, so
        // each queued book is sent once.
        if (pendingBooks.size() > 0) {
            for (ShelfBook book : pendingBooks) {
                postMessage(18, book);
            }
            pendingBooks.clear();
        }
    }

    private List<ShelfBook> cachedBooks = new ArrayList<>();

    public void update(Object object) {
        Logger.E("刷新页面", "书架被调用了" + "=update" + object);
        // Routes by the object's type. A Bitmap becomes the cover and a Bundle is handled by its
        // type key. Anything else, including null, reapplies the theme, refreshes the adapter and
        // posts message 1.
        if (object instanceof Bitmap) {
            getView().setCoverBitmap((Bitmap) object);
        } else if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            // Bundle.getInt returns 0 when the key is absent, so a Bundle without a type is
            // handled as type 0. Types outside 0 to 3 are ignored.
            switch (bundle.getInt("type")) {
                case 0:
                    postMessage(3, (ShelfBook) bundle.getParcelable("obj"));
                    break;
                case 1:
                    ShelfBook shelfBook = bundle.getParcelable("obj");
                    if (resumed) {
                        postMessage(18, shelfBook);
                    } else {
                        // 不在前台时暂存，回到前台后再发送
                        if (pendingBooks.contains(shelfBook)) {
                            int index = pendingBooks.indexOf(shelfBook);
                            pendingBooks.remove(shelfBook);
                            pendingBooks.add(index, shelfBook);
                        } else {
                            pendingBooks.add(shelfBook);
                        }
                    }
                    break;

                // Type 2 has no break, so after sending the refresh-complete message it also runs
                // the type-3 scroll.
                case 2:
                    sendRefreshComplete();
                case 3:
                    getView().scrollToPendingPosition();
                    break;
            }
        } else {
            getView().applyTheme();
            getView().refreshAdapter();
            postEmptyMessage(1);
        }
    }

}
