/*
 * Holds int identifiers for mipmap images, one static constant per image, so that code can refer
 * to each image through a single shared namespace.
 */
package com.selmero.reader.bookshelf;

public final class R$mipmap {
    /**
     * Values share the 0x7b07 upper half and count up from 0x0000 in alphabetical name order, so
     * each constant is distinct.
     */
    public static final int default_head = 0x7b070000;
    public static final int defualt_banner = 0x7b070001;
    public static final int defualt_book = 0x7b070002;
    public static final int defualt_square = 0x7b070003;
    public static final int icon_audio = 0x7b070004;
    public static final int icon_book_list_index = 0x7b070005;
    public static final int icon_book_list_normal = 0x7b070006;
    public static final int icon_book_private = 0x7b070007;
    public static final int icon_book_top = 0x7b070008;
    public static final int icon_select_one = 0x7b070009;
    public static final int icon_select_three = 0x7b07000a;
    public static final int icon_select_two = 0x7b07000b;

    /**
     * The private constructor blocks instantiation, so only the static constants are usable.
     */
    private R$mipmap() {
    }
}
