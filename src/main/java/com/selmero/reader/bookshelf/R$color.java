/*
 * Identifiers for this package's color resources, compile-time int constants that start at
 * 2063728640 and rise by one per field in name order. Each value is a key for the platform's
 * resource lookup and not an ARGB color itself, so it must be resolved, for example with getColor,
 * before it is used as a color.
 */
package com.selmero.reader.bookshelf;

public final class R$color {
  /**
   * Prevents instantiation; only the static fields are used.
   */
  private R$color() {}

  /**
   * 2063728640, exactly 65536 above the first R$attr value 2063663104, so within the shown ranges
   * a color ID never equals an attribute ID.
   */
  public static final int app_theme_color = 2063728640;

  public static final int app_theme_select_color = 2063728641;

  public static final int app_theme_select_color_bg_text_color = 2063728642;

  public static final int bg_cheek_color = 2063728643;

  public static final int bg_line_color = 2063728644;

  /**
   * A method that expects a color value would treat this int as whatever color its bits encode, so
   * it is only meaningful after a resource lookup.
   */
  public static final int black = 2063728645;

  public static final int book_author_color = 2063728646;

  public static final int book_classify_color = 2063728647;

  public static final int book_cove_default_bg = 2063728648;

  public static final int book_intro_color = 2063728649;

  public static final int book_name_color = 2063728650;

  public static final int book_source_color = 2063728651;

  public static final int bottom_dialog_bg_color = 2063728652;

  public static final int bottom_tab_bg_color = 2063728653;

  public static final int button_add_book_shelf_text_color = 2063728654;

  public static final int button_no_add_book_shelf_text_color = 2063728655;

  public static final int button_other_text_color = 2063728656;

  public static final int button_tenant_select_text_color = 2063728657;

  public static final int center_dialog_bg_color = 2063728658;

  public static final int chapter_title_color = 2063728659;

  public static final int comment_user_name_color = 2063728660;

  public static final int import_bg_color = 2063728661;

  public static final int import_content_bg = 2063728662;

  public static final int import_hint_text_color = 2063728663;

  public static final int import_text_color = 2063728664;

  public static final int item_banner_point_nor = 2063728665;

  public static final int item_banner_point_select = 2063728666;

  public static final int item_bg_color = 2063728667;

  public static final int item_bg_stroke_color = 2063728668;

  public static final int item_column_text_color = 2063728669;

  public static final int item_more_text_color = 2063728670;

  public static final int item_notice_content_color = 2063728671;

  public static final int item_notice_title_color = 2063728672;

  public static final int item_title_text_color = 2063728673;

  public static final int login_button_bg_end = 2063728674;

  public static final int login_button_bg_start = 2063728675;

  public static final int msg_point_out = 2063728676;

  public static final int search_bar_bg_color = 2063728677;

  public static final int selector_color_bottom_menu_text = 2063728678;

  public static final int shelf_bottom_menu_bg = 2063728679;

  public static final int shelf_scan_local_path_bg = 2063728680;

  public static final int swipe_refresh_color = 2063728681;

  public static final int switch_thumb_off_color = 2063728682;

  public static final int switch_thumb_on_color = 2063728683;

  public static final int switch_thumb_stroke_off_color = 2063728684;

  public static final int switch_thumb_stroke_on_color = 2063728685;

  public static final int switch_track_off_color = 2063728686;

  public static final int switch_track_on_color = 2063728687;

  public static final int switch_track_stroke_off_color = 2063728688;

  public static final int switch_track_stroke_on_color = 2063728689;

  public static final int text_one_level_color = 2063728690;

  public static final int text_selector_default_color = 2063728691;

  public static final int text_three_level_color = 2063728692;

  public static final int text_two_level_color = 2063728693;

  public static final int title_bar_bg_color = 2063728694;

  public static final int title_bar_title_color = 2063728695;

  public static final int toast_bg_color = 2063728696;

  public static final int toast_text_color = 2063728697;

  /**
   * The ID 2063728698 is nonzero, while a fully transparent color value is 0, so comparing this
   * constant with 0 says nothing about the color.
   */
  public static final int transparent = 2063728698;

  /**
   * Highest value, 2063728699, making 60 color IDs from 2063728640.
   */
  public static final int white = 2063728699;
}
