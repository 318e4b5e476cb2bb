/*
 * Kinds an entry can have, picked by FileEntry from the directory check or the extension.
 */
package com.selmero.reader.bookshelf.model.scan;

public enum FileType {
	TXT(0), EPUB(1), DIR(2), UNKNOWN(3), META(4);

	FileType(int value) {
	}
}
