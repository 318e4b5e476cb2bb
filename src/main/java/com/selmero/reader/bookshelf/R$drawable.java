/*
 * Identifiers for drawable resources, int constants from 2063859712 to 2063859739 in name order,
 * each turned into an image through a resource lookup rather than used as data.
 */
package com.selmero.reader.bookshelf;

public final class R$drawable {
  /**
   * Not instantiable.
   */
  private R$drawable() {}

  /**
   * bookshelf_edit_selected and bookshelf_edit_unselected are adjacent IDs, 2063859712 and
   * 2063859713, only because their names sort together.
   */
  public static final int bookshelf_edit_selected = 2063859712;

  public static final int bookshelf_edit_unselected = 2063859713;

  public static final int dialog_bg = 2063859714;

  public static final int et_bg = 2063859715;

  public static final int icon_arrow_next = 2063859716;

  public static final int icon_audio = 2063859717;

  public static final int icon_book_private = 2063859718;

  public static final int icon_book_private_select = 2063859719;

  public static final int icon_book_top = 2063859720;

  public static final int icon_bottom_menu_add_bkshelf = 2063859721;

  public static final int icon_bottom_menu_group_to = 2063859722;

  public static final int icon_bottom_menu_private_read = 2063859723;

  public static final int icon_bottom_menu_remove = 2063859724;

  public static final int icon_bottom_menu_share = 2063859725;

  public static final int icon_bottom_menu_stick_top = 2063859726;

  public static final int icon_group_add = 2063859727;

  public static final int icon_group_folder = 2063859728;

  public static final int icon_left_one = 2063859729;

  public static final int icon_right_one = 2063859730;

  public static final int icon_search = 2063859731;

  public static final int icon_unselected = 2063859732;

  public static final int item_icon_file_dir = 2063859733;

  public static final int item_icon_file_txt = 2063859734;

  public static final int item_icon_file_yuan = 2063859735;

  public static final int skin_bg_bookshelf_top_menu = 2063859736;

  public static final int skin_icon_add_more = 2063859737;

  public static final int skin_icon_library_search = 2063859738;

  /**
   * Last drawable ID, 2063859739, the 28th from 2063859712.
   */
  public static final int tag_bg = 2063859739;
}
