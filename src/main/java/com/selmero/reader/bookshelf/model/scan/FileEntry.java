/*
 * Wraps one file or directory found during a scan and captures its path, name, modification time
 * and kind at construction. The kind comes from the directory check or from a case-insensitive
 * extension. File names lose their last extension. The date group label stays null until
 * computeDateGroup is called.
 */
package com.selmero.reader.bookshelf.model.scan;

import android.text.format.DateFormat;

import com.selmero.reader.util.Util;

import java.io.File;
import java.util.Date;

public class FileEntry {

	private FileEntry parent;
	private String label;
	private File file;
	/**
	 * 本地文件绝对路径
	 */
	private String path;

	private long modifiedTime;
	private FileType type;

	private String name;
	private String dateGroup;

	public FileEntry(FileEntry parent, File file) {
		this.parent = parent;
		this.file = file;
		this.path = file.getAbsolutePath();
		this.name = file.getName();
		this.modifiedTime = file.lastModified();

		// Directories keep their full name; only files are stripped below.
		if (file.isDirectory()) {
			this.type = FileType.DIR;
		} else {
			String lowerCaseName = name.toLowerCase();
			if (lowerCaseName.endsWith(".txt")) {
				this.type = FileType.TXT;
			} else if (lowerCaseName.endsWith(".meta")) {
				this.type = FileType.META;
			}else if (lowerCaseName.endsWith(".epub")) {
				this.type = FileType.EPUB;
			} else {
				this.type = FileType.UNKNOWN;
			}
			// Removes only the last suffix: "a.tar.gz" becomes "a.tar", and "README" with no dot
			// stays unchanged.
			int index = this.name.lastIndexOf(".");
			if (index != -1) {
				this.name = this.name.substring(0, index);
			}
		}
	}

	public void computeDateGroup() {
		// Turns the modification time into an eight-digit yyyyMMdd integer. The checks below run
		// in order and the first match sets the label, so the last branch catches everything
		// older.
		int date = Integer.parseInt(DateFormat.format("yyyyMMdd", new Date(modifiedTime)).toString());

		if (Util.isToday(date)) {
			dateGroup = "当天";
		} else if (Util.isYesterToday(date)) {
			dateGroup = "昨天";
		} else if (Util.isBefYesterToday(date)) {
			dateGroup = "前天";
		} else if (Util.isMinWeekly(date)) {
			dateGroup = "一周以内";
		} else if (Util.isMinMonth(date)) {
			dateGroup = "一月以内";
		} else {
			dateGroup = "一月以前";
		}

	}

	public File getFile() {
		return file;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public FileEntry getParent() {
		return parent;
	}

	public boolean isDirectory() {
		return FileType.DIR.equals(type);
	}

	public String getPath() {
		return path;
	}

	public String getDateGroup() {
		return dateGroup;
	}

	public FileType getType() {
		return type;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

}
