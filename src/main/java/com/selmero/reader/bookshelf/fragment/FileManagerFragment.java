/*
 * A screen that shows image files in a grid, with a long-press selection mode and a title-bar
 * action button whose meaning depends on rightType. onCreate reads the launch arguments, and
 * onViewCreated builds the title bar, adapter and empty view. postFiles, postEmpty and
 * postSelected hand their work to the UI thread through runOnUiThread. chooseFiles doubles as the
 * mode flag: null means browsing, and a list means selection mode is on. Both back paths leave
 * selection mode first and only finish when not editing.
 */
package com.selmero.reader.bookshelf.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookshelf6.FileManagerPresenter;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.FileManagerAdapter;
import com.selmero.reader.bookshelf.model.ImgFile;
import com.selmero.reader.bookshelf.ui.view.GridRecyclerView;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.data.SmallDataManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.titlebar.Menu;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.ui.widget.EmptyViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FileManagerFragment extends BaseFragment<FileManagerPresenter>
        implements OnItemClickListener<ImgFile>, View.OnClickListener {
    private TitleBar titleBar;
    /**
     * 绑定数据
     */
    private FileManagerAdapter adapter;
    /**
     * 已经选择的文件列表
     */
    private List<ImgFile> chooseFiles; //需要处理的图片列表
    /**
     * 操作按钮
     */
    private TextView menuView;
    /**
     * 标题
     */
    public String title;
    /**
     * Shows the long-press hint chosen by getHintText from rightType.
     */
    private TextView bottomView;
    /**
     * 列表
     */
    private GridRecyclerView recyclerView;
    private EmptyViewGroup emptyViewGroup;
    /**
     * 路径
     */
    public String path;
    /**
     * 来源的图片列表
     */
    public int[] fromList;
    /**
     * 来源的选择图片
     */
    public int fromSelectedIndex;
    /**
     * 单选或者多选
     */
    public boolean radio;
    /**
     * 内容类型
     */
    public String contentType;
    /**
     * 右边按钮类型：0-导入/删除，1-选择/使用
     */
    public int rightType;

    /**
     * The presenter is created in the constructor and given this fragment, so mPresenter exists
     * before any lifecycle callback.
     */
    public FileManagerFragment() {
        setPresenter(new FileManagerPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default; with arguments, a missing
        // fromSelectedIndex reads as 0, radio as false and rightType as 0.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            path = args.getString("path");
            this.fromList = args.getIntArray("fromList");
            this.fromSelectedIndex = args.getInt("fromSelectedIndex");
            this.radio = args.getBoolean("radio", false);
            this.contentType = args.getString("contentType");
            this.rightType = args.getInt("rightType", 0);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleBar = view.findViewById(R.id.title_bar);
        bottomView = view.findViewById(R.id.hint_text);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyViewGroup = view.findViewById(R.id.empty_view);

        titleBar.setImmersive(true);
        titleBar.setNavigationIconDefault();
        titleBar.setNavigationOnClickListener(v -> onBackClick(v));
        titleBar.setTitleCenter(title);
        titleBar.addMenu(new Menu<TextView>(){
            @Override
            public TextView getMenuView() {
                int padding = getResources().getDimensionPixelSize(R.dimen.page_right_margin_card);
                // menuView is assigned only here, and resetSelection, startSelection and onClick
                // all read this field.
                menuView = new TextView(getContext());
                menuView.setText(getActionText(0));
                menuView.setTextSize(14);
                menuView.setGravity(Gravity.CENTER);
                menuView.setTextColor(getResources().getColor(R.color.text_one_level_color));
                menuView.setPadding(padding, 0, padding, 0);
                menuView.setLayoutParams(new TitleBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                menuView.setOnClickListener(FileManagerFragment.this);
                return menuView;
            }
        });

        adapter = new FileManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        // Sets the starting empty-view state; showFiles later switches it with 0 and showEmpty
        // with -2.
        emptyViewGroup.handleEmptyView(-3, null);

        super.onViewCreated(view, savedInstanceState);

        bottomView.setText(getHintText());
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when a nonzero request code exists, and always before
        // super.finish.
        if (getRequestCode() != 0) {
            // 回复结果
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * 是否被选择了
     *
     * @param file 文件
     */
    public boolean isSelected(ImgFile file) {
        // A null list means browsing mode, so no file counts as selected; otherwise membership
        // uses ImgFile's equals.
        if (chooseFiles == null) {
            return false;
        }
        return chooseFiles.contains(file);
    }

    @Override
    public void onItemClick(View view, int position, ImgFile data) {
        // Positions of 10000 or more take the long-press path, so 10003 starts a new selection
        // holding data, while a plain position like 3 only toggles data when selection mode is
        // already on.
        if (position >= 10000) {
            startSelection(data);// 长按进入选择
        } else {
            if (chooseFiles == null) {// 非编辑模式 点击无效
                return;
            }
            if (chooseFiles.contains(data)) {
                chooseFiles.remove(data);
            } else {
                // In radio mode the list is cleared before adding, so at most one file stays
                // chosen; tapping that file again removes it and leaves none.
                if (radio) {
                    chooseFiles.clear();
                }
                chooseFiles.add(data);
            }

            adapter.notifyDataSetChanged();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * 更新列表
     *
     * @param files 文件列表
     */
    public void postFiles(final ImgFile[] files) {
        getActivity().runOnUiThread(() -> showFiles(files));
    }


    /**
     * 更新空界面
     */
    public void postEmpty() {
        getActivity().runOnUiThread(() -> showEmpty());
    }

    /**
     * 选择文件后
     *
     * @param file 选择的文件
     */
    public void postSelected(ImgFile file) {
        getActivity().runOnUiThread(() -> onFileSelected(file));
    }

    /**
     * 重置选择
     */
    private void resetSelection() {
        // Setting the list to null, not just emptying it, is what ends selection mode for
        // isSelected and onItemClick.
        if(chooseFiles!=null){
            chooseFiles.clear();
            chooseFiles = null;
        }
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        recyclerView.getAdapter().notifyDataSetChanged();
        menuView.setText(getActionText(0));
    }
    /**
     * With nothing chosen it only shows a toast; otherwise each file is deleted on disk, dropped
     * from the adapter, and selection mode is ended.
     */
    private void deleteSelected(){
        if(chooseFiles==null || chooseFiles.size()==0){
            PluginRely.showToast("选择后操作");
            return;
        }
        for(ImgFile file: chooseFiles){
            file.realFile.delete();
        }
        adapter.removeFiles(chooseFiles);
        adapter.notifyDataSetChanged();
        recyclerView.getAdapter().notifyDataSetChanged();
        resetSelection();
    }

    /**
      * 启动选择
      * @param file 长按的文件
      */
    private void startSelection(ImgFile file) {
        adapter.setEditMode(true);
        chooseFiles = new ArrayList<ImgFile>();
        if(file!=null){
            chooseFiles.add(file);
        }
        adapter.notifyDataSetChanged();
        recyclerView.getAdapter().notifyDataSetChanged();
        menuView.setText(getActionText(1));
    }

    /**
     * Same rule as onBackPress: leave selection mode if editing, otherwise close the screen.
     */
    private void onBackClick(View view) {
        if(adapter.isEditMode()){
            resetSelection();
        }else{
            finish();
        }
    }

    private void showFiles(ImgFile[] files) {
        emptyViewGroup.handleEmptyView(0, null);
        adapter.setFiles(files);
        adapter.notifyDataSetChanged();//刷新列表
    }

    private void showEmpty() {
        emptyViewGroup.handleEmptyView(-2, "无数据");
    }

    /**
     * Clears the adapter's selection flags, marks only this file, stores its index under the key
     * "ssi", then leaves selection mode.
     */
    private void onFileSelected(ImgFile file) {
        hideProgressDialog();
        adapter.clearSelection();
        file.isSelected = true;
        fromSelectedIndex = file.index;

        SmallDataManager.getInstance().putInt("ssi", fromSelectedIndex);
        resetSelection();
    }

    /**
     * Both result callbacks pass their arguments straight to the presenter.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onResult(requestCode, resultCode, data);
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        mPresenter.onResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the button's current label, so the label carries the mode. With
        // rightType 0, "导入" imports and any other label deletes the selection. With any other
        // rightType, "选择" starts selection and any other label uses the selection.
        if (v == menuView) {
            String text = menuView.getText().toString();
            if (rightType == 0) {
                if ("导入".equals(text)) {
                    mPresenter.importFiles();
                } else {
                    deleteSelected();
                }
            } else {
                if("选择".equals(text)){
                    startSelection(null);
                }else{
                    useSelected();
                }
            }
        }
    }

    /**
     * mode 0 is the idle label and 1 the selection-mode label. rightType 1 gives 选择/使用; any
     * other value gives 导入/删除.
     */
    private String getActionText(int mode){
        if(mode==0){
            if(rightType == 1){
                return "选择";
            }else{
                return "导入";
            }
        }else{
            if(rightType == 1){
                return "使用";
            }else{
                return "删除";
            }
        }
    }
    /**
     * rightType 1 gives the selection hint; every other value gives the edit hint.
     */
    private String getHintText(){
        if(rightType == 1){
            return "长按进入选择...";
        }else{
            return "长按进入编辑...";
        }
    }

    /**
     * Only the first chosen file is passed on; in radio mode it is also the only one.
     */
    private void useSelected(){
        if(chooseFiles==null || chooseFiles.size()==0){
            PluginRely.showToast("选择后操作");
            return;
        }

        ImgFile img = chooseFiles.get(0);
        mPresenter.useImage(img);
    }

    @Override
    public boolean onBackPress() {
        if (adapter.isEditMode()) {
            resetSelection();
        } else {
            return super.onBackPress();
        }
        return true;
    }
}
