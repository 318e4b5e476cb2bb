/*
 * Drives the main bookshelf tab, BookshelfFragment, through the shared ShelfDataHandler. User
 * actions become message codes posted to the handler, and the ShelfContract callbacks this class
 * implements are mapped onto fragment updates. The loaded flag makes onResume request REFRESH_AT;
 * it is cleared when a group folder is opened, so returning from the folder refreshes again. Book
 * updates that arrive through update while the page is not resumed are queued in pendingBooks and
 * replayed on the next onResume. The class also opens local books behind a storage permission
 * check and shows the import progress dialog.
 */
package com.selmero.reader.bookshelf.presenter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selmero.reader.app.PermissionHelper;
import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.event.ShelfDataHandler;
import com.selmero.reader.bookshelf.menu.BookFileImporter;
import com.selmero.reader.bookshelf.fragment.BookshelfFragment;
import com.selmero.reader.bookshelf.menu.BookshelfMenuDialogs;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.main.base.BaseMainPresenter;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.router.Router;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.ui.widget.IconView;
import com.selmero.reader.util.Logger;
import com.selmero.reader.util.Util;
import com.selmero.reader.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BookshelfPresenter extends BaseMainPresenter<BookshelfFragment> implements ShelfContract {

    // Books updated while the page was not resumed, sent again on resume
    private List<ShelfBook> pendingBooks = new ArrayList<>();
    /**
     * loaded gates the refresh in onResume and is what isActive reports; resumed follows onResume
     * and onPause and decides whether update sends a book now or queues it.
     */
    private boolean loaded, resumed;

    // Message codes are dispatched by the shared ShelfDataHandler
    private void sendEmpty(int id) {
        ShelfDataHandler.getInstance().sendEmptyMessage(id);
    }

    private void sendMessage(int id, Object obj) {
        ShelfDataHandler.getInstance().sendMessage(ShelfDataHandler.getInstance().obtainMessage(id, obj));
    }

    @Override
    public void closePage() {
        getView().finish();
    }

    @Override
    public void showImportProgress(int total, int current) {
        // Created on the first call only, with its max fixed to that call's total; later calls
        // just move the progress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getView().getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("导入内置资源");
            progressDialog.setMax(total);
            progressDialog.show();
        }
        progressDialog.setProgress(current);
        // Reaching total dismisses and drops the dialog, so the next import builds a fresh one;
        // for example, with total 5 it closes on the call with current 5.
        if (total == current) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void openShelfBook(ShelfBook shelfBook) {
        if(shelfBook == null) {
            return;
        }
        // -1 gets a file-not-found toast, 0 to 4 open at once, and anything else is parsed first
        // in prepareAndOpenBook.
        switch (shelfBook.getOperateState()) {
            case -1:
                PluginRely.showToast("文件不存在");
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                PluginRely.openBook(shelfBook.getId(),
                        shelfBook.getBookId(),
                        shelfBook.getBookName(),
                        shelfBook.getBookAuthors(),
                        shelfBook.getBookType(),
                        shelfBook.getBookVersion(),
                        shelfBook.getBookSource(),
                        shelfBook.getBookCoverUrl(),
                        shelfBook.getWordCount(),
                        shelfBook.getIsGratis(),
                        shelfBook.getGratisChapter());
                break;
            default:
                prepareAndOpenBook(shelfBook);
        }
    }

    /**
     * The book record is saved through ShelfDataManager on the background thread right after
     * parsing, whatever state results. The UI step then hides the dialog and opens the book only
     * when the state is 0; otherwise it shows an error toast.
     */
    private void prepareAndOpenBook(ShelfBook shelfBook) {
        if (shelfBook.getBookSource() == 3) {
            PluginRely.showToast("首次打开外部书籍，加载较慢，请耐心等待！");
        }
        getView().showProgressDialog(null);
        BookFileImporter.getAnalysisExecutor().submit(() -> {
            BookFileImporter.loadChapters(shelfBook);
            ShelfDataManager.getInstance().updateShelfBook(shelfBook);
            getView().getActivity().runOnUiThread(() -> {
                getView().hideProgressDialog();
                if (shelfBook.getOperateState() != 0) {
                    PluginRely.showToast("《" + shelfBook.getBookName() + "》出错");
                    return;
                }
                PluginRely.openBook(shelfBook.getId(),
                        shelfBook.getBookId(),
                        shelfBook.getBookName(),
                        shelfBook.getBookAuthors(),
                        shelfBook.getBookType(),
                        shelfBook.getBookVersion(),
                        shelfBook.getBookSource(),
                        shelfBook.getBookCoverUrl(),
                        shelfBook.getWordCount(),
                        shelfBook.getIsGratis(),
                        shelfBook.getGratisChapter());
            });
        });
    }

    @Override
    public void showGroups(List<ShelfGroup> groups) {
        // Passes false here; BookFolderPresenter passes true for the same menu.
        BookshelfMenuDialogs.showGroupMenu(getView().getActivity(), false, groups, getView());
    }


    public BookshelfPresenter(BookshelfFragment view) {
        super(view);
    }


    public void showGroupDialog() {
        sendEmpty(ShelfDataHandler.GET_GROUP_LIST);
    }

    public void selectAll(boolean mode) {
        sendMessage(ShelfDataHandler.ON_SELECT_ALL, mode);
    }

    @Override
    public void refreshAll() {
        getView().refreshShelf(true);
    }

    @Override
    public void refreshSelection() {
        getView().refreshShelf(false);
    }

    @Override
    public void showCounts(long[] counts) {
        getView().updateFooterText(counts);
    }

    @Override
    public void setCheckedStates(boolean[] flags) {
        getView().setBottomMenuState(flags);
    }

    @Override
    public void showLoading(boolean loading) {
        getView().setRefreshingState(loading);
    }

    @Override
    public void openGroup(ShelfGroup group) {
        // When the fragment reports that it can accept the group, nothing is opened; otherwise the
        // folder page is started.
        if (getView().canAcceptGroup(group)) {
            return;
        }
        // Clearing loaded makes the next onResume, on return from the folder, post REFRESH_AT
        // again.
        setLoaded(false);
        String url = Router.makePluginUrl("meta_bookshelf") + "/BookFolderFragment";
        Bundle bundle = new Bundle();
        // BookFolderPresenter reads the group back from this key in onCreate.
        bundle.putParcelable("ShelfItem", group);
        startUrl(getView().getActivity(), url, bundle);
    }

    @Override
    public void showMoreMenu() {
        BookshelfMenuDialogs.showMoreMenu(getView().getActivity(), getView());
    }

    @Override
    public boolean isActive() {
        // Active here means the shelf has requested its data, not that the page is resumed.
        return loaded;
    }

    public String getMainTabTag() {
        return "meta_bookshelf";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShelfDataHandler.getInstance().register(this);
        // Checked and requested by openLocalBooks before the local book page opens.
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private String[] permissions;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShelfDataHandler.getInstance().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private ProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // REFRESH_AT is posted only on a resume where loaded is false, such as the first show and
        // the return from a folder.
        if (!loaded) {
            sendEmpty(ShelfDataHandler.REFRESH_AT);
            setLoaded(true);
        }
        // Every queued book is sent as code 18 on resume, then the queue is emptied.
        if (pendingBooks.size() > 0) {
            for (ShelfBook book : pendingBooks) {
                sendMessage(ShelfDataHandler.SCROLL_LAST, book);
            }
            pendingBooks.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showProgressToast() {
        PluginRely.showToast("阅读进度");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posts ACTION_INIT_ALL when the view is built; the REFRESH_AT request follows in
        // onResume.
        sendEmpty(ShelfDataHandler.ACTION_INIT_ALL);
    }

    public void onPageHidden() {
    }

    public void showShareToast() {
        PluginRely.showToast("分享");
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void sendGroupEdit(ShelfGroup group) {
        int code = ShelfDataHandler.MOVE_GROUP;
        Object payload = group;
        if (group.isNew()) {
            code = ShelfDataHandler.PUT_GROUP;
            payload = group.getName();
        }
        sendMessage(code, payload);
    }

    public void openItem(IShelItem item) {
        sendMessage(ShelfDataHandler.ON_OPEN_GROUP, item);
    }

    public void toggleEditMode(IShelItem item) {
        sendMessage(ShelfDataHandler.ON_ITEM_CLICK, item);
    }

    public void setPrivate(boolean flag) {
        sendMessage(ShelfDataHandler.CHANGE_READ_VISIBLE, flag);
    }

    public void setTop(boolean flag) {
        sendMessage(ShelfDataHandler.TOP_BOOK, flag);
    }

    public void removeSelected() {
        sendEmpty(ShelfDataHandler.DELETE_BOOK);
    }

    @Override
    public void onItemRemoved(int position) {
        getView().onItemRemoved(position);
    }

    @Override
    public void onItemChanged(int position) {
        getView().onItemChanged(position);
    }

    @Override
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            getView().enterEditMode();
        } else {
            getView().exitEditMode();
        }
    }

    public String describeBookCounts(long[] bookCounts) {
        // Null counts show 0 for both; otherwise [1] is labelled public reading and [0] private
        // reading.
        return (bookCounts == null ? 0 : bookCounts[1]) + " 本公开阅读 · " + (bookCounts == null ? 0 : bookCounts[0]) + " 本私密阅读";
    }

    public void openLocalBooks() {
        // A non-empty result from checkPermission leads to a request with code 1002, which
        // onPermissionResult handles; an empty result opens the local book page at once.
        if (PermissionHelper.checkPermission(permissions).length > 0) {
            PermissionHelper.requestPermissionIfNeed(getView().getActivity(),
                    permissions,
                    1002, 1);
        } else {
            String url = Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment";
            startUrl(url);
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. For 1002, the page opens only when verifyPermissions
        // accepts the results; otherwise a toast asks for read and write permission.
        if (requestCode == 1002) {
            if (PermissionHelper.verifyPermissions(grantResults)) {
                String url = Router.makePluginUrl("meta_bookshelf") + "/BookLocalFragment";
                startUrl(url);
            } else {
                PluginRely.showToast("开启读写权限后使用！");
            }
        }
    }

    public void onImportClick() {
        openLocalBooks();
    }

    public void openSearch() {
        startUrl(Router.makePageUrl("SearchFragment"));
    }

    @Override
    public void onItemInserted(int position) {
        getView().onItemInserted(position);
    }

    public void update(Object data) {
        Logger.E("刷新页面", "书架被调用了=update" + data);
        // Anything that is not a Bundle, null included, triggers a full ACTION_INIT_ALL.
        if (!(data instanceof Bundle)) {
            sendEmpty(ShelfDataHandler.ACTION_INIT_ALL);
            return;
        }
        Bundle bundle = (Bundle) data;
        // Type 1 sends the book as SCROLL_LAST, or queues it when the page is not resumed; type 0
        // sends it as ADD_BOOK; other types are ignored.
        int code = bundle.getInt("type");
        switch (code) {
            case 1:
                ShelfBook shelfBook = bundle.getParcelable("obj");
                if (resumed) {
                    sendMessage(ShelfDataHandler.SCROLL_LAST, shelfBook);
                } else {
                    // A book already queued, matched by equals, is removed and put back at its old
                    // index, so it keeps its place but holds the latest instance; for example,
                    // queue [A, B] plus a new A gives [A', B].
                    if (pendingBooks.contains(shelfBook)) {
                        int index = pendingBooks.indexOf(shelfBook);
                        pendingBooks.remove(shelfBook);
                        pendingBooks.add(index, shelfBook);
                    } else {
                        pendingBooks.add(shelfBook);
                    }
                }
                break;
            case 0:
                // If obj is absent, getParcelable returns null and null is sent as the payload.
                sendMessage(ShelfDataHandler.ADD_BOOK, (ShelfBook) bundle.getParcelable("obj"));
                break;
            default:
                break;
        }
    }

    /**
     * Centered dialog, 300dp wide, with a normal choice, an index choice and a clear button; every
     * click sets the selection, reports it to the listener if there is one, and closes the dialog.
     */
    static class NewBooklistDialog extends BaseDialog {
        public static final int DEFAULT_STATE = 0;

        public LinearLayout indexButton;
        public LinearLayout normalButton;
        public IconView clearButton;
        public NewBooklistListener listener;
        public FrameLayout normalBgView;
        public FrameLayout indexBgView;

        public NewBooklistDialog(Context context, NewBooklistListener listener) {
            super(context);
            this.listener = listener;
            initView(context);
        }

        /**
         * This constructor leaves listener null, so clicks only change the selection and dismiss.
         */
        public NewBooklistDialog(Context context, int themeResId) {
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
            setCanceledOnTouchOutside(false);
            clearButton = view.findViewById(R.id.bt_clear);
            normalButton = view.findViewById(R.id.bt_book_list_normal);
            normalBgView = view.findViewById(R.id.iv_bg1);
            indexButton = view.findViewById(R.id.bt_book_list_index);
            indexBgView = view.findViewById(R.id.iv_bg2);

            // Both backgrounds are built the same way from the highlight color, at 40% alpha for
            // the selected drawable and 10% for the unselected one, with the corner size taken
            // from dp_80.
            int corner = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
            Drawable normalSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.4f),corner);
            Drawable normalUnSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.1f), corner);
            Drawable normalBgDrawable = ViewUtil.frameSelectedDrawable(normalSelectDrawable, normalUnSelectDrawable);
            normalBgView.setBackground(normalBgDrawable);

            Drawable indexSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.4f),corner);
            Drawable indexUnSelectDrawable = ViewUtil.ovalDrawable(ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(),0.1f), corner);
            Drawable indexBgDrawable = ViewUtil.frameSelectedDrawable(indexSelectDrawable, indexUnSelectDrawable);
            indexBgView.setBackground(indexBgDrawable);

            // Each view gets its own listener instance; they act only on the dialog's shared
            // button fields.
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
                    // Clear resets the selection to the normal choice rather than deselecting
                    // both.
                    normalButton.setSelected(true);
                    indexButton.setSelected(false);
                }

                if (listener!=null){

                    // 1 when index is selected, else 0 when normal is selected, else -1.
                    int state = indexButton.isSelected() ? 1 : normalButton.isSelected() ? 0 : -1;
                    listener.onConfirm(state);
                }
                // Dismisses on every click, whether or not a listener is set.
                dismiss();
            }

        }

    }
}
