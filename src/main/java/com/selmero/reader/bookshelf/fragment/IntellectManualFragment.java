/*
 * Shows a list of book files that the user can tick and import, in one of two layouts chosen by
 * the channel argument. onCreate reads the arguments and creates the presenter, which owns the
 * list contents and the selection. onViewCreated wires the views and the adapter, whose
 * BookItemHolder asks the presenter, per row, whether a file is importable or selected. The
 * presenter pushes results back through showBooks, refreshList, updateSelection, setHintText and
 * showScanDone. The presenter exists only when arguments were supplied, and onViewCreated already
 * reads it through updateSelection, so the fragment expects arguments.
 */
package com.selmero.reader.bookshelf.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bookshelf5.BookFile;
import bookshelf5.BookFileType;

import bookshelf6.IntellectManualPresenter;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.BaseListAdapter;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.util.Logger;

import java.util.List;

public class IntellectManualFragment extends
        BaseFragment<IntellectManualPresenter>
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener {

    //扫描的管道类型
    public static final int CHANNEL_AUTO = 0;

    private ListView listView;
    private ManualBookAdapter adapter;
    private LinearLayout headerLayout;
    private CheckBox selectAllBox;
    private TextView importButton;
    /**
     * Read by BookItemHolder.bind through its fragment reference to pick the row layout:
     * CHANNEL_AUTO gives time-grouped rows, any other value gives the plain file and directory
     * list.
     */
    public int channel;
    protected String path;
    private TextView floatingTitle;
    /**
     * Base text for the import button; updateSelection appends the selected count to it.
     */
    private String importText;
    private boolean checkPermissions = true;
    private String contentType;
    private TitleBar titleBar;
    private String title;
    private TextView hintView;

    /**
     * Keeps the fragment so each holder it creates can reach the channel and the presenter.
     */
    private static class ManualBookAdapter extends BaseListAdapter<BookFile> {
        private final IntellectManualFragment fragment;

        public ManualBookAdapter(IntellectManualFragment fragment) {
            super(fragment.getContext());
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            BookItemHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.shelf_intellect_book_item2, null);
                holder = new BookItemHolder(fragment);
                BookItemHolder.setTitleView(holder, view.findViewById(R.id.book_item_key_text));//分组标题
                BookItemHolder.getTitleView(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                BookItemHolder.setSubtitleView(holder, view.findViewById(R.id.book_item_name_text));//图书名称
                BookItemHolder.setDetailView(holder, view.findViewById(R.id.book_item_size_text));//图书大小
                BookItemHolder.setDivider(holder, view.findViewById(R.id.book_item_divider_view));//分割线
                BookItemHolder.setCheckBox(holder, view.findViewById(R.id.book_item_checkbox));//选择框
                BookItemHolder.setIconView(holder, view.findViewById(R.id.book_item_left_img));//图标
                // Stores the holder on the row so a recycled view skips the findViewById calls
                // above.
                view.setTag(holder);
            } else {
                holder = (BookItemHolder) view.getTag();
            }
            // The previous item lets bind hide the group title when it repeats the previous row's
            // time; row 0 has no predecessor, so pre stays null and its title always shows.
            BookFile pre = null;
            if (position != 0) {
                pre = getItem(position - 1);
            }

            holder.bind(pre, getItem(position));
            return view;
        }
    }

    public String getContentType() {
        return contentType;
    }

    public String getPath() {
        return path;
    }

    /**
     * True only for a non-null, non-empty path; it decides the import button label.
     */
    public boolean hasPath() {
        return !TextUtils.isEmpty(path);
    }

    private static BookFileType getType(BookFile book) {
        return book.getFileType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            channel = args.getInt("channel");
            path = args.getString("path");
            title = args.getString("title");
            contentType = args.getString("contentType");
            // Defaults to true when the key is absent.
            checkPermissions = args.getBoolean("cPermissions", true);

            // Created only inside this branch, so without arguments mPresenter stays unset.
            IntellectManualPresenter presenter = IntellectManualPresenter.newInstance(this, channel);
            setPresenter(presenter);
        }

        // "image" content wins first, then the path decides. Example: contentType null and path
        // "/sdcard" gives "导入图书"; both null gives "导入书架".
        importText = "image".equals(contentType) ? "导入图片" : (hasPath() ? "导入图书" : "导入书架");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shelf_activity_intellect_manual, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(R.id.title_bar);
        listView = view.findViewById(R.id.contributors_list);
        headerLayout = view.findViewById(R.id.header_wrapper);
        hintView = view.findViewById(R.id.hint_label);
        View cancelButton = view.findViewById(R.id.close_button);
        cancelButton.setOnClickListener(this);
        selectAllBox = view.findViewById(R.id.select_all_box);
        importButton = view.findViewById(R.id.import_btn);
        floatingTitle = view.findViewById(R.id.floatingTitle);
        //全选框的选中状态变化时更新文字
        selectAllBox.setOnCheckedChangeListener((compoundButton, isChecked) -> updateSelectAllText(compoundButton, isChecked));
        listView.setOnItemClickListener(this);
        selectAllBox.setOnClickListener(this);
        importButton.setOnClickListener(this);
        listView.setOnScrollListener(this);

        //绑定adapter
        adapter = new ManualBookAdapter(this);

        titleBar.setImmersive(true);
        titleBar.setNavigationIconDefault();
        titleBar.setNavigationOnClickListener(v -> exit(v));

        // The title bar and its background colour are applied only when a title argument was
        // passed.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleCenter(title);
            titleBar.setVisibility(View.VISIBLE);
            view.setBackgroundColor(getResources().getColor(R.color._f2));
        }

        listView.setAdapter(adapter);
        // Auto scanning shows the floating time title instead of the header bar holding
        // select-all; other channels show the header bar instead.
        headerLayout.setVisibility(channel == CHANNEL_AUTO ? View.GONE : View.VISIBLE);
        floatingTitle.setVisibility(channel == CHANNEL_AUTO ? View.VISIBLE : View.GONE);
        importButton.setText(importText);
        updateSelection();
    }

    private void exit(View v) {
        finish();
    }

    private void updateSelectAllText(CompoundButton compoundButton, boolean isChecked) {
        // updateSelection also calls setChecked, which fires this listener, so the text follows
        // programmatic changes as well as taps.
        selectAllBox.setText(isChecked ? "全不选" : "全选");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookFile book = adapter.getItem(position);
        // bind tags each selectable row's checkbox with its BookFile, so this finds that checkbox.
        // It can be null when no visible view carries the tag, such as a directory row whose tag
        // was cleared.
        CheckBox box = listView.findViewWithTag(book);
        mPresenter.onItemClick(listView, box, book);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.import_btn) {
            mPresenter.importSelected();
        } else if (id == R.id.select_all_box) {
            // By the time onClick runs the box has already toggled, so isChecked is the new state.
            // Rows are then redrawn and the button label and count are resynced.
            mPresenter.selectAll(selectAllBox.isChecked());
            adapter.notifyDataSetChanged();
            updateSelection();
        } else if (id == R.id.close_button) {
            mPresenter.close();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            // The count check avoids getItem on an empty list; the floating title shows the time
            // of the first visible row.
            updateFloatingTitle(adapter.getCount() > 0 ? adapter.getItem(firstVisibleItem) : null);
        }
    }

    private void updateFloatingTitle(BookFile book) {
        if (book != null) {
            // A null book leaves the previous text in place.
            floatingTitle.setText(book.getTime());
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls made before onViewCreated has built the adapter are dropped.
     */
    public void showBooks(List<BookFile> list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    public void showScanDone() {
        PluginRely.showToast("扫描完成！");
    }

    public void updateSelection() {
        // Example: importText "导入书架" with 2 selected gives "导入书架(2)". The selected state turns on
        // only when at least one item is selected.
        importButton.setText(importText + "(" + mPresenter.getSelectedCount() + ")");
        importButton.setSelected(mPresenter.getSelectedCount() > 0);
        // Fires updateSelectAllText, keeping the "全选"/"全不选" text in step.
        selectAllBox.setChecked(mPresenter.isAllSelected());
    }

    public void setHintText(String text) {
        hintView.setText(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //item 的定义，分别是，标题、名称、文件大小、分割线、复选框、图标
    private static class BookItemHolder {
        private TextView titleView; //标题
        private TextView subtitleView; //名称
        private TextView detailView; //文件大小
        private View divider; //分割线
        private CheckBox checkBox; //复选框
        private ImageView iconView; //图标

        /**
         * Gives the holder the channel and the presenter that bind consults.
         */
        private final IntellectManualFragment fragment;

        public BookItemHolder(IntellectManualFragment fragment) {
            this.fragment = fragment;
        }

        static TextView getTitleView(BookItemHolder holder) {
            return holder.titleView;
        }

        static void setIconView(BookItemHolder holder, ImageView iconView) {
            holder.iconView = iconView;
        }

        static void setTitleView(BookItemHolder holder, TextView titleView) {
            holder.titleView = titleView;
        }

        static void setCheckBox(BookItemHolder holder, CheckBox checkBox) {
            holder.checkBox = checkBox;
        }

        static void setSubtitleView(BookItemHolder holder, TextView subtitleView) {
            holder.subtitleView = subtitleView;
        }

        static void setDetailView(BookItemHolder holder, TextView detailView) {
            holder.detailView = detailView;
        }

        static void setDivider(BookItemHolder holder, View divider) {
            holder.divider = divider;
        }

        private void loadIcon(ImageView iconView, int id) {
            // Skips loading when the fragment has no context, such as after it is detached.
            if (fragment.getContext() == null) {
                return;
            }
            iconView.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), id));
        }

        /**
         * pre is the item one row above, or null for row 0; now must be non-null. Because views
         * are recycled, every branch sets visibility and checked state explicitly so that nothing
         * from the last bound item remains.
         */
        public void bind(BookFile pre, BookFile now) {
            if (fragment.channel == CHANNEL_AUTO) {
                // Lets onItemClick find this row's checkbox via findViewWithTag.
                checkBox.setTag(now);
                Logger.E("测试只能", "now.time=" + now.getTime());
                // A title is shown for the first row, after a null time, or when the time changes.
                // Example: times A, A, B show titles on rows 0 and 2 only.
                if (pre == null || pre.getTime() == null || !pre.getTime().equals(now.getTime())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(now.getTime());
                } else {
                    titleView.setVisibility(View.GONE);
                }

                subtitleView.setText(now.getName());
                if (TextUtils.isEmpty(now.getSize())) {
                    detailView.setVisibility(View.GONE);
                } else {
                    detailView.setVisibility(View.VISIBLE);
                    detailView.setText(now.getSize());
                }

                boolean readable = fragment.mPresenter.isImportable(now);
                // Importable rows show a checkbox and hide the divider; non-importable rows do the
                // reverse.
                divider.setVisibility(readable ? View.GONE : View.VISIBLE);
                checkBox.setVisibility(readable ? View.VISIBLE : View.GONE);
                if (fragment.mPresenter.isSelected(now)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // In this mode IMG files also get the first icon, unlike the directory-list branch
                // below.
                if (getType(now) == BookFileType.META
                        || getType(now) == BookFileType.EPUB
                        || getType(now) == BookFileType.META_ZIP
                        || getType(now) == BookFileType.IMG
                        || getType(now) == BookFileType.PDF) {
                    loadIcon(iconView, R.drawable.shelf_book_file);
                } else {
                    loadIcon(iconView, R.drawable.shelf_book_file2);
                }
            } else {
                titleView.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                subtitleView.setText(now.getName());
                // Cleared first so a recycled row bound to a directory cannot be found by
                // onItemClick; file rows re-tag it below.
                checkBox.setTag(null);

                if (now.isDirectory()) {
                    loadIcon(iconView, R.drawable.shelf_book_file3);
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setTag(now);
                    if (getType(now) == BookFileType.META
                            || getType(now) == BookFileType.EPUB
                            || getType(now) == BookFileType.META_ZIP
                            || getType(now) == BookFileType.PDF) {
                        loadIcon(iconView, R.drawable.shelf_book_file);
                    } else {
                        loadIcon(iconView, R.drawable.shelf_book_file2);
                    }

                    boolean readable = fragment.mPresenter.isImportable(now);
                    boolean checked = fragment.mPresenter.isSelected(now);
                    if (readable) {
                        if (checked) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                        divider.setVisibility(View.VISIBLE);
                        // Returns early so the divider stays visible; importable files and
                        // directories fall through to hide it.
                        return;
                    }
                }
                divider.setVisibility(View.GONE);
            }
        }
    }

}
