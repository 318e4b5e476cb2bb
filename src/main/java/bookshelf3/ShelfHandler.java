/*
 * Keeps the bookshelf in memory and runs each shelf action as a Message on the singleton's own
 * HandlerThread. Callers send numeric codes. handleMessage changes the shared ShelfList and the
 * selection, writes the changes through ShelfDataManager, and reports back by posting codes to an
 * ImportMessageHandler that holds the registered BookshelfCallback listeners. ShelfList keeps its
 * items sorted with pinned items first and then by newest update time, and its stack of opened
 * groups decides which list the actions work on. Loading is the chain 1 → -2, -1, 2. Selection
 * mode lasts while selectedItems is non-null, from code 4 until code 5.
 */
package bookshelf3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import bookshelf6.BookshelfCallback;

import com.selmero.reader.dao.InnerDataManager;
import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.dao.bean.ShelfGroup;
import com.selmero.reader.data.external.ExternalImportManager;
import com.selmero.reader.fetcher.Shelf;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.model.bean.IShelItem;
import com.selmero.reader.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ShelfHandler extends Handler {

    /**
     * Lazily created singleton; it is assigned only inside createInstance, under the class lock
     * taken in getInstance.
     */
    private static ShelfHandler instance;
    /**
     * Root list of top-level books and groups. A group's contents hang off ShelfGroup.getBooks and
     * are turned into ShelfLists when the group is opened.
     */
    private final ShelfList shelf;
    /**
     * Outbound channel: every post method sends its code here, and code -3 also passes it to
     * ExternalImportManager as the import listener.
     */
    private final ImportMessageHandler handler;
    /**
     * A null value means selection mode is off; a non-null list, even an empty one, means it is
     * on. It is volatile so that isSelecting and getSelectedItems called from other threads see
     * the latest reference.
     */
    private volatile List<IShelItem> selectedItems;

    /**
     * ArrayList that sorts itself after every add and addAll, so an item's index is known only
     * after the insert. It also holds the stack of opened groups and the changes that are deferred
     * while a group is open.
     */
    static class ShelfList extends ArrayList<IShelItem> {

        private final Comparator<IShelItem> comparator;
        private IShelItem pendingRemove;
        /**
         * Books taken out of an open group by code 13; restoreItems adds them to the root list.
         */
        private List<?> pendingAddAll;
        /**
         * A group created by code 11 while another group is open; restoreItems adds it.
         */
        private IShelItem pendingAdd;
        /**
         * Groups the user has opened, with the innermost last; a non-empty stack means a group's
         * contents are on screen.
         */
        private final List<ShelfGroup> groupStack;

        /**
         * Static bridges that let the outer handler call the private members.
         */
        static boolean hasGroups(ShelfList list) {
            return list.hasGroupStack();
        }

        static void sortInPlace(ShelfList list) {
            list.sort();
        }

        /**
         * Orders pinned items before unpinned ones, and within the same pin state puts the larger
         * update time first. Example: two unpinned items with times 5 and 9 give Long.compare(9,
         * 5) = 1, so the time-9 item comes first.
         */
        private static int compareItems(IShelItem item, IShelItem item2) {
            boolean topA = item.getIsTop();
            boolean topB = item2.getIsTop();
            if ((topA && topB) || (!topA && !topB)) {
                return Long.compare(item2.getUpdateTime(), item.getUpdateTime());
            }
            // Reached only when exactly one item is pinned; returning 1 when item2 is the pinned
            // one puts item2 first, and -1 puts item first.
            return topB ? 1 : -1;
        }

        ShelfList() {
            this.groupStack = new ArrayList<>();
            this.comparator = (item, item2) -> {
                return compareItems(item, item2);
            };
        }

        private boolean hasGroupStack() {
            return this.groupStack.size() > 0;
        }

        private boolean notInStack(ShelfGroup group) {
            return !this.groupStack.contains(group);
        }

        private void sort() {
            Collections.sort(this, this.comparator);
        }

        @Override
        public boolean addAll(int i, Collection<? extends IShelItem> collection) {
            boolean result = super.addAll(i, collection);
            sort();
            return result;
        }

        @Override
        public boolean addAll(Collection<? extends IShelItem> collection) {
            boolean result = super.addAll(collection);
            sort();
            return result;
        }

        /**
         * The index argument only decides where the item sits before sort() runs; after that its
         * position comes from the comparator alone, as with the other add overrides.
         */
        @Override
        public void add(int i, IShelItem shelItem) {
            super.add(i, shelItem);
            sort();
        }

        @Override
        public boolean add(IShelItem shelItem) {
            boolean result = super.add(shelItem);
            sort();
            return result;
        }

        /**
         * Bulk add that skips sorting, used to copy a group's stored books into a new ShelfList
         * without reordering them.
         */
        public void appendAll(Collection<? extends IShelItem> collection) {
            super.addAll(collection);
        }

        /**
         * Leaves the innermost open group; does nothing at the root.
         */
        public void popGroup() {
            if (this.groupStack.size() > 0) {
                this.groupStack.remove(this.groupStack.size() - 1);
            }
        }

        /**
         * Returns the innermost open group, or null when the root list is showing.
         */
        public ShelfGroup peekGroup() {
            if (this.groupStack.size() > 0) {
                return this.groupStack.get(this.groupStack.size() - 1);
            }
            return null;
        }

        /**
         * Lists the groups directly in this list that can take items: groups on the open stack,
         * groups in selected, and groups whose isEdit() is not 0 are left out. Nested groups are
         * not scanned. A null selected excludes nothing.
         */
        public List<ShelfGroup> getGroups(List<IShelItem> selected) {
            ArrayList<ShelfGroup> list = new ArrayList<>();
            for (IShelItem item : this) {
                if ((item instanceof ShelfGroup)) {
                    ShelfGroup group = (ShelfGroup) item;
                    if (notInStack(group) && (selected == null || !selected.contains(item)) && group.isEdit() == 0) {
                        list.add(group);
                    }
                }
            }
            return list;
        }

        /**
         * Returns the list now on screen: the innermost group's books when a group is open,
         * otherwise this list. Because the result is the group's own list, removing from it
         * changes the group.
         */
        public ShelfList getActiveBooks() {
            if (hasGroupStack()) {
                List books = peekGroup().getBooks();
                if (books instanceof ShelfList) {
                    return (ShelfList) books;
                }
                ShelfList newList = new ShelfList();
                newList.appendAll(books);
                peekGroup().setBooks(newList);
                return newList;
            }
            return this;
        }

        /**
         * Applies the deferred changes in the order remove, add-all, add. It goes through the
         * sorting add paths and clears each field so that nothing is applied twice.
         */
        public void restoreItems() {
            if (this.pendingRemove != null) {
                remove(this.pendingRemove);
                this.pendingRemove = null;
            }
            if (this.pendingAddAll != null) {
                addAll((Collection) this.pendingAddAll);
                this.pendingAddAll = null;
            }
            if (this.pendingAdd != null) {
                add(this.pendingAdd);
                this.pendingAdd = null;
            }
        }

        /**
         * Always swaps the group's books for a new ShelfList copy before pushing, so
         * getActiveBooks gets a ShelfList. appendAll keeps the stored order, and getBooks must not
         * be null here.
         */
        public void pushGroup(ShelfGroup group) {
            List books = group.getBooks();
            ShelfList newList = new ShelfList();
            newList.appendAll(books);
            group.setBooks(newList);
            this.groupStack.add(group);
        }

        public void setPendingList(List<ShelfBook> list) {
            this.pendingAddAll = list;
        }

        public void setPendingItem(IShelItem item) {
            this.pendingAdd = item;
        }

        @Override
        public boolean remove(Object obj) {
            return super.remove(obj);
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return super.removeAll(collection);
        }
    }

    /**
     * Binds to the calling thread's looper, unlike getInstance, which uses the book_shelf thread.
     */
    private ShelfHandler() {
        this(Looper.myLooper());
    }

    private ShelfHandler(Looper looper) {
        super(looper);
        this.shelf = new ShelfList();
        this.handler = new ImportMessageHandler();
    }

    /**
     * Each post method wraps its value (a Boolean, Integer or array is boxed into obj) in a
     * Message with a fixed code for ImportMessageHandler.
     */
    private void postLoading(boolean loading) {
        this.handler.sendMessage(this.handler.obtainMessage(38, loading));
    }

    private void postOperationStates(boolean[] states) {
        this.handler.sendMessage(this.handler.obtainMessage(33, states));
    }

    private void postEditMode(boolean on) {
        this.handler.sendMessage(this.handler.obtainMessage(35, on));
    }

    private void postListChanged() {
        this.handler.sendEmptyMessage(39);
    }

    private void postItemSelected(int index) {
        this.handler.sendMessage(this.handler.obtainMessage(40, index));
    }

    private void postItemInserted(int index) {
        this.handler.sendMessage(this.handler.obtainMessage(41, index));
    }

    private void postReadCounts(long[] counts) {
        this.handler.sendMessage(this.handler.obtainMessage(32, counts));
    }

    private void postRescan() {
        this.handler.sendEmptyMessage(43);
    }

    /**
     * Static bridges used by the anonymous fetch listener in code -2.
     */
    static void showMessage(ShelfHandler handler, String text) {
        handler.postToast(text);
    }

    static void setLoadingFlag(ShelfHandler handler, boolean value) {
        handler.postLoading(value);
    }

    /**
     * Empties the list and then nulls the field, which ends selection mode.
     */
    private void clearSelection() {
        if (this.selectedItems != null) {
            this.selectedItems.clear();
        }
        this.selectedItems = null;
    }

    private void postUpdateShelf() {
        this.handler.sendEmptyMessage(37);
    }

    /**
     * Flattens items into books and groups, descending into every nested group.
     */
    public static void collectBooksAndGroups(List<IShelItem> items, List<ShelfBook> books, List<ShelfGroup> groups) {
        collectItems(items, books, true, groups);
    }

    /**
     * Adds each ShelfBook to books. When includeGroups is true it also adds each group and
     * recurses into its books, and the recursion always includes groups. Example: [book A, group
     * G{book B}] gives books [A, B] and groups [G] with includeGroups true, but only books [A]
     * when it is false. A null output list just skips collection.
     */
    public static void collectItems(List<IShelItem> items, List<ShelfBook> books, boolean includeGroups, List<ShelfGroup> groups) {
        for (IShelItem item : items) {
            if ((item instanceof ShelfBook) && books != null) {
                books.add((ShelfBook) item);
            }
            if (includeGroups && (item instanceof ShelfGroup)) {
                ShelfGroup group = (ShelfGroup) item;
                if (groups != null) {
                    groups.add(group);
                }
                if (group.getBooks() != null && group.getBooks().size() > 0) {
                    collectBooksAndGroups(group.getBooks(), books, groups);
                }
            }
        }
    }

    /**
     * Double-checked locking, so only the first callers take the class lock and createInstance
     * runs once.
     */
    public static ShelfHandler getInstance() {
        if (instance == null) {
            synchronized (ShelfHandler.class) {
                if (instance == null) {
                    createInstance();
                }
            }
        }
        return instance;

    }

    /**
     * Linear search that returns the first group with a matching archiveId, or null.
     */
    private static ShelfGroup findGroup(long archiveId, List<ShelfGroup> groups) {
        for (ShelfGroup group : groups) {
            if (group.getArchiveId() == archiveId) {
                return group;
            }
        }
        return null;
    }

    /**
     * Starts the book_shelf thread before reading its looper, so handleMessage always runs on that
     * thread.
     */
    private static void createInstance() {
        HandlerThread thread = new HandlerThread("book_shelf");
        thread.start();
        instance = new ShelfHandler(thread.getLooper());
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Same ordering as ShelfList.compareItems, used to sort group book lists that are not
     * ShelfLists.
     */
    private static int compareItems(IShelItem item, IShelItem item2) {
        boolean topA = item.getIsTop();
        boolean topB = item2.getIsTop();
        if ((topA && topB) || (!topA && !topB)) {
            return Long.compare(item2.getUpdateTime(), item.getUpdateTime());
        }
        return topB ? 1 : -1;
    }

    private void postGroups(List<ShelfGroup> groups) {
        this.handler.sendMessage(this.handler.obtainMessage(36, groups));
    }

    private void postItem(Object item) {
        this.handler.sendMessage(this.handler.obtainMessage(15, item));
    }

    /**
     * Enters selection mode with an empty list, reusing the existing list object when there is
     * one.
     */
    private void resetSelection() {
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList();
        }
        this.selectedItems.clear();
    }

    private void sortItems(List<IShelItem> items) {
        Collections.sort(items, (item, item2) -> {
            return compareItems(item, item2);
        });
    }

    /**
     * Finds newBook by equals in the flattened books and copies the reading position and update
     * time onto the stored instance. It then climbs the parent chain by archiveId and parentId,
     * stamping the same time on each ancestor group so that groups re-sort too. Example: a book in
     * group 7 whose parentId is 3, with group 3's parentId 0, stamps both groups. The result is
     * the index in books, or -1 when the list is empty or the book is absent.
     */
    public static int updateBook(List<ShelfBook> books, List<ShelfGroup> groups, ShelfBook newBook) {
        if (isListEmpty(books) || !books.contains(newBook)) {
            return -1;
        }
        int index = books.indexOf(newBook);
        ShelfBook book = books.get(index);
        book.setChapterId(newBook.getChapterId());
        book.setParagraphIndex(newBook.getParagraphIndex());
        book.setElementIndex(newBook.getElementIndex());
        book.setProgress(newBook.getProgress());
        book.setUpdateTime(newBook.getUpdateTime());
        if (newBook.getArchiveId() != 0) {
            ShelfGroup group = findGroup(newBook.getArchiveId(), groups);
            // The climb stops when a parentId is 0 or the parent group is not found among the
            // collected groups.
            while (group != null) {
                group.setUpdateTime(newBook.getUpdateTime());
                if (group.getParentId() != 0) {
                    group = findGroup(group.getParentId(), groups);
                } else {
                    return index;
                }
            }
        }
        return index;
    }

    private void postToast(String msg) {
        this.handler.sendMessage(this.handler.obtainMessage(30, msg));
    }

    private void postGroupRenamed(String name) {
        this.handler.sendMessage(this.handler.obtainMessage(19, name));
    }

    private void postSyncDone() {
        this.handler.sendMessage(this.handler.obtainMessage(31));
    }

    public final void setFetchListener(BookshelfCallback listener) {
        this.handler.addListener(listener);
    }

    /**
     * Dispatches each code on the handler thread. Several cases queue more codes with
     * sendEmptyMessage, so those codes run after the current case has finished, in the order they
     * were sent.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code -4 only checks whether the external scan is still running and, if it is, posts
            // code 43 to the listeners.
            case -4:
                if (ExternalImportManager.getInstance().scanning()) {
                    postRescan();
                    break;
                }
                break;
            case -3:
                Logger.E("书简检测", "获取书架所有图书,内置书=开始");
                // The import listener is installed only for the importInnerBooks call and then set
                // back to null.
                ExternalImportManager.getInstance().setImportListener(this.handler);
                ExternalImportManager.getInstance().importInnerBooks();
                ExternalImportManager.getInstance().setImportListener(null);
                InnerDataManager.getInstance().innerBookToShelf();
                // After the built-in books are put on the shelf, code 1 starts the full load.
                sendEmptyMessage(1);
                Logger.E("书简检测", "获取书架所有图书,内置书=结束");
                break;
            case -2:
                Logger.E("书简检测", "获取书架所有图书,同步网络=开始");
                // A fetch listener is passed only when msg.obj is Boolean true; code 1 sends -2
                // with no obj, so that path passes null. On true the listener queues a reload (-1)
                // and a recount (2); on false or error it shows a toast and clears the loading
                // flag.
                Shelf.requestShelfData_thread(msg.obj instanceof Boolean && ((Boolean) msg.obj).booleanValue() ? new Fetcher.OnFetchFinishListener<Boolean>() {
                    @Override
                    public void showView(Boolean obj, boolean refresh) {
                        if (obj.booleanValue()) {
                            ShelfHandler.this.sendEmptyMessage(-1);
                            ShelfHandler.this.sendEmptyMessage(2);
                            return;
                        }
                        ShelfHandler.showMessage(ShelfHandler.this, "暂无更新");
                        ShelfHandler.setLoadingFlag(ShelfHandler.this, false);
                    }

                    public void showError(int errorCode, String message) {
                        ShelfHandler.showMessage(ShelfHandler.this, message);
                        ShelfHandler.setLoadingFlag(ShelfHandler.this, false);
                    }
                } : null);
                Logger.E("书简检测", "获取书架所有图书,同步网络=结束");
                break;
            case -1:
                Logger.E("书简检测", "获取书架所有图书,内置书=查询数据库中所有图书");
                // Rebuilds the root list from the database; addAll sorts it. The group stack is
                // left as it is.
                this.shelf.clear();
                this.shelf.addAll(ShelfDataManager.getInstance().queryShelfAll());
                // getAllItems returns the open group's list when a group is open, so the logged
                // size may not be the root size.
                Logger.E("书简检测", "获取书架所有图书,内置书=查询数据库中所有图书-完成=" + getAllItems().size() + ",");
                postSyncDone();
                postLoading(false);
                break;
            case 1:
                Logger.E("书简检测", "获取书架所有图书,总开始=" + msg.obj);
                // Sets the loading flag, then queues the network sync, the database reload and the
                // recount, in that order.
                postLoading(true);
                sendEmptyMessage(-2);
                sendEmptyMessage(-1);
                sendEmptyMessage(2);
                Logger.E("书简检测", "获取书架所有图书,总结束=" + msg.obj);
                break;
            case 2:
                // At the root, the counts come from the database query. With a group open, they
                // are counted from the books in the open list, including books in nested groups.
                if (!ShelfList.hasGroups(this.shelf)) {
                    postReadCounts(ShelfDataManager.getInstance().queryPrivatePublic());
                    break;
                } else {
                    // Slots: 0 counts visibility 3, 1 counts visibility 2, 2 counts visibility 1;
                    // other values are not counted. Example: books with 3, 3 and 1 give [2, 0, 1].
                    long[] counts = new long[3];
                    long privateCount = 0;
                    long unionCount = 0;
                    long publicCount = 0;
                    ShelfList booksList = this.shelf.getActiveBooks();
                    List<ShelfBook> books = new ArrayList<>();
                    collectBooksAndGroups(booksList, books, null);
                    for (IShelItem book : books) {
                        int visible = book.getReadVisible();
                        if (visible == 3) {
                            privateCount++;
                        } else if (visible == 2) {
                            unionCount++;
                        } else if (visible == 1) {
                            publicCount++;
                        }
                    }
                    counts[0] = privateCount;
                    counts[1] = unionCount;
                    counts[2] = publicCount;
                    postReadCounts(counts);
                    break;
                }
            // Code 3 adds the item to the root list even when a group is open. An empty list gets
            // a full refresh; otherwise the listeners get the item's index after sorting.
            case 3:
                if (msg.obj instanceof IShelItem) {
                    boolean empty = this.shelf.isEmpty();
                    IShelItem item = (IShelItem) msg.obj;
                    this.shelf.add(item);
                    if (empty) {
                        postListChanged();
                        sendEmptyMessage(2);
                        break;
                    } else {
                        int index = this.shelf.indexOf(item);
                        postItemInserted(index);
                        sendEmptyMessage(2);
                        break;
                    }
                }
                break;
            // Code 4 enters selection mode unless the open group or the pressed group has isEdit()
            // == 1, which gives a toast instead. The pressed item starts selected, and code 33
            // then works out the action states.
            case 4:
                ShelfGroup group = this.shelf.peekGroup();
                if (group == null || group.isEdit() != 1) {
                    if (!(msg.obj instanceof ShelfGroup) || ((ShelfGroup) msg.obj).isEdit() != 1) {
                        resetSelection();
                        if ((msg.obj instanceof IShelItem)) {
                            IShelItem pressedItem = (IShelItem) msg.obj;
                            pressedItem.setSelected(true);
                            this.selectedItems.add(pressedItem);
                        }
                        postEditMode(true);
                        sendEmptyMessage(33);
                        break;
                    } else {
                        postToast("该分组不允许编辑");
                        break;
                    }
                } else {
                    postToast("该分组不允许编辑");
                    break;
                }
            // Code 5 unmarks every selected item and leaves selection mode; it does nothing when
            // not selecting.
            case 5:
                if (isSelecting()) {
                    for (IShelItem selectedItem : this.selectedItems) {
                        selectedItem.setSelected(false);
                    }
                    clearSelection();
                    postEditMode(false);
                    break;
                } else {
                    return;
                }
            // Code 6 toggles the item's membership in selectedItems, so it needs selection mode to
            // be on, which is how code 15 routes here. It does not change the item's selected
            // flag; it posts the item's getIndex to the listeners.
            case 6:
                if (!(msg.obj instanceof IShelItem)) {
                    return;
                }
                IShelItem toggledItem = (IShelItem) msg.obj;
                if (!(toggledItem instanceof ShelfGroup) || ((ShelfGroup) toggledItem).isEdit() != 1) {
                    if (!this.selectedItems.contains(toggledItem)) {
                        this.selectedItems.add(toggledItem);
                    } else {
                        this.selectedItems.remove(toggledItem);
                    }
                    sendEmptyMessage(33);
                    postItemSelected(toggledItem.getIndex());
                    break;
                } else {
                    return;
                }
            // Code 7 selects or clears everything in the open list, depending on the Boolean in
            // obj. Groups with isEdit() == 1 are skipped both when flagging and when filling
            // selectedItems, and the code needs selection mode to be on.
            case 7:
                boolean doSelect = ((Boolean) msg.obj).booleanValue();
                List list = this.shelf.getActiveBooks();
                Iterator it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        IShelItem activeItem = (IShelItem) it.next();
                        if (!(activeItem instanceof ShelfGroup) || ((ShelfGroup) activeItem).isEdit() != 1) {
                            activeItem.setSelected(doSelect);
                        }
                    } else {
                        this.selectedItems.clear();
                        if (doSelect) {
                            for (Object o : list) {
                                if (!(o instanceof ShelfGroup) || ((ShelfGroup) o).isEdit() != 1) {
                                    this.selectedItems.add((IShelItem) o);
                                }
                            }
                        }
                        postListChanged();
                        sendEmptyMessage(33);
                        break;
                    }
                }
                break;
            case 8:
                if (!isSelecting()) {
                    return;
                }
                // A copy of the selection, so the list can be cleared later by code 5 without
                // changing this one.
                List removed = new ArrayList(this.selectedItems);
                if (removed.size() == 0) {
                    postToast("请选择后操作");
                    return;
                }
                this.shelf.getActiveBooks();
                ShelfList activeBooks = this.shelf.getActiveBooks();
                // Only the open list loses the items. The database deletes cover every book and
                // group nested inside the selected groups as well.
                activeBooks.removeAll(removed);
                postListChanged();
                List<ShelfBook> removedBooks = new ArrayList<>();
                List<ShelfGroup> removedGroups = new ArrayList<>();
                collectBooksAndGroups(removed, removedBooks, removedGroups);
                if (removedBooks.size() > 0) {
                    ShelfDataManager.getInstance().deleteShelf_books_send(removedBooks);
                }
                if (removedGroups.size() > 0) {
                    for (ShelfGroup removedGroup : removedGroups) {
                        ShelfDataManager.getInstance().deleteShelf_Group_send(removedGroup);
                    }
                }
                sendEmptyMessage(2);
                sendEmptyMessage(5);
                break;
            // Code 9 pins or unpins the selection using the Boolean in obj, clears each item's
            // selected flag, and re-sorts only the root list.
            case 9:
                List topItems = new ArrayList(this.selectedItems);
                if (topItems.size() == 0) {
                    postToast("请选择后操作");
                    return;
                }
                if (!(msg.obj instanceof Boolean)) {
                    return;
                }
                boolean isTop = ((Boolean) msg.obj).booleanValue();
                Iterator it2 = topItems.iterator();
                while (it2.hasNext()) {
                    IShelItem topItem = (IShelItem) it2.next();
                    topItem.setIsTop(isTop);
                    topItem.setSelected(false);
                }
                ShelfList.sortInPlace(this.shelf);
                postListChanged();
                ShelfDataManager.getInstance().updateShelf_item_top_send(isTop, topItems);
                sendEmptyMessage(5);
                break;
            // Code 10 sets visibility from the Integer in obj on every book in the selection,
            // including books inside selected groups; the groups themselves keep their value.
            case 10:
                List visibleItems = new ArrayList(this.selectedItems);
                if (visibleItems.size() == 0) {
                    postToast("请选择后操作");
                    return;
                }
                if (!(msg.obj instanceof Integer)) {
                    return;
                }
                int visibility = ((Integer) msg.obj).intValue();
                List<ShelfBook> visibleBooks = new ArrayList<>();
                collectBooksAndGroups(visibleItems, visibleBooks, null);
                for (IShelItem visibleBook : visibleBooks) {
                    visibleBook.setReadVisible(visibility);
                }
                ShelfDataManager.getInstance().updateShelf_book_private_send(visibility, visibleBooks);
                if (visibility == 3) {
                    postToast("已设置为私密阅读\n阅读记录将不再公开");
                } else if (visibility == 1) {
                    postToast("书籍阅读可见范围已设置为公开可见");
                } else if (visibility == 2) {
                    postToast("书籍阅读可见范围已设置为机构可见");
                }
                sendEmptyMessage(5);
                sendEmptyMessage(2);
                break;
            // Code 11 makes a new group named by the String in obj from the selected books.
            // Selected groups are ignored and stay where they are. A name already used by a group
            // found through getGroups ends selection with a toast.
            case 11:
                List groupedItems = new ArrayList(this.selectedItems);
                if (groupedItems.size() == 0) {
                    postToast("请选择后操作");
                    return;
                }
                if (!(msg.obj instanceof String)) {
                    return;
                }
                List<ShelfGroup> otherGroups = this.shelf.getGroups(groupedItems);
                for (ShelfGroup otherGroup : otherGroups) {
                    if (otherGroup.getName().equals(msg.obj)) {
                        postToast("您已创建过相同名称的分组");
                        sendEmptyMessage(5);
                        return;
                    }
                }
                ShelfGroup newGroup = new ShelfGroup();
                newGroup.setName((String) msg.obj);
                // The new group's archiveId is the current time in milliseconds, and each grouped
                // book is tagged with it.
                long archiveId = System.currentTimeMillis();
                newGroup.setArchiveId(archiveId);
                List groupedBooks = new ArrayList();
                List<ShelfBook> insertBooks = new ArrayList<>();
                List<ShelfBook> updateBooks = new ArrayList<>();
                collectItems(groupedItems, groupedBooks, false, null);
                // Books already in a group go to the update list and the others to the insert
                // list. The group's time becomes the largest of its own starting time and its
                // books' times. Example: books at 5 and 9 with a group time of 0 give 9.
                long maxTime = newGroup.getUpdateTime();
                Iterator it3 = groupedBooks.iterator();
                while (it3.hasNext()) {
                    ShelfBook groupedBook = (ShelfBook) it3.next();
                    maxTime = Math.max(maxTime, groupedBook.getUpdateTime());
                    if (groupedBook.getIsArchive()) {
                        updateBooks.add(groupedBook);
                    } else {
                        insertBooks.add(groupedBook);
                    }
                    groupedBook.setArchiveId(archiveId);
                    groupedBook.setIsArchive(true);
                }
                newGroup.setUpdateTime(maxTime);
                // A ShelfList, so the group's books are sorted as they are added.
                List items = new ShelfList();
                items.addAll(groupedBooks);
                newGroup.setBooks(items);
                this.shelf.getActiveBooks().removeAll(groupedBooks);
                // While a group is open, the new group is held as pendingAdd until code 31 runs
                // restoreItems; at the root it is added at once.
                if (ShelfList.hasGroups(this.shelf)) {
                    this.shelf.setPendingItem(newGroup);
                } else {
                    this.shelf.add(newGroup);
                }
                postListChanged();
                sendEmptyMessage(2);
                sendEmptyMessage(5);
                ShelfDataManager.getInstance().updateShelf_books_newGroup_send(newGroup, insertBooks);
                if (updateBooks.size() > 0) {
                    ShelfDataManager.getInstance().updateShelf_books_updateGroup_send(updateBooks);
                    break;
                }
                break;
            // Code 12 moves the selected books, not groups, into the ShelfGroup in obj. The same
            // insert and update split and max-time rule as code 11 apply.
            case 12:
                List movedItems = new ArrayList(this.selectedItems);
                if (movedItems.size() == 0) {
                    postToast("请选择后操作");
                    return;
                }
                Object obj = msg.obj;
                if (obj == null || !(obj instanceof ShelfGroup)) {
                    return;
                }
                ShelfGroup targetGroup = (ShelfGroup) obj;
                List movedBooks = new ArrayList();
                List<ShelfBook> insertBooks2 = new ArrayList<>();
                List<ShelfBook> updateBooks2 = new ArrayList<>();
                collectItems(movedItems, movedBooks, false, null);
                long archiveId2 = targetGroup.getArchiveId();
                long maxTime2 = targetGroup.getUpdateTime();
                Iterator it4 = movedBooks.iterator();
                while (it4.hasNext()) {
                    ShelfBook movedBook = (ShelfBook) it4.next();
                    maxTime2 = Math.max(maxTime2, movedBook.getUpdateTime());
                    if (movedBook.getIsArchive()) {
                        updateBooks2.add(movedBook);
                    } else {
                        insertBooks2.add(movedBook);
                    }
                    movedBook.setArchiveId(archiveId2);
                    movedBook.setIsArchive(true);
                }
                targetGroup.setUpdateTime(maxTime2);
                // A group that already has a ShelfList takes the books directly. Otherwise a
                // merged ShelfList is built from its old books plus the moved ones and stored back
                // into the group.
                if (targetGroup.getBooks() != null && (targetGroup.getBooks() instanceof ShelfList)) {
                    List targetBooks = targetGroup.getBooks();
                    targetBooks.addAll(movedBooks);
                } else {
                    List mergedBooks = new ShelfList();
                    if (targetGroup.getBooks() != null && targetGroup.getBooks().size() > 0) {
                        mergedBooks.addAll(targetGroup.getBooks());
                    }
                    mergedBooks.addAll(movedBooks);
                    targetGroup.setBooks(mergedBooks);
                }
                this.shelf.getActiveBooks().removeAll(movedBooks);
                postListChanged();
                sendEmptyMessage(2);
                sendEmptyMessage(5);
                if (insertBooks2.size() > 0) {
                    ShelfDataManager.getInstance().updateShelf_books_toGroup_send(insertBooks2);
                }
                if (updateBooks2.size() > 0) {
                    ShelfDataManager.getInstance().updateShelf_books_updateGroup_send(updateBooks2);
                    break;
                }
                break;
            // Code 13 takes the selected books out of the open group and clears their archive
            // fields; nothing happens when no group is open.
            case 13:
                List outItems = new ArrayList(this.selectedItems);
                if (outItems.size() == 0) {
                    postToast("请选择后操作");
                    return;
                }
                ShelfGroup sourceGroup = this.shelf.peekGroup();
                if (sourceGroup == null) {
                    return;
                }
                List<ShelfBook> outBooks = new ArrayList<>();
                collectItems(outItems, outBooks, false, null);
                this.shelf.getActiveBooks().removeAll(outBooks);
                postListChanged();
                for (ShelfBook outBook : outBooks) {
                    outBook.setArchiveId(0L);
                    outBook.setIsArchive(false);
                }
                // With a group open, the books are parked through setPendingList and join the root
                // list when code 31 runs restoreItems.
                if (ShelfList.hasGroups(this.shelf)) {
                    this.shelf.setPendingList(outBooks);
                } else {
                    this.shelf.addAll(outBooks);
                }
                sendEmptyMessage(2);
                sendEmptyMessage(5);
                ShelfDataManager.getInstance().updateShelf_books_toShelf_send(outBooks);
                break;
            // Code 14: in selection mode it ends selection; otherwise it is sent again as code 4
            // with the same item.
            case 14:
                if (isSelecting()) {
                    sendEmptyMessage(5);
                    break;
                } else {
                    sendMessage(obtainMessage(4, msg.obj));
                    break;
                }
            // Code 15: in selection mode it toggles the item through code 6. Otherwise a group is
            // pushed as the open group, and the item is posted to the listeners with code 15.
            case 15:
                if (isSelecting()) {
                    sendMessage(obtainMessage(6, msg.obj));
                    break;
                } else {
                    if (msg.obj instanceof ShelfGroup) {
                        this.shelf.pushGroup((ShelfGroup) msg.obj);
                    }
                    postItem(msg.obj);
                    break;
                }
            // Code 16 posts the groups the selection can move into, leaving out the selected
            // groups and the open ones.
            case 16:
                List selected = new ArrayList(this.selectedItems);
                if (selected.size() == 0) {
                    postToast("请选择后操作");
                    return;
                } else {
                    List<ShelfGroup> groupList = this.shelf.getGroups(selected);
                    postGroups(groupList);
                    break;
                }
            // Code 17 ends selection if it is on; otherwise it leaves the innermost group and
            // posts code 37.
            case 17:
                if (isSelecting()) {
                    sendEmptyMessage(5);
                    break;
                } else {
                    this.shelf.popGroup();
                    postUpdateShelf();
                    break;
                }
            case 18:
                ShelfBook newBook = (ShelfBook) msg.obj;
                List<ShelfBook> allBooks = new ArrayList<>();
                List<ShelfGroup> allGroups = new ArrayList<>();
                // The whole tree is flattened from the root list, so the book is found at any
                // depth.
                collectBooksAndGroups(this.shelf, allBooks, allGroups);
                int bookIndex = updateBook(allBooks, allGroups, newBook);
                if (bookIndex == -1) {
                    return;
                }
                ShelfBook storedBook = allBooks.get(bookIndex);
                // A book that is in no group re-sorts the root list. Otherwise its owning group's
                // list is re-sorted, through ShelfList or through sortItems for a plain list.
                if (storedBook.getArchiveId() == 0) {
                    ShelfList.sortInPlace(this.shelf);
                } else {
                    ShelfGroup ownerGroup = null;
                    for (ShelfGroup temp : allGroups) {
                        if (temp.getArchiveId() == storedBook.getArchiveId()) {
                            ownerGroup = temp;
                            break;
                        }
                    }
                    if (ownerGroup != null) {
                        if (ownerGroup.getBooks() instanceof ShelfList) {
                            ShelfList localShelf = (ShelfList) ownerGroup.getBooks();
                            ShelfList.sortInPlace(localShelf);
                        } else {
                            sortItems(ownerGroup.getBooks());
                        }
                    }
                }
                postListChanged();
                break;
            // Code 19 renames the open group to the String in obj and needs a group to be open.
            // The name is checked against the groups that getGroups(null) returns from the root
            // list. Here only the database call and the posted code 19 carry the new name.
            case 19:
                if (!ShelfList.hasGroups(this.shelf)) {
                    return;
                }
                String name = (String) msg.obj;
                List existingGroups = this.shelf.getGroups(null);
                Iterator it6 = existingGroups.iterator();
                while (it6.hasNext()) {
                    ShelfGroup existingGroup = (ShelfGroup) it6.next();
                    if (existingGroup.getName().equals(msg.obj)) {
                        postToast("您已创建过相同名称的分组");
                        return;
                    }
                }
                ShelfGroup openGroup = this.shelf.peekGroup();
                ShelfDataManager.getInstance().editShelf_group_name_send(openGroup, name);
                postGroupRenamed(name);
                break;
            // Code 31 applies the deferred changes to the root list, re-sorts it, posts sync-done
            // and recounts.
            case 31:
                this.shelf.restoreItems();
                ShelfList.sortInPlace(this.shelf);
                postSyncDone();
                sendEmptyMessage(2);
                break;
            case 33:
                List<IShelItem> current = new ArrayList<>(this.selectedItems);
                // any selected, all public, all institution-visible, all private, all pinned
                boolean[] states = new boolean[5];
                // An empty selection turns every state off.
                if (current.size() == 0) {
                    states[0] = false;
                    states[1] = false;
                    states[2] = false;
                    states[3] = false;
                    states[4] = false;
                } else {
                    int publicNum = 0;
                    int privateNum = 0;
                    int unionNum = 0;
                    int topNum = 0;
                    for (IShelItem selectedItem : current) {
                        if (selectedItem.getReadVisible() == 3) {
                            privateNum++;
                        }
                        if (selectedItem.getReadVisible() == 2) {
                            unionNum++;
                        }
                        if (selectedItem.getReadVisible() == 1) {
                            publicNum++;
                        }
                        if (selectedItem.getIsTop()) {
                            topNum++;
                        }
                    }
                    // Each flag after the first is true only when every selected item matches.
                    // Example: two pinned items, one public and one private, give [true, false,
                    // false, false, true].
                    states[0] = true;
                    states[1] = current.size() == publicNum;
                    states[2] = current.size() == unionNum;
                    states[3] = current.size() == privateNum;
                    states[4] = current.size() == topNum;
                }
                postOperationStates(states);
                break;
        }
    }

    /**
     * Returns a copy, or null when selection mode is off.
     */
    public List<IShelItem> getSelectedItems() {
        List<IShelItem> items = this.selectedItems;
        if (items != null) {
            return new ArrayList(items);
        }
        return null;
    }

    /**
     * Returns the open group's list, or null at the root.
     */
    public List<IShelItem> getCurrentItems() {
        if (ShelfList.hasGroups(this.shelf)) {
            return this.shelf.getActiveBooks();
        }
        return null;
    }

    /**
     * Returns the list on screen: the root list, or the innermost open group's books.
     */
    public List<IShelItem> getAllItems() {
        return this.shelf.getActiveBooks();
    }

    public boolean isSelecting() {
        return this.selectedItems != null;
    }

    public final void removeFetchListener(BookshelfCallback listener) {
        this.handler.removeListener(listener);
    }

}
