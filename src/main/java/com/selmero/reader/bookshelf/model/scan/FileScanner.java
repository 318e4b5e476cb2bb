/*
 * Lists directories on a worker and reports book files to a ScanListener. startScan and
 * startRecursiveScan queue a message that carries the start directory, and onHandleMessage routes
 * it to scanFlat or scanRecursively. Each batch goes back through postTask to onResult, and
 * onFinished is posted once a recursive walk ends. The shared state field is checked between steps
 * and inside each posted task. Once release sets it to STOPPED, scanning stops at the next check
 * and queued callbacks are dropped.
 */
package com.selmero.reader.bookshelf.model.scan;

import android.os.Message;

import com.selmero.reader.bookshelf.menu.BackgroundHandlerThread;
import com.selmero.reader.util.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileScanner extends BackgroundHandlerThread {

	private static enum ScanState {
		NOT_START, RUNNING, STOPPED,
	}

	/**
	 * Written by release and read on the scanning path and in posted tasks; the constructor
	 * already sets it to RUNNING.
	 */
	private ScanState state = ScanState.NOT_START;

	public static interface ScanListener {

		void onResult(List<FileEntry> results, FileEntry dir);

		void onFinished();

	}

	private ScanListener listener;

	public FileScanner(ScanListener listener){
		state = ScanState.RUNNING;
		this.listener = listener;
	}

	private void dispatchMessage(Message msg) {
		switch (msg.what) {
			// 扫描单层目录
			case 4097:
				Object dir = msg.obj;
				if (dir != null) {
					scanFlat((FileEntry) dir);
				}
				break;
			// 递归扫描目录
			case 4098:
				Object dir2 = msg.obj;
				if (dir2 != null) {
					scanRecursively((FileEntry) dir2);
					// Posted after every onResult task of the walk has been posted, so it comes
					// after all the batches.
					postTask(new Runnable() {
						@Override
						public void run() {
							if(!ScanState.RUNNING.equals(state)) return;
							listener.onFinished();
						}
					});
				}
				break;

			default:
				break;
		}
	}

	private void scanRecursively(FileEntry dir) {
		if(!ScanState.RUNNING.equals(state)) return;
		final List<FileEntry> files = new ArrayList<FileEntry>();

		// 获取目录下所有文件
		File[] sub = dir.getFile().listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				// A directory passes unless its lowercased path contains one of the three excluded
				// fragments; for example, "/sdcard/Meta/Books/x" is skipped. Anything that fails,
				// files included, gets a second chance through isBookFile.
				boolean isValidFileType = file.isDirectory();
				String path = file.getPath().toLowerCase();
				if(isValidFileType){
					isValidFileType = !path.contains("com.selmero.reader");
				}
				if(isValidFileType){
					isValidFileType = !path.contains("com.meta.reader");
				}
				if(isValidFileType){
					isValidFileType = !path.contains("meta/books");
				}
				if(!isValidFileType){
					isValidFileType = isBookFile(file.getPath());
				}
				return isValidFileType;
			}
		});
		if(!ScanState.RUNNING.equals(state)) return;
		if (sub != null) {
			for (int i = 0; i < sub.length; i++) {
				if(!ScanState.RUNNING.equals(state)) return;
				FileEntry entry = new FileEntry(dir, sub[i]);
				// Depth-first: subdirectories are scanned and delivered before this directory's
				// own files, so deeper batches reach the listener first.
				if (entry.isDirectory()) {
					scanRecursively(entry);
				} else {
					// Only recursive scans fill in the date group; entries from scanFlat keep it
					// null.
					entry.computeDateGroup();
					files.add(entry);
				}
			}
		}
		if(!ScanState.RUNNING.equals(state)) return;
		// Directories with no matching files produce no callback here.
		if (!files.isEmpty()) {
			deliverResults(files, dir);
		}
	}

	private void scanFlat(FileEntry dir) {
		if(!ScanState.RUNNING.equals(state)) return;
		final List<FileEntry> files = new ArrayList<FileEntry>();

		// 获取目录下所有文件
		File[] sub = dir.getFile().listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				boolean isValidFileType = file.isDirectory();
				String path = file.getPath().toLowerCase();
				if(isValidFileType){
					isValidFileType = !path.contains("com.selmero.reader");
				}
				if(isValidFileType){
					isValidFileType = !path.contains("com.meta.reader");
				}
				if(isValidFileType){
					isValidFileType = !path.contains("meta/books");
				}
				if(!isValidFileType){
					isValidFileType = isBookFile(file.getPath());
				}
				return isValidFileType;
			}
		});
		if(!ScanState.RUNNING.equals(state)) return;
		if (sub != null) {
			List<FileEntry> dirs = new ArrayList<FileEntry>();
			List<FileEntry> regularFiles = new ArrayList<FileEntry>();
			for (int i = 0; i < sub.length; i++) {
				FileEntry entry = new FileEntry(dir, sub[i]);
				// Subdirectories are listed before files, and each group keeps listFiles order,
				// which is unspecified.
				if (entry.getType() == FileType.DIR) {
					dirs.add(entry);
				} else {
					regularFiles.add(entry);
				}
			}
			if(!ScanState.RUNNING.equals(state)) return;
			if (!dirs.isEmpty()) {
				files.addAll(dirs);
			}
			dirs.clear();

			if (!regularFiles.isEmpty()) {
				files.addAll(regularFiles);
			}
			regularFiles.clear();
		}
		// Unlike the recursive walk, this delivers even an empty list, including when listFiles
		// returned null.
		if(!ScanState.RUNNING.equals(state)) return;
		deliverResults(files, dir);
	}

	/**
	 * The list is handed over as is; the scanner does not touch it again after posting.
	 */
	private void deliverResults(final List<FileEntry> results, final FileEntry dir) {
		postTask(new Runnable() {
			@Override
			public void run() {
				if(!ScanState.RUNNING.equals(state)) return;
				listener.onResult(results, dir);
			}
		});
	}

	/**
	 * Extensions are matched in any case. An .epub passes only if it opens as a zip and has no
	 * META-INF/encryption.xml. A read error falls through to false. .meta always passes. No other
	 * extension does, so scans never yield TXT entries.
	 */
	private boolean isBookFile(String path){
		Logger.E("测试文件扫描","="+path);
		//读epub统一扫描过滤
		if(path.toLowerCase().endsWith(".epub")){
			try (ZipFile zipFile = new ZipFile(path)) {
				ZipEntry zipEntry = zipFile.getEntry("META-INF/encryption.xml");

				//无加密
				return null == zipEntry;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(path.toLowerCase().endsWith(".meta")){
			return true;
		}
		return false;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		dispatchMessage(msg);
	}

	@Override
	public void release() {
		super.release();
		state = ScanState.STOPPED;
	}

	/**
	 * Unlike startScan, this does not call cancelAll before queueing.
	 */
	public void startRecursiveScan(FileEntry dir) {
		Message msg = Message.obtain();
		msg.what = 4098;
		msg.obj = dir;
		sendToWorker(msg);
	}

	public void startScan(FileEntry dir) {
		cancelAll();
		Message msg = Message.obtain();
		msg.what = 4097;
		msg.obj = dir;
		sendToWorker(msg);
	}

}
