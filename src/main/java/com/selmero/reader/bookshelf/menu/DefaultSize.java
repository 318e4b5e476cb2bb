/*
 * Holds one mutable static int, size, initially 150.
 */
package com.selmero.reader.bookshelf.menu;

public class DefaultSize {

    public static int size = 150;

}
