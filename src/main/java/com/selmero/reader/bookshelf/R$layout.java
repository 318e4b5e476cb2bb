/*
 * Identifiers for layout resources, int constants from 2063990784 to 2063990804 in name order;
 * each is a key passed to inflation, for example LayoutInflater.inflate or setContentView, and not
 * a view itself.
 */
package com.selmero.reader.bookshelf;

public final class R$layout {
  /**
   * No instances.
   */
  private R$layout() {}

  public static final int book_local_intell_layout = 2063990784;

  public static final int fragment_book_folder = 2063990785;

  public static final int fragment_book_list_detail = 2063990786;

  public static final int fragment_book_local_layout = 2063990787;

  public static final int fragment_bookshelf = 2063990788;

  public static final int item_book_group = 2063990789;

  public static final int item_intelligent_import_layout = 2063990790;

  public static final int item_menu_bottom = 2063990791;

  public static final int layout_book_add_remind_dialog = 2063990792;

  public static final int layout_book_group_dialog = 2063990793;

  public static final int layout_book_list_item_book = 2063990794;

  public static final int layout_book_new_folder = 2063990795;

  public static final int layout_bottom_menu = 2063990796;

  public static final int layout_item_book_list = 2063990797;

  public static final int layout_private_setting = 2063990798;

  public static final int layout_shelf_footer = 2063990799;

  public static final int layout_shelf_item_book = 2063990800;

  public static final int layout_shelf_item_folder = 2063990801;

  public static final int layout_shelf_top_menu = 2063990802;

  public static final int layout_shelf_top_operate = 2063990803;

  /**
   * Last layout ID, 2063990804, the 21st from 2063990784.
   */
  public static final int page_control_layout = 2063990804;
}
