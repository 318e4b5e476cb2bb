/*
 * Keeps the bookshelf's in-memory model and changes it one message at a time on a single
 * background handler thread. The model is the top-level top and normal item lists, the top and
 * normal lists of an opened group, and the current selection. Callers send action codes.
 * handleMessage changes the lists, writes changes through ShelfDataManager, and reports results by
 * posting outgoing codes to a worker handler, which holds the listeners added through register.
 * Many actions queue follow-up actions on this same handler, such as QUERY_COUNTS, CANCEL_SELECTED
 * and QUERY_SELECTION_STATE, so those run only after the current message finishes. While
 * currentGroup is set, most actions work on the group's lists instead of the shelf's lists.
 * Combined positions always count top items first.
 */
package com.selmero.reader.bookshelf.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.selmero.reader.app.PathHelper;
import com.selmero.reader.bookshelf.menu.BookFileImporter;
import com.selmero.reader.bookshelf.presenter.ShelfContract;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.fetcher.Shelf;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 书架数据处理的的中枢handler
 * 完成书架所有数据的初始化、计算、判断、选择等，并把结果发送给监听者
 */
public class ShelfDataHandler extends Handler {

    // 本handler处理的消息类型
    public static final int ACTION_INIT_ASSETS_LIST = -4;
    /**
     * The negative codes are the loading steps that ACTION_INIT_ALL queues in order; a caller can
     * also send any one of them alone.
     */
    public static final int ACTION_INIT_INNER_LIST_CALL = -3;
    public static final int ACTION_INIT_SYNC_LIST = -2;
    public static final int ACTION_INIT_INNER_LIST = -1;
    public static final int ACTION_INIT_ALL = 1;
    public static final int QUERY_COUNTS = 2;
    public static final int ADD_BOOK = 3;
    public static final int ON_SELECT_BOOK = 4;
    public static final int CANCEL_SELECTED = 5;
    public static final int CHANGE_SELECTION = 6;
    public static final int ON_SELECT_ALL = 7;
    public static final int DELETE_BOOK = 8;
    public static final int TOP_BOOK = 9;
    public static final int CHANGE_READ_VISIBLE = 10;
    public static final int PUT_GROUP = 11;
    public static final int MOVE_GROUP = 12;
    public static final int MOVE_INSIDE = 13;
    public static final int ON_ITEM_CLICK = 14;
    public static final int ON_OPEN_GROUP = 15;
    public static final int GET_GROUP_LIST = 16;
    public static final int MOVE_TO_SHELF = 17;
    public static final int SCROLL_LAST = 18;
    public static final int REFRESH_AT = 31;
    public static final int QUERY_SELECTION_STATE = 33;

    // 发送给监听者的消息类型
    static final int ON_GROUP_OPENED = 15;
    /**
     * The codes from here down are sent to worker, not to this handler, so values that equal
     * action codes above (15, 31, 33) do not clash; they are package-private for the event
     * package's listener side.
     */
    static final int ON_TOAST_MESSAGE = 30;
    static final int ON_REFRESH_ALL = 31;
    static final int ON_SHOW_COUNTS = 32;
    static final int ON_SELECTION_FLAG = 33;
    static final int ON_SELECTION_CHANGED = 35;
    static final int ON_POST_GROUPS = 36;
    static final int ON_RE_QUERY = 37;
    static final int ON_LOADING = 38;
    static final int ON_REFRESH_SELECTION = 39;
    static final int ON_SCROLL_TO_ITEM = 40;
    static final int ON_REFRESH_AT = 41;
    static final int ON_SCROLL_AT = 42;
    static final int ON_INNER_BOOK_END = 43;
    static final int ON_LOADED_INNER_BOOK = 44;

    /**
     * Created lazily by getInstance under the class lock; it stays bound to the "book_shelf"
     * thread for the life of the process.
     */
    private static ShelfDataHandler instance;

    /**
     * Every outgoing code goes to this handler; register and unregister add and remove its
     * listeners.
     */
    private final ShelfEventHandler worker = new ShelfEventHandler();

    /**
     * Non-null exactly while a group is open; isInGroup and most actions test it to pick group
     * lists instead of shelf lists.
     */
    private ShelfGroup currentGroup;

    /**
     * Filled from currentGroup's books in ON_OPEN_GROUP and emptied in MOVE_TO_SHELF; the same
     * list object is reused across group openings. Volatile so a reference assigned on the handler
     * thread is seen by threads calling the getters.
     */
    private volatile List<IShelItem> groupTopBooks;

    private volatile List<IShelItem> groupNormalBooks;

    /**
     * Shelf items that are pinned to the top; positions in the combined list start with these, so
     * a normal item's position is topItems.size() plus its index in normalItems.
     */
    private volatile List<IShelItem> topItems;

    private volatile List<IShelItem> normalItems;

    /**
     * Null means not in selection mode; a non-null but empty list still counts as selection mode
     * for hasSelection.
     */
    private volatile List<IShelItem> selectedItems;

    /**
     * Records whether the open group was pinned when SCROLL_LAST set scrollTarget, so REFRESH_AT
     * re-sorts the right top-level list on return.
     */
    private boolean lastItemTop;

    /**
     * 返回书架时需要定位的位置，-1 表示无，-2 表示整体刷新
     */
    private int scrollTarget = -1;

    /**
     * The looper decides which thread runs handleMessage; the singleton passes the looper of its
     * own HandlerThread.
     */
    private ShelfDataHandler(Looper looper) {
        super(looper);
    }

    private ShelfDataHandler() {
        // Uses the calling thread's looper, so messages would be handled on that thread rather
        // than on "book_shelf".
        this(Looper.myLooper());
    }

    /**
     * 消息类型更新消息，附带3个返回值，一个是所有书籍任意勾选为选中，另一个是所有书为私密状态，最后一个是所有图书为置顶
     */
    private void postSelectionFlags(boolean[] values) {
        // The array comes from QUERY_SELECTION_STATE in the order [anything selected, all selected
        // private, all selected top].
        worker.sendMessage(worker.obtainMessage(ON_SELECTION_FLAG, values));
    }

    /**
     * 消息类型，进入或退出选择状态
     */
    private void postSelectionChanged(boolean hasSelect) {
        worker.sendMessage(worker.obtainMessage(ON_SELECTION_CHANGED, hasSelect));
    }

    /**
     * 消息类型，全选或取消全选后刷新所有选择项
     */
    private void postRefreshSelection() {
        worker.sendEmptyMessage(ON_REFRESH_SELECTION);
    }

    /**
     * 消息类型，选中状态改变的条目位置
     */
    private void postScrollToItem(int index) {
        // The index comes from IShelItem.getIndex, so it is the item's position as set by whoever
        // filled that field, not a search of these lists.
        worker.sendMessage(worker.obtainMessage(ON_SCROLL_TO_ITEM, index));
    }

    /**
     * 消息类型，刷新更新指定位置的书籍数据
     */
    private void postRefreshAt(int index) {
        // Positions are in combined order, top items first, then normal items.
        worker.sendMessage(worker.obtainMessage(ON_REFRESH_AT, index));
    }

    /**
     * 消息类型，当刷新更新指定位置的书籍数据后，需要滚动到指定位置
     */
    private void postScrollAt(int index) {
        // SCROLL_LAST and REFRESH_AT send this with the position before re-sorting and then send
        // ON_REFRESH_AT with the position after re-sorting.
        worker.sendMessage(worker.obtainMessage(ON_SCROLL_AT, index));
    }

    /**
     * 消息类型，公开图书数量和私密图书数量
     */
    private void postCounts(long[] counts) {
        // In a group, counts[0] is the public count and counts[1] the private count; outside a
        // group the array comes straight from queryPrivatePublic.
        worker.sendMessage(worker.obtainMessage(ON_SHOW_COUNTS, counts));
    }

    /**
     * 消息类型，内置书籍加载结束
     */
    private void postNotifyInnerLoad() {
        worker.sendEmptyMessage(ON_INNER_BOOK_END);
    }

    /**
     * 消息类型，内置书籍加载时同步刷新书的数量和实际加载的书数量
     */
    private void postBookCount(int size) {
        // The argument is always the total number of .meta files, never a running count; the
        // import posts it once up front and once more after each file is handled.
        worker.sendMessage(worker.obtainMessage(ON_LOADED_INNER_BOOK,size));
    }

    /**
     * 清理图书之前的勾选标记，所有选中项目
     */
    private void clearSelection() {
        // The list is emptied before being dropped, so any caller still holding it from
        // getSelectedItems sees it empty; setting it to null leaves selection mode.
        if (selectedItems != null)
            selectedItems.clear();
        selectedItems = null;
    }


    /**
     * 消息类型 数据刷新
     */
    private void postRequery() {
        // Sent after a group is removed from the shelf.
        worker.sendEmptyMessage(ON_RE_QUERY);
    }

    public static ShelfDataHandler getInstance() {
        // Double-checked so that later calls skip the lock once the instance exists.
        if (instance == null) {
            synchronized (ShelfDataHandler.class) {
                if (instance == null) {
                    createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 在独立线程中创建书架数据处理handler单例
     */
    private static void createInstance() {
        // The thread is started before getLooper is called; getLooper waits until the thread's
        // looper exists, so the handler is bound to a running thread.
        HandlerThread thread = new HandlerThread("book_shelf");
        thread.start();
        // From here on every action runs in order on this one thread, so handleMessage never runs
        // two cases at once.
        instance = new ShelfDataHandler(thread.getLooper());
    }

    /**
     * 消息类型，可移入的分组列表
     */
    private void postGroups(List<ShelfGroup> groups) {
        worker.sendMessage(worker.obtainMessage(ON_POST_GROUPS, groups));
    }

    /**
     * 消息类型，要不就打开分组，要不就打开图书的消息
     */
    private void postGroupLoaded(Object obj) {
        // The object is either the opened ShelfGroup or whatever non-group item was clicked; the
        // listener side tells them apart.
        worker.sendMessage(worker.obtainMessage(ON_GROUP_OPENED, obj));
    }

    /**
     * 创建并清空选中列表
     */
    private void ensureSelectionList() {
        // Reuses the old list but always empties it, so starting a selection drops earlier members
        // without clearing their selected flags.
        if (selectedItems == null)
            selectedItems = new ArrayList<>();
        selectedItems.clear();
    }

    /**
     * 以分组中最近更新图书的时间作为分组的更新时间
     */
    private void updateGroupTime() {
        // Reads each volatile field once into a local. Both group lists must be non-null, which
        // holds once a group has been opened. With both lists empty the time would be 0, but
        // endGroupEdit only calls this when at least one list has items.
        List<IShelItem> tops = groupTopBooks;
        List<IShelItem> normals = groupNormalBooks;
        long maxTime = 0;
        // Example: tops with times 50 and 80 and normals with 120 give the group the time 120.
        for (IShelItem shelItem : tops) {
            maxTime = Math.max(maxTime, shelItem.getUpdateTime());
        }
        for (IShelItem shelItem : normals) {
            maxTime = Math.max(maxTime, shelItem.getUpdateTime());
        }
        currentGroup.setUpdateTime(maxTime);
    }

    /**
     * 按照更新时间降序(新的在前,旧的在后)进行排序
     */
    private void sortByUpdateTime(List<IShelItem> items) {
        // The arguments are swapped in Long.compare to sort newest first; Collections.sort is
        // stable, so items with equal times keep their current order.
        Collections.sort(items, (shel1, shel2) ->
                Long.compare(shel2.getUpdateTime(), shel1.getUpdateTime()));
    }

    /**
     * 消息类型，Toast的一个提示消息
     */
    private void postToast(String message) {
        worker.sendMessage(worker.obtainMessage(ON_TOAST_MESSAGE, message));
    }

    /**
     * 分组中按先置顶后普通的顺序排列,每部分内按修改时间降序(新的在前旧的在后)排序
     */
    private void sortGroupBooks(ShelfGroup sg) {
        // Builds fresh lists and then replaces the group's book list, so the list the group held
        // before is left unchanged.
        final List<ShelfBook> tops = new ArrayList<>();
        final List<ShelfBook> normals = new ArrayList<>();
        for (ShelfBook book : sg.getBooks()) {
            if (book.getIsTop()) {
                tops.add(book);
            } else {
                normals.add(book);
            }
        }
        // Example: books A(top,10), B(20), C(top,30), D(5) end up as C, A, B, D.
        if (tops.size() > 0)
            Collections.sort(tops, (b1, b2) ->
                    Long.compare(b2.getUpdateTime(), b1.getUpdateTime()));
        if (normals.size() > 0)
            Collections.sort(normals, (b1, b2) ->
                    Long.compare(b2.getUpdateTime(), b1.getUpdateTime()));
        List<ShelfBook> books = new ArrayList<>();
        books.addAll(tops);
        books.addAll(normals);
        sg.setBooks(books);
    }

    /**
     * 消息类型，数据刷新
     */
    private void postRefreshAll() {
        // Carries no object; the listener redraws from getAllItems or getShelfItems.
        worker.sendMessage(worker.obtainMessage(ON_REFRESH_ALL));
    }

    /***
     * 消息类型，是否全屏加载的等待展示
     */
    private void postLoading(boolean start) {
        // true is posted when ACTION_INIT_ALL starts and false after ACTION_INIT_INNER_LIST has
        // reloaded the lists.
        worker.sendMessage(worker.obtainMessage(ON_LOADING, start));
    }

    /**
     * 分组内已没有图书时，从书架上删除当前分组
     */
    private void deleteCurrentGroup() {
        // The group may sit in either top-level list, so it is removed from both; remove with no
        // match leaves a list as it is.
        topItems.remove(currentGroup);
        normalItems.remove(currentGroup);
        // currentGroup is not cleared here; the group stays open until MOVE_TO_SHELF.
        ShelfDataManager.getInstance().deleteShelf_Group_send(currentGroup);
        postRequery();
        sortByUpdateTime(normalItems);
    }

    /**
     * 分组内编辑之后: 返回时整体刷新(-2); 分组已空则从书架删除当前分组, 否则更新分组时间并重新排序
     */
    private void endGroupEdit() {
        // -2 tells REFRESH_AT to redraw the whole shelf when the user returns from the group,
        // since the group may have moved or disappeared.
        scrollTarget = -2;
        // Runs right away, before any QUERY_COUNTS or CANCEL_SELECTED the calling case has queued.
        if (isEmptyList(groupTopBooks) && isEmptyList(groupNormalBooks)) {
            deleteCurrentGroup();
        } else {
            updateGroupTime();
            // Only normalItems is re-sorted after the group's time changes.
            sortByUpdateTime(normalItems);
        }
    }

    /**
     * 添加事件监听
     */
    public final void register(ShelfContract listener) {
        worker.addListener(listener);
    }

    /**
     * 分组中的所有图书
     */
    public List<IShelItem> getShelfItems() {
        // Returns a new list, so callers may change it without touching the handler's lists;
        // outside a group it returns null.
        if (isInGroup()) {
            final List<IShelItem> items;
            if (groupTopBooks != null)
                items = new ArrayList<>(groupTopBooks);
            else
                items = new ArrayList<>();
            // groupNormalBooks must be non-null here; addAll with a null argument throws
            // NullPointerException.
            items.addAll(groupNormalBooks);
            return items;
        } else
            return null;
    }

    /**
     * 获取所有书架上的图书，分成置顶和普通图书，这里为置顶和普通中的所有数据
     */
    public List<IShelItem> getAllItems() {
        // Copies top items first, then normal items; every combined position used by ADD_BOOK,
        // SCROLL_LAST and REFRESH_AT follows this order.
        final List<IShelItem> items;
        if (topItems != null)
            items = new ArrayList<>(topItems);
        else
            items = new ArrayList<>();
        // normalItems must be loaded first, since addAll with null throws NullPointerException.
        items.addAll(normalItems);
        return items;
    }

    public List<IShelItem> getSelectedItems() {
        // Returns the live list, not a copy, and null when no selection is active.
        return selectedItems;
    }

    public boolean hasSelection() {
        // A selection that was emptied, for example by ON_SELECT_ALL with false, still counts as
        // an active selection.
        return selectedItems != null;
    }

    /**
     * 数据处理的中枢，把需要通知的数据回显给UI进行绘制更新处理的消息类型和任务处理
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        // Every case runs on the handler's thread. A case that calls sendEmptyMessage on this
        // handler puts the action at the end of the queue, where it runs after the current case
        // returns.
        switch (msg.what) {


            case ACTION_INIT_ASSETS_LIST: {  //获取Assets内置书籍
                Logger.E("书简检测", "获取书架所有图书,Assets内置=开始");
                // The empty string is passed as is; loading happens inside Shelf, and this thread
                // waits until the call returns.
                Shelf.requestAssetsShelfData_thread("");
                Logger.E("书简检测", "获取书架所有图书,Assets内置=结束");
                break;
            }

            case ACTION_INIT_SYNC_LIST: {  //获取网络同步的图书
                Logger.E("书简检测", "获取书架所有图书,同步网络=开始");
                Shelf.requestShelfData_thread();
                Logger.E("书简检测", "获取书架所有图书,同步网络=结束");
                break;
            }
            case ACTION_INIT_INNER_LIST_CALL: {   //导入书籍目录中的内置书
                Logger.E("书简检测", "获取书架所有图书,内置书=开始");
                // If the book directory is missing or is not a directory, handling ends quietly
                // with no notification.
                File file = new File(PathHelper.getBookDir());
                if (!file.isDirectory())
                    return;
                //获取所有可以用于加载的图书文件
                final File[] books = file.listFiles((d, name) -> name.endsWith(".meta"));
                // listFiles returns null on an I/O error, which is treated the same as finding no
                // files.
                if (books == null || books.length == 0) {
                    Logger.E("书简检测", "获取书架所有图书,内置书=结束=books==null");
                    break;
                }
                // msg.obj must be a Boolean. When it is true no files are imported and only the
                // end notification is sent; ACTION_INIT_ALL sends false.
                if ((boolean) msg.obj) {
                    postNotifyInnerLoad();
                    break;
                }
                postBookCount(books.length);

                final List<Future<?>> futures = new ArrayList<>();

                for (File f : books) {
                    Logger.E("书简检测", "获取书架所有图书,内置书=每本书-" + f.getName());
                    //书架中已有这本书时只删除文件
                    if (ShelfDataManager.getInstance().isShelfLocal(f.getAbsolutePath())) {
                        postBookCount(books.length);
                        f.delete();
                    } else
                        //异步解析图书并加入书架
                        futures.add(BookFileImporter.getAnalysisExecutor().submit(() -> {
                            ShelfBook book = new ShelfBook();
                            book.setBookType("epub");
                            book.setBookSource(2);
                            book.setFilePath(f.getPath());
                            BookFileImporter.importLocalBook(book);
                            if (book.getOperateState() == 5) {
                                BookFileImporter.loadChapters(book);
                                ShelfDataManager.getInstance().addShelfInner(book);
                            }
                            f.delete();
                            postBookCount(books.length);
                        }));
                }
                // Waits for every parse task, so this thread is busy until the import ends and the
                // queued ACTION_INIT_INNER_LIST sees the new rows. A failed or interrupted task is
                // logged and the loop goes on to the next task.
                for (Future<?> future : futures) {
                    try {
                        future.get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logger.E("书简检测", "获取书架所有图书,内置书=结束");
                break;
            }

            case ACTION_INIT_INNER_LIST: {  //获取本地数据库图书
                Logger.E("书简检测", "获取书架所有图书,内置书=查询数据库中所有图书");
                // On later loads the existing list objects are emptied and refilled instead of
                // replaced, so references held elsewhere stay current.
                if (topItems == null)
                    topItems = ShelfDataManager.getInstance().queryShelfItems(true);
                else {
                    topItems.clear();
                    topItems.addAll(ShelfDataManager.getInstance().queryShelfItems(true));
                }
                if (normalItems == null)
                    normalItems = ShelfDataManager.getInstance().queryShelfItems(false);
                else {
                    normalItems.clear();
                    normalItems.addAll(ShelfDataManager.getInstance().queryShelfItems(false));
                }
                Logger.E("书简检测", "获取书架所有图书,内置书=查询数据库中所有图书-完成="+getAllItems().size()+",");
                // The full redraw and the end of loading are posted only after both lists are
                // reloaded.
                postRefreshAll();
                postLoading(false);
                break;
            }
            case ACTION_INIT_ALL: {  //依次执行所有初始化步骤
                Logger.E("书简检测", "获取书架所有图书,总开始=" + msg.obj);
                postLoading(true);
                // These sends only queue the steps; they run one after another once this case
                // returns, in the order sync, assets, inner import, database reload, counts.
                sendEmptyMessage(ACTION_INIT_SYNC_LIST);
                // The assets and file-import steps are queued only when PluginRely.isIReader is
                // true.
                if (PluginRely.isIReader()) {
                    sendEmptyMessage(ACTION_INIT_ASSETS_LIST);
                    sendMessage(obtainMessage(ACTION_INIT_INNER_LIST_CALL, Boolean.FALSE));
                }
                sendEmptyMessage(ACTION_INIT_INNER_LIST);
                sendEmptyMessage(QUERY_COUNTS);
                Logger.E("书简检测", "获取书架所有图书,总结束=" + msg.obj);
                break;
            }
            case ADD_BOOK: {
                if (msg.obj instanceof IShelItem) {
                    if (normalItems == null)
                        normalItems = new ArrayList<>();

                    // The new item goes to the head of the normal list, so its combined position
                    // equals the number of top items; with 3 top items it is redrawn at 3.
                    normalItems.add(0, (IShelItem) msg.obj);

                    postRefreshAt(topItems == null ? 0 : topItems.size());
                    sendEmptyMessage(QUERY_COUNTS);
                }
                break;
            }
            case QUERY_COUNTS: {
                // Outside a group the counts come from the database; inside a group they are
                // counted from the open group's two lists.
                if (!isInGroup()) {
                    postCounts(ShelfDataManager.getInstance().queryPrivatePublic());
                    break;
                }
                final long[] counts = new long[2];
                long publicCount = 0L;
                long privateCount = 0L;
                // 1 为公开，2 为私密
                for (IShelItem top : groupTopBooks) {
                    // Only the values 1 and 2 are counted; an item with any other value falls in
                    // neither count. Example: values 1, 2, 1, 0 give counts [2, 1].
                    if (top.getReadVisible() == 1) {
                        publicCount++;
                    }
                    if (top.getReadVisible() == 2) {
                        privateCount++;
                    }
                }
                for (IShelItem normalBook : groupNormalBooks) {
                    if (normalBook.getReadVisible() == 1) {
                        publicCount++;
                    }
                    if (normalBook.getReadVisible() == 2) {
                        privateCount++;
                    }
                }
                counts[0] = publicCount;
                counts[1] = privateCount;
                postCounts(counts);
                break;
            }
            case ON_SELECT_BOOK: {
                // A press always starts a new selection holding just this item, even when msg.obj
                // is not an IShelItem.
                ensureSelectionList();
                if (msg.obj instanceof IShelItem) {
                    IShelItem item = (IShelItem) msg.obj;
                    item.setSelected(true);
                    selectedItems.add(item);
                }
                postSelectionChanged(true);
                // Queued so the action flags are worked out after this item has been added.
                sendEmptyMessage(QUERY_SELECTION_STATE);
                break;
            }
            case CANCEL_SELECTED: {
                if (hasSelection()) {
                    // Clears each item's flag before the list is dropped; without a selection,
                    // nothing is posted.
                    for (IShelItem item : selectedItems)
                        item.setSelected(false);
                    clearSelection();
                    postSelectionChanged(false);
                }
                break;
            }
            case CHANGE_SELECTION: {
                // Runs only in selection mode (ON_OPEN_GROUP forwards here only when hasSelection
                // is true), so selectedItems is non-null. Membership is toggled by equals; the
                // item's own selected flag is left unchanged.
                if (!(msg.obj instanceof IShelItem))
                    break;
                IShelItem item = (IShelItem) msg.obj;
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                sendEmptyMessage(QUERY_SELECTION_STATE);
                postScrollToItem(item.getIndex());
                break;
            }
            case ON_SELECT_ALL: {
                // msg.obj must be a Boolean. The open group's lists are used when a group is open,
                // otherwise the shelf lists.
                final boolean selected = (boolean) msg.obj;
                final List<IShelItem> tops = currentGroup != null ? groupTopBooks : topItems;
                final List<IShelItem> normals = currentGroup != null ? groupNormalBooks : normalItems;
                if (tops != null) {
                    for (IShelItem ts : tops) {
                        ts.setSelected(selected);
                    }
                }
                if (normals != null)
                    for (IShelItem item : normals)
                        item.setSelected(selected);
                // Deselecting all leaves an empty but non-null list, so selection mode continues
                // with nothing selected.
                selectedItems.clear();
                if (selected) {
                    selectedItems.addAll(tops);
                    selectedItems.addAll(normals);
                }
                postRefreshSelection();
                sendEmptyMessage(QUERY_SELECTION_STATE);
                break;
            }
            case DELETE_BOOK: {
                if (!hasSelection())
                    break;
                // Works on a copy, since the queued CANCEL_SELECTED will empty the live list.
                final List<IShelItem> items = new ArrayList<>(selectedItems);
                if (items.size() == 0) {
                    postToast("请选择后操作");
                    break;
                }
                final List<IShelItem> tops = isInGroup() ? groupTopBooks : topItems;
                final List<IShelItem> normals = isInGroup() ? groupNormalBooks : normalItems;
                for (IShelItem item : items) {
                    // Each item is removed from the list that matches its top flag; an item whose
                    // flag does not match its list stays in place.
                    if (item.getIsTop())
                        tops.remove(item);
                    else
                        normals.remove(item);
                    //从数据库中删除
                    if (item instanceof ShelfBook) {
                        ShelfDataManager.getInstance().deleteShelf_book_send((ShelfBook) item);
                    }
                    // A group is removed together with all its books, with the books deleted first
                    // and then the group row.
                    if (item instanceof ShelfGroup) {
                        ShelfGroup group = (ShelfGroup) item;
                        if (group.getBooks() != null && group.getBooks().size() > 0) {
                            ShelfDataManager.getInstance().deleteShelf_books_send(group.getBooks());
                        }
                        ShelfDataManager.getInstance().deleteShelf_Group_send(group);
                    }
                }
                sendEmptyMessage(QUERY_COUNTS);
                sendEmptyMessage(CANCEL_SELECTED);
                // Inside a group, endGroupEdit runs now, before the queued count and cancel
                // messages; it may remove the whole group from the shelf.
                if (isInGroup()) {
                    endGroupEdit();
                }
                break;
            }
            case TOP_BOOK: {
                boolean top;
                // Expects an active selection, since new ArrayList(null) throws
                // NullPointerException; an empty selection only shows a toast.
                final List<IShelItem> items = new ArrayList<>(selectedItems);
                if (items.size() == 0) {
                    postToast("请选择后操作");
                    break;
                }
                if (!(msg.obj instanceof Boolean)) {
                    break;
                }
                boolean result = (boolean) msg.obj;
                final List<IShelItem> tops = isInGroup() ? groupTopBooks : topItems;
                final List<IShelItem> normals = isInGroup() ? groupNormalBooks : normalItems;
                for (IShelItem item : items) {
                    top = item.getIsTop();
                    // true pins every selected item and false unpins it; an item already in the
                    // target state is not moved, but its flag is still set and its selection
                    // cleared.
                    if (result) {
                        if (!top) {
                            normals.remove(item);
                            tops.add(item);
                        }
                    } else {
                        if (top) {
                            tops.remove(item);
                            normals.add(item);
                        }
                    }
                    item.setIsTop(result);
                    item.setSelected(false);
                }
                // Both lists are re-sorted newest first, so a newly moved item takes its place by
                // update time, not at the end.
                sortByUpdateTime(tops);
                sortByUpdateTime(normals);
                //更新数据库中的置顶状态
                ShelfDataManager.getInstance().updateShelf_item_top_send(result, items);
                sendEmptyMessage(CANCEL_SELECTED);
                break;
            }
            case CHANGE_READ_VISIBLE: {
                List<IShelItem> items = new ArrayList<>(selectedItems);
                if (items.size() == 0) {
                    postToast("请选择后操作");
                    break;
                }
                if (!(msg.obj instanceof Boolean)) {
                    break;
                }
                boolean result = (boolean) msg.obj;
                List<ShelfBook> shelfBooks = new ArrayList<>();
                // 2 为私密，1 为公开
                for (IShelItem item : items) {
                    // true sets 2 (private) and false sets 1 (public), the same codes that
                    // QUERY_COUNTS and QUERY_SELECTION_STATE read.
                    item.setReadVisible(result ? 2 : 1);
                    // A group passes the visibility on to each of its books. Only books go into
                    // the database update; the group's own value changes only in memory.
                    if (item instanceof ShelfGroup) {
                        List<ShelfBook> books = ((ShelfGroup) item).getBooks();
                        if (books != null)
                            for (ShelfBook book : books) {
                                book.setReadVisible(result ? 2 : 1);
                                shelfBooks.add(book);
                            }
                    }
                    if (item instanceof ShelfBook) {
                        shelfBooks.add((ShelfBook) item);
                    }
                }
                //更新数据库中的公开度
                ShelfDataManager.getInstance().updateShelf_item_private_send(result, shelfBooks);
                postToast(result ? "已设置为私密阅读\n阅读记录将不再公开" : "已关闭所选图书私密阅读");
                sendEmptyMessage(CANCEL_SELECTED);
                sendEmptyMessage(QUERY_COUNTS);
                break;
            }
            case PUT_GROUP: {
                List<IShelItem> items = new ArrayList<>(selectedItems);
                if (items.size() == 0) {
                    postToast("请选择后操作");
                    break;
                }
                if (!(msg.obj instanceof String))
                    break;
                final ShelfGroup group = new ShelfGroup();
                group.setName((String) msg.obj);
                // The current time in milliseconds becomes the new group's archive id, and every
                // moved book takes that id.
                long archivedId = System.currentTimeMillis();
                group.setArchiveId(archivedId);
                final List<ShelfGroup> empties = new ArrayList<>();
                final List<ShelfBook> books = new ArrayList<>();
                final List<ShelfBook> outs = new ArrayList<>();
                final List<ShelfBook> ins = new ArrayList<>();
                // updateTime starts from the new group's own value and takes the newest time among
                // the selected items.
                long updateTime = group.getUpdateTime();
                for (IShelItem item : items) {
                    updateTime = Math.max(updateTime, item.getUpdateTime());
                    if (item instanceof ShelfBook) {
                        ShelfBook book = (ShelfBook) item;
                        // Books already in a group go to ins, which updates their group rows;
                        // loose shelf books go to outs, which is saved with the new group. Both
                        // are unpinned and marked archived.
                        if (book.getIsArchive()) {
                            ins.add(book);
                        } else {
                            outs.add(book);
                        }
                        book.setArchiveId(archivedId);
                        book.setIsTop(false);
                        book.setIsArchive(true);
                        books.add(book);
                    }
                    // The books of a selected group move into the new group and all count as ins;
                    // the old group is left empty and queued for deletion.
                    if (item instanceof ShelfGroup) {
                        ShelfGroup sg = (ShelfGroup) item;
                        for (ShelfBook book : sg.getBooks()) {
                            ins.add(book);
                            book.setArchiveId(archivedId);
                            book.setIsTop(false);
                        }
                        books.addAll(sg.getBooks());
                        sg.setBooks(null);
                        empties.add(sg);
                    }
                }
                group.setUpdateTime(updateTime);
                group.setBooks(books);
                sortGroupBooks(group);

                // Emptied groups exist only at the top level, so they are removed from the shelf
                // lists even when a group is open.
                if (empties.size() > 0) {
                    for (ShelfGroup e : empties) {
                        topItems.remove(e);
                        normalItems.remove(e);
                    }
                }

                // The moved books leave the list being shown: the open group's lists when inside a
                // group, otherwise the shelf lists.
                final List<IShelItem> tops = isInGroup() ? groupTopBooks : topItems;
                final List<IShelItem> normals = isInGroup() ? groupNormalBooks : normalItems;

                if (books.size() > 0)
                    for (ShelfBook book : books) {
                        tops.remove(book);
                        normals.remove(book);
                    }
                // The new group always joins the top-level normal list. Example: a loose book at
                // time 100 plus a group with books at 300 and 200 gives a new group at time 300
                // holding those three books, with the old group deleted.
                normalItems.add(group);
                sortByUpdateTime(normalItems);
                //数据库保存新分组
                ShelfDataManager.getInstance().updateShelf_books_newGroup_send(group, outs);
                //更新合并的分组的数据和时间等
                if (ins.size() > 0) {
                    ShelfDataManager.getInstance().updateShelf_books_updateGroup_send(ins);
                }
                //删除空白的分组
                ShelfDataManager.getInstance().deleteShelf_emptyGroups_send(empties);
                sendEmptyMessage(QUERY_COUNTS);
                sendEmptyMessage(CANCEL_SELECTED);
                if (isInGroup()) {
                    endGroupEdit();
                }
                break;
            }
            case MOVE_GROUP: {
                List<IShelItem> items = new ArrayList<>(selectedItems);
                if (items.size() == 0) {
                    postToast("请选择后操作");
                    break;
                }
                if (!(msg.obj instanceof ShelfGroup))
                    break;
                ShelfGroup group = (ShelfGroup) msg.obj;
                final List<ShelfGroup> empties = new ArrayList<>();
                final List<ShelfBook> books = new ArrayList<>();
                final List<ShelfBook> outs = new ArrayList<>();
                final List<ShelfBook> ins = new ArrayList<>();
                // The target's existing books come first in the merged list, and sortGroupBooks
                // sets the final order afterward.
                books.addAll(group.getBooks());
                group.setBooks(null);
                long archivedId = group.getArchiveId();
                long updateTime = group.getUpdateTime();
                for (IShelItem item : items) {
                    // If the target group itself is selected, it is skipped, so it is not emptied
                    // into itself.
                    if (item == group)
                        continue;
                    updateTime = Math.max(updateTime, item.getUpdateTime());
                    if (item instanceof ShelfBook) {
                        ShelfBook book = (ShelfBook) item;
                        if (book.getIsArchive()) {
                            ins.add(book);
                        } else {
                            outs.add(book);
                        }
                        book.setArchiveId(archivedId);
                        book.setIsTop(false);
                        book.setIsArchive(true);
                        books.add(book);
                    }
                    if (item instanceof ShelfGroup) {
                        ShelfGroup sg = (ShelfGroup) item;
                        for (ShelfBook book : sg.getBooks()) {
                            ins.add(book);
                            book.setArchiveId(archivedId);
                            book.setIsTop(false);
                        }
                        books.addAll(sg.getBooks());
                        sg.setBooks(null);
                        empties.add(sg);
                    }
                }
                group.setUpdateTime(updateTime);
                group.setBooks(books);
                sortGroupBooks(group);

                if (empties.size() > 0) {
                    for (ShelfGroup e : empties) {
                        topItems.remove(e);
                        normalItems.remove(e);
                    }
                }

                final List<IShelItem> tops = isInGroup() ? groupTopBooks : topItems;
                final List<IShelItem> normals = isInGroup() ? groupNormalBooks : normalItems;


                if (books.size() > 0)
                    for (ShelfBook book : books) {
                        tops.remove(book);
                        normals.remove(book);
                    }
                sortByUpdateTime(normalItems);
                //数据库更新现有分组
                if (outs.size() > 0) {
                    ShelfDataManager.getInstance().updateShelf_books_toGroup_send(outs);
                }
                //更新合并的分组的数据和时间等
                if (ins.size() > 0) {
                    ShelfDataManager.getInstance().updateShelf_books_updateGroup_send(ins);
                }
                //删除空白的分组
                ShelfDataManager.getInstance().deleteShelf_emptyGroups_send(empties);

                sendEmptyMessage(QUERY_COUNTS);
                sendEmptyMessage(CANCEL_SELECTED);

                if (isInGroup()) {
                    endGroupEdit();
                }
                break;
            }
            case MOVE_INSIDE: {
                List<IShelItem> items = new ArrayList<>(selectedItems);
                // Without an open group this shows the same toast as an empty selection.
                if (items.size() == 0 || currentGroup == null) {
                    postToast("请选择后操作");
                    break;
                }
                final List<ShelfBook> books = new ArrayList<>();
                for (IShelItem item : items) {
                    groupNormalBooks.remove(item);
                    groupTopBooks.remove(item);
                    // Items selected inside a group are the group's books, so the cast to
                    // ShelfBook holds for them. Archive id 0 and archived false return a book to
                    // the shelf, and its top flag picks the shelf list.
                    ShelfBook book = (ShelfBook) item;
                    books.add(book);
                    book.setArchiveId(0);
                    book.setIsArchive(false);
                    List<IShelItem> shelfList = book.getIsTop() ? topItems : normalItems;
                    shelfList.add(item);
                }
                //更新为归入的图书,并更新数据库
                ShelfDataManager.getInstance().updateShelf_books_toShelf_send(books);

                sortByUpdateTime(topItems);
                sortByUpdateTime(normalItems);
                sendEmptyMessage(QUERY_COUNTS);
                sendEmptyMessage(CANCEL_SELECTED);
                // Runs now: the group is deleted if no books remain, otherwise its time is
                // updated.
                endGroupEdit();
                break;
            }
            case ON_ITEM_CLICK: {
                // Outside selection mode this starts a selection with the item; inside it, the
                // whole selection is cancelled.
                if (hasSelection())
                    sendEmptyMessage(CANCEL_SELECTED);
                else
                    sendMessage(obtainMessage(ON_SELECT_BOOK, msg.obj));
                break;
            }
            case ON_OPEN_GROUP: {
                // In selection mode a tap toggles the item's selection instead of opening it.
                if (hasSelection())
                    sendMessage(obtainMessage(CHANGE_SELECTION, msg.obj));
                else {
                    if (msg.obj instanceof ShelfGroup) {
                        scrollTarget = -1;
                        currentGroup = (ShelfGroup) msg.obj;
                        if (groupTopBooks == null)
                            groupTopBooks = new ArrayList<>();
                        if (groupNormalBooks == null)
                            groupNormalBooks = new ArrayList<>();
                        // The reused group lists are emptied and refilled from the group's books,
                        // keeping their stored order and splitting them by top flag.
                        groupTopBooks.clear();
                        groupNormalBooks.clear();
                        if (currentGroup.getBooks() != null)
                            for (ShelfBook book : currentGroup.getBooks()) {
                                List<IShelItem> groupList = book.getIsTop() ? groupTopBooks : groupNormalBooks;
                                groupList.add(book);
                            }
                    }
                    // Posted for every tap outside selection mode; for a non-group item only this
                    // message is sent and no state changes.
                    postGroupLoaded(msg.obj);
                }
                break;
            }
            case GET_GROUP_LIST: {
                List<IShelItem> items = new ArrayList<>(selectedItems);
                if (items.size() == 0) {
                    postToast("请选择后操作");
                    break;
                }
                // Targets are taken from the top-level lists only, and the open group is excluded
                // so nothing is moved into the group it is already in.
                List<IShelItem> all = getAllItems();
                List<ShelfGroup> groups = new ArrayList<>();
                for (IShelItem item : all) {
                    if (item instanceof ShelfGroup) {
                        if (item == currentGroup)
                            continue;
                        groups.add((ShelfGroup) item);
                    }
                }
                postGroups(groups);
                break;
            }
            case MOVE_TO_SHELF: {
                //把分组内图书写回分组并退出分组
                List<ShelfBook> shelfBooks = new ArrayList<>();
                if (!groupTopBooks.isEmpty()) {
                    for (IShelItem item : groupTopBooks) {
                        shelfBooks.add((ShelfBook) item);
                    }
                }
                if (!groupNormalBooks.isEmpty()) {
                    for (IShelItem item : groupNormalBooks) {
                        shelfBooks.add((ShelfBook) item);
                    }
                }
                currentGroup.setBooks(shelfBooks);
                currentGroup = null;
                groupNormalBooks.clear();
                groupTopBooks.clear();
                // Queued after currentGroup is cleared, so REFRESH_AT takes its shelf branch and
                // uses scrollTarget.
                sendEmptyMessage(REFRESH_AT);
                break;
            }
            case SCROLL_LAST: {
                // msg.obj carries a book with new reading progress. It is searched for in order:
                // shelf tops, shelf normals, group tops, group normals.
                final ShelfBook book = (ShelfBook) msg.obj;
                // updateBookInList copies the progress into the stored entry and returns its
                // position before sorting; scroll goes to that old position, and refresh goes to
                // the position after sorting.
                int index = updateBookInList(topItems, book);
                if (index != -1) {
                    postScrollAt(index);
                    sortByUpdateTime(topItems);
                    postRefreshAt(topItems.indexOf(book));
                    break;
                }
                int topCount = topItems == null ? 0 : topItems.size();
                index = updateBookInList(normalItems, book);
                // Example: 3 top items and the book at normal index 4 scroll to 7; after sorting
                // it is newest, so it is redrawn at 3.
                if (index != -1) {
                    postScrollAt(topCount + index);
                    sortByUpdateTime(normalItems);
                    postRefreshAt(topCount + normalItems.indexOf(book));
                    break;
                }
                index = updateBookInList(groupTopBooks, book);
                if (index != -1) {
                    // A book found inside the group makes its time the group's time, so on return
                    // the group sorts by this latest read.
                    currentGroup.setUpdateTime(book.getUpdateTime());
                    postScrollAt(index);
                    sortByUpdateTime(groupTopBooks);
                    postRefreshAt(groupTopBooks.indexOf(book));
                } else {
                    topCount = groupTopBooks != null ? groupTopBooks.size() : 0;
                    index = updateBookInList(groupNormalBooks, book);
                    if (index == -1) {
                        break;
                    } else {
                        currentGroup.setUpdateTime(book.getUpdateTime());
                        postScrollAt(topCount + index);
                        sortByUpdateTime(groupNormalBooks);
                        postRefreshAt(topCount + groupNormalBooks.indexOf(book));
                    }
                }

                // Reached only when the book was found in a group list. The group's index and top
                // flag are saved for REFRESH_AT to use after MOVE_TO_SHELF.
                scrollTarget = currentGroup.getIndex();
                lastItemTop = currentGroup.getIsTop();
                break;
            }
            case REFRESH_AT: {
                Logger.E("测试分组这个却", "-"+isInGroup());
                if (!isInGroup()) {
                    // A value of 0 or more is the group's saved position: scroll there, find the
                    // group, re-sort its list, and redraw at its new position. -2 means a full
                    // redraw; -1 means no redraw apart from the counts.
                    if (scrollTarget >= 0) {
                        postScrollAt(scrollTarget);
                        List<IShelItem> allItems = getAllItems();
                        // The item is looked up before sorting, so it is the one at the saved
                        // position even if sorting later moves it.
                        IShelItem item = allItems.get(scrollTarget);
                        if (lastItemTop) {
                            sortByUpdateTime(topItems);
                            postRefreshAt(topItems.indexOf(item));
                        } else {
                            sortByUpdateTime(normalItems);
                            postRefreshAt((topItems == null ? 0 : topItems.size()) + normalItems.indexOf(item));
                        }
                        scrollTarget = -1;
                    } else if (scrollTarget == -2) {
                        scrollTarget = -1;
                        postRefreshAll();
                    }
                } else {
                    postRefreshAll();
                }
                // Counts are always requested again, whichever branch ran.
                sendEmptyMessage(QUERY_COUNTS);
            }
            break;
            case QUERY_SELECTION_STATE: {
                // Expects an active selection (non-null list); every ON_SELECT_BOOK,
                // CHANGE_SELECTION and ON_SELECT_ALL queues this action.
                List<IShelItem> items = new ArrayList<>(selectedItems);
                final boolean[] flags = new boolean[3];
                if (items.size() == 0) {
                    flags[0] = false;
                    flags[1] = false;
                    flags[2] = false;
                } else {
                    int privateCount = 0;
                    int topCount = 0;
                    // Example: 3 selected items, 2 of them private and all 3 pinned, give [true,
                    // false, true].
                    for (IShelItem item : items) {
                        if (item.getReadVisible() == 2)
                            privateCount++;
                        if (item.getIsTop())
                            topCount++;
                    }
                    flags[0] = true;
                    flags[1] = items.size() == privateCount;
                    flags[2] = items.size() == topCount;
                }
                postSelectionFlags(flags);
                break;
            }
        }
    }

    /**
     * 列表是否为空
     */
    public boolean isEmptyList(List<IShelItem> list) {
        // Treats null and empty the same, so callers do not need a separate null check.
        return list == null || list.isEmpty();
    }

    /**
     * 用于确定当前是否是在书架的分组数据中，显示的是一个分组内的图书后续同步、刷新、上TOP等全部操作都只是针对单组进行的
     */
    public boolean isInGroup() {
        // The flag is set by ON_OPEN_GROUP and cleared by MOVE_TO_SHELF.
        return currentGroup != null;
    }

    /**
     * 删除监听器
     */
    public final void unregister(ShelfContract listener) {
        worker.removeListener(listener);
    }

    /**
     * 列表中更新指定的图书
     */
    public int updateBookInList(List<IShelItem> list, ShelfBook item) {
        // Lookup uses equals, so the stored entry may be a different object from item. Progress,
        // position fields and update time are copied onto the stored entry, and its index is
        // returned; a null, empty or non-matching list returns -1 and changes nothing.
        if (!isEmptyList(list) && list.contains(item)) {
            int i = list.indexOf(item);
            ShelfBook source = (ShelfBook) list.get(i);
            source.setChapterId(item.getChapterId());
            source.setParagraphIndex(item.getParagraphIndex());
            source.setElementIndex(item.getElementIndex());
            source.setProgress(item.getProgress());
            source.setUpdateTime(item.getUpdateTime());
            return i;
        }
        return -1;
    }

}
