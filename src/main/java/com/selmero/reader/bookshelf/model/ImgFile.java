/*
 * Holds an image as either a File or a resource id, plus an index and a selection flag that
 * callers set directly.
 */
package com.selmero.reader.bookshelf.model;

import java.io.File;
import java.util.Objects;

public class ImgFile {
    public File realFile;
    public int resId;
    public int index;
    public boolean isSelected;

    public ImgFile(File file) {
        realFile = file;
    }

    public ImgFile(int resId) {
        this.resId = resId;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ImgFile imgFile = (ImgFile)obj;

        // index and isSelected are left out here and in hashCode, so selecting or moving an entry
        // keeps it equal to the same image.
        return resId == imgFile.resId && Objects.equals(realFile, imgFile.realFile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(realFile, resId);
    }
}
