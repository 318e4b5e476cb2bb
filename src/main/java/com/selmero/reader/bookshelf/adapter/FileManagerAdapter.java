/*
 * Shows a grid of ImgFile covers that can switch into a selection mode. The adapter holds the file
 * list and the mode, and each ImgFileHolder copies both at bind time and turns taps and long
 * presses into listener calls. The listener must be the FileManagerFragment, which the holder also
 * queries for each file's checked state when drawing its icon and mask. Callers change the files
 * or the mode through setFiles, removeFiles, setEditMode and clearSelection, then refresh the
 * RecyclerView themselves, since none of these notifies it.
 */
package com.selmero.reader.bookshelf.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.fragment.FileManagerFragment;
import com.selmero.reader.bookshelf.model.ImgFile;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.image.GlideLoader;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.ui.widget.XBookView;
import com.selmero.reader.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * files stays null until setFiles. getItemCount copes with that, but binding, removeFiles and
 * clearSelection need setFiles to have run first.
 */
public class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.ImgFileHolder> {

    private List<ImgFile> files;
    private final OnItemClickListener<ImgFile> listener;
    /**
     * Public, and also set through setEditMode; either way it is read only when rows are bound.
     */
    public boolean editMode;

    public boolean isEditMode() {
        return editMode ;
    }

    public FileManagerAdapter(OnItemClickListener<ImgFile> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ImgFileHolder holder, int index) {
        // The current mode is handed to the holder on every bind, so a mode change needs a rebind
        // to show.
        holder.bind(editMode, files.get(index), index);
    }

    @Override
    public ImgFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_file, null, false), this.listener);
    }

    /**
     * Removes by equals. No change notification is sent; the caller must refresh.
     */
    public void removeFiles(List<ImgFile> files) {
        this.files.removeAll(files);
    }

    /**
     * Resets the flag on every file without notifying the view.
     */
    public void clearSelection() {
        for (ImgFile file : files) {
            file.isSelected = false;
        }
    }

    public static class ImgFileHolder extends RecyclerView.ViewHolder {
        private final XBookView cover;
        private View checkMask;
        private ImageView checkIcon;
        private TextView label;
        /**
         * A copy of the adapter's editMode at the last bind; the click handlers go by this copy.
         */
        private boolean selectionMode;
        /**
         * The index at the last bind, which the click handlers report; a row whose data moved must
         * be rebound to report its new place.
         */
        private int position;
        private ImgFile file;
        private FileManagerFragment fragment;

        public ImgFileHolder(View itemView, OnItemClickListener<ImgFile> listener) {
            super(itemView);
            // The listener must be a FileManagerFragment, because this cast throws
            // ClassCastException otherwise.
            fragment = (FileManagerFragment) listener;
            cover = itemView.findViewById(R.id.img);
            checkMask = itemView.findViewById(R.id.iv_file_select_mask);
            checkIcon = itemView.findViewById(R.id.iv_file_select);
            label = itemView.findViewById(R.id.tv_file_select);
            // Both listeners are set once per holder and read the fields that bind fills, so they
            // always act on the file last bound.
            itemView.setOnLongClickListener(v -> this.onLongClick(listener, v));
            itemView.setOnClickListener(v -> this.onClick(listener, v));

            // The background is made once per view and kept when the layout already gives one; the
            // two middle radii are 15 on big screens and 7 otherwise.
            if(label.getBackground() == null)
                label.setBackground(ViewUtil.radiusThemeDrawable(0, PluginRely.isBigScreen() ? 15 : 7, PluginRely.isBigScreen() ? 15 : 7, 0));
        }

        /**
         * Long press works only outside selection mode. A file already marked selected is reported
         * with a null item.
         */
        private boolean onLongClick(OnItemClickListener listener, View view) {
            if(selectionMode) return false;
            // long press reports the position offset by 10000
            listener.onItemClick(view, position + 10000, file.isSelected ? null : file);
            // Returning true consumes the press, so no tap follows it.
            return true;
        }

        private void onClick(OnItemClickListener listener, View view) {
            if(!selectionMode) return;
            // Clicks on a file already marked selected are ignored.
            if(file.isSelected) return;
            // A click on an unselected file reports its plain position, e.g. row 3 as 3, where a
            // long press would report 10003.
            listener.onItemClick(view, position, file);
        }

        public void bind(boolean selectionMode, ImgFile file, int position) {
            this.selectionMode = selectionMode;
            this.position = position;
            this.file = file;
            // With no file on disk, the cover comes from the bundled drawable resId.
            File realFile = file.realFile;
            if(realFile != null)
                GlideLoader.setBookCover(cover, realFile.getAbsolutePath());
            else cover.setImageDrawable(itemView.getResources().getDrawable(file.resId));
            checkMask.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            checkIcon.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            // The label follows file.isSelected, not the fragment's checked state used below.
            label.setVisibility(file.isSelected ? View.VISIBLE : View.GONE);
            // The visibilities set just above are overridden here. The mask shows only for files
            // the fragment reports as checked.
            if(selectionMode) {
                // The fragment's own record decides the icon: icon_select_three with the mask when
                // checked, icon_select_two without the mask otherwise.
                boolean checked = fragment.isSelected(file);
                checkIcon.setVisibility(View.VISIBLE);
                Drawable src;
                if(checked) {
                    src = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_select_three);
                    checkMask.setVisibility(View.VISIBLE);
                }else {
                    src = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_select_two);
                    checkMask.setVisibility(View.GONE);
                }
                checkIcon.setImageDrawable(src);
            } else {
                checkIcon.setVisibility(View.GONE);
                checkMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The list holds the array's own objects, so isSelected changes made through them later show
     * here too.
     */
    public void setFiles(ImgFile[] files) {
        // Copied into a resizable ArrayList so removeFiles can remove entries; the fixed-size list
        // from Arrays.asList alone would throw on removal. A null array throws here.
        this.files = new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Takes effect on the next bind; nothing is redrawn here.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        // Zero before setFiles, so the RecyclerView can be attached before files are set.
        return this.files == null ? 0 : this.files.size();
    }
}
