/*
 * Lists files found by a scan, or the entries of a folder, so the user can choose books to import;
 * the ShelfScanPresenter holds all selection state. The channel argument read in onCreate picks
 * the presenter and the mode. Channel 0 shows rows grouped by date, with a header line that
 * follows scrolling and no bottom bar. Any other channel shows folders and files with an import
 * bar at the bottom. ItemViewHolder asks the presenter on each bind whether a row can be chosen
 * and whether it is, and updateImportState reads the count back for the import button.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.BaseListAdapter;
import com.selmero.reader.bookshelf.model.scan.FileEntry;
import com.selmero.reader.bookshelf.model.scan.FileType;
import com.selmero.reader.bookshelf.presenter.ShelfScanPresenter;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.util.Logger;

import java.util.List;

public class IntellManualectFragment extends BaseFragment<ShelfScanPresenter>
        implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Stays 0 when no arguments are supplied, and in that case no presenter is set either.
     */
    public int channel;
    private ListView listView;
    private ManualListAdapter adapter;
    private TextView statusText;
    private TextView infoText;
    private CheckBox selectAllCheckBox;
    private TextView importButton;
    private LinearLayout bottomBar;

    /**
     * Only META and EPUB are kept as they are; any other type, null included, is treated as TXT,
     * because equals is called on the constant.
     */
    private static FileType fileTypeOf(FileEntry entry) {
        return FileType.META.equals(entry.getType())
                ? FileType.META
                : FileType.EPUB.equals(entry.getType()) ? FileType.EPUB : FileType.TXT;
    }

    private void updateInfo(FileEntry file) {
        // A null entry leaves the previous info text on screen.
        if (file == null) {
            return;
        }
        infoText.setText(file.getDateGroup());
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls made before onViewCreated creates the adapter are dropped.
     */
    public void setItems(List<FileEntry> files) {
        if (adapter != null) {
            adapter.setData(files);
        }
    }

    public void showScanDone() {
        PluginRely.showToast("扫描完成！");
    }

    public void updateImportState() {
        // Both the label and the selected state use the presenter's count. With 3 chosen, the
        // label ends in "（3）" and the button is selected; with 0 it is not.
        importButton.setText("导入书架（" + mPresenter.selectedCount() + "）");
        importButton.setSelected(mPresenter.selectedCount() > 0);
        selectAllCheckBox.setChecked(mPresenter.isAllSelected());
    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shelf_manual_list_import) {
            mPresenter.importSelectedBooks();
        } else if (id == R.id.shelf_manual_list_checkbox_select_all) {
            // A CheckBox toggles itself before its click listener runs, so isChecked is already
            // the new state here.
            mPresenter.selectAll(selectAllCheckBox.isChecked());
            adapter.notifyDataSetChanged();
            updateImportState();
        } else if (id == R.id.shelf_manual_reopen_scan) {
            mPresenter.reopenLast();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, which gives the date-grouped mode.
            channel = args.getInt("channel");
            setPresenter(ShelfScanPresenter.createPresenter(this, channel));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shelf_manaualect_list, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry file = adapter.getItem(position);
        // The row's checkbox is found through the tag that bind sets to the entry. The result can
        // be null when that row is off screen or is a folder, whose tag is cleared.
        CheckBox itemCheckBox = listView.findViewWithTag(file);
        mPresenter.toggleItem(listView, itemCheckBox, file);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem is used as an index into the adapter, so the info line shows the date
        // group of the top visible row; an empty adapter passes null and changes nothing.
        updateInfo((adapter == null || adapter.getCount() <= 0)
                ? null
                : adapter.getItem(firstVisibleItem));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.shelf_manual_list_view);
        bottomBar = view.findViewById(R.id.shelf_manual_bottom_bar);
        statusText = view.findViewById(R.id.shelf_manual_list_status_message);
        view.findViewById(R.id.shelf_manual_reopen_scan).setOnClickListener(this);
        selectAllCheckBox = view.findViewById(R.id.shelf_manual_list_checkbox_select_all);
        importButton = view.findViewById(R.id.shelf_manual_list_import);
        infoText = view.findViewById(R.id.shelf_manual_list_info_group);
        // Only the label changes here. It also runs when updateImportState calls setChecked.
        selectAllCheckBox.setOnCheckedChangeListener((button, isChecked) ->
                selectAllCheckBox.setText(isChecked ? "全不选" : "全选"));
        listView.setOnItemClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        importButton.setOnClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new ManualListAdapter(this);
        listView.setAdapter(adapter);
        // The import bar and the date info line are shown in opposite modes.
        bottomBar.setVisibility(channel == 0 ? View.GONE : View.VISIBLE);
        infoText.setVisibility(channel == 0 ? View.VISIBLE : View.GONE);
        // Run once after setup so the button label and select-all box match the presenter's
        // current selection.
        updateImportState();
    }

    private static class ManualListAdapter extends BaseListAdapter<FileEntry> {
        private final IntellManualectFragment fragment;

        public ManualListAdapter(IntellManualectFragment fragment) {
            super(fragment.getContext());
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Stays null for the first row, so that row always gets a date header.
            FileEntry before = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shelf_manualect_item, null);
                holder = new ItemViewHolder(fragment);
                holder.titleView = convertView.findViewById(R.id.shelf_manual_list_item_group);
                // The empty listener makes the header clickable, so taps on it are handled here
                // and do not reach onItemClick.
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.contentView = convertView.findViewById(R.id.shelf_manual_list_book_name);
                holder.descView = convertView.findViewById(R.id.shelf_manual_list_book_label);
                holder.onShelfLabel = convertView.findViewById(R.id.shelf_manual_list_path);
                holder.checkBox = convertView.findViewById(R.id.shelf_manual_list_item_checkbox);
                holder.iconView = convertView.findViewById(R.id.shelf_manual_list_item_icon);
                // The holder is stored on the recycled view and read back in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            if (position != 0) {
                before = getItem(position - 1);
            }
            holder.bind(before, getItem(position));
            return convertView;
        }
    }

    private static class ItemViewHolder {
        private final IntellManualectFragment fragment;
        private TextView titleView;
        private TextView contentView;
        private TextView descView;
        private View onShelfLabel;
        private CheckBox checkBox;
        private ImageView iconView;

        public ItemViewHolder(IntellManualectFragment fragment) {
            this.fragment = fragment;
        }

        public void bind(FileEntry before, FileEntry now) {
            // Date-grouped mode; it always returns before the folder-mode code below.
            if (fragment.channel == 0) {
                checkBox.setTag(now);
                Logger.E("测试只能", "now.time=" + now.getDateGroup());
                // A header shows when the date group differs from the row above. For example,
                // groups A, A, B put headers on rows 0 and 2 only.
                if (before == null || before.getDateGroup() == null || !before.getDateGroup().equals(now.getDateGroup())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(now.getDateGroup());
                } else {
                    titleView.setVisibility(View.GONE);
                }
                contentView.setText(now.getName());
                // A null or empty label hides the label view.
                if (TextUtils.isEmpty(now.getLabel())) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(now.getLabel());
                }
                // Rows the presenter will not accept show the on-shelf label instead of a checkbox.
                boolean freeze = !fragment.mPresenter.isSelectable(now);
                onShelfLabel.setVisibility(freeze ? View.VISIBLE : View.GONE);
                checkBox.setVisibility(freeze ? View.GONE : View.VISIBLE);
                // Both states are set explicitly, because a recycled row keeps the checkbox state
                // of its last entry.
                if (fragment.mPresenter.isSelected(now)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                if (IntellManualectFragment.fileTypeOf(now) == FileType.META
                        || IntellManualectFragment.fileTypeOf(now) == FileType.EPUB) {
                    iconView.setImageResource(R.drawable.shelf_manualect_item_book1);
                    return;
                } else {
                    iconView.setImageResource(R.drawable.shelf_manualect_item_txt);
                    return;
                }
            }

            // Folder mode never shows date headers or labels.
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            contentView.setText(now.getName());
            // The tag is cleared first, so a folder row reused from a file row keeps no stale
            // entry.
            checkBox.setTag(null);
            if (now.isDirectory()) {
                iconView.setImageResource(R.drawable.shelf_manualect_item_dir);
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setTag(now);
                if (IntellManualectFragment.fileTypeOf(now) == FileType.META
                        || IntellManualectFragment.fileTypeOf(now) == FileType.EPUB) {
                    iconView.setImageResource(R.drawable.shelf_manualect_item_book1);
                } else {
                    iconView.setImageResource(R.drawable.shelf_manualect_item_txt);
                }

                boolean selectable = fragment.mPresenter.isSelectable(now);
                boolean selected = fragment.mPresenter.isSelected(now);
                // The early return skips the line at the end, so the on-shelf label stays visible.
                if (!selectable) {
                    checkBox.setVisibility(View.GONE);
                    onShelfLabel.setVisibility(View.VISIBLE);
                    return;
                }
                if (selected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setVisibility(View.VISIBLE);
            }
            // Reached only for directories and selectable files, which both hide the on-shelf label.
            onShelfLabel.setVisibility(View.GONE);
        }
    }
}
