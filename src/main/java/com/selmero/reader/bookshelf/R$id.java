/*
 * Identifiers for views and named values in this package's layouts, rising by one per field from
 * 2063925248 in the character-code order of the names. They serve as keys for lookups such as
 * findViewById, which returns null when the searched view tree holds no view with that ID. Because
 * the fields are compile-time constants, classes that use them carry the numbers inlined and must
 * be recompiled when the values change.
 */
package com.selmero.reader.bookshelf;

public final class R$id {
  /**
   * Private constructor; the class is never instantiated.
   */
  private R$id() {}

  /**
   * Lowest ID, 2063925248, which is 65536 above the first drawable ID, so view IDs and drawable
   * IDs occupy separate ranges.
   */
  public static final int accordion = 2063925248;

  public static final int all = 2063925249;

  public static final int app_bar_view = 2063925250;

  public static final int bg_item_book_list = 2063925251;

  public static final int book_group_cancel = 2063925252;

  public static final int book_group_edit = 2063925253;

  public static final int book_group_list = 2063925254;

  public static final int book_group_submit = 2063925255;

  public static final int book_list_detail_recycler = 2063925256;

  public static final int book_list_item_book_author = 2063925257;

  public static final int book_list_item_book_cover = 2063925258;

  public static final int book_list_item_book_desc = 2063925259;

  public static final int book_list_item_book_name = 2063925260;

  public static final int book_setting_cancel = 2063925261;

  public static final int book_setting_submit = 2063925262;

  public static final int bookshelf_shelf_manager_layout = 2063925263;

  public static final int bookshelf_shelf_rank_layout = 2063925264;

  public static final int bookshelf_shelf_top_divider = 2063925265;

  public static final int bookshelf_title_menu_icon = 2063925266;

  public static final int bookshelf_title_menu_more = 2063925267;

  /**
   * Sorts after every bookshelf_ name because its third letter, 't', follows 'o', which places it
   * at 2063925268.
   */
  public static final int both = 2063925268;

  public static final int bottom = 2063925269;

  public static final int bottom_layout = 2063925270;

  public static final int bottom_menu_grid = 2063925271;

  public static final int bottom_menu_icon = 2063925272;

  public static final int bottom_menu_text = 2063925273;

  public static final int bt_next = 2063925274;

  public static final int bt_prev = 2063925275;

  public static final int cb_select_all = 2063925276;

  public static final int center = 2063925277;

  public static final int center_horizontal = 2063925278;

  public static final int center_vertical = 2063925279;

  public static final int clamp = 2063925280;

  public static final int color = 2063925281;

  public static final int cubein = 2063925282;

  public static final int cubeout = 2063925283;

  /**
   * Several layouts may declare a view with this one ID; findViewById on a root returns the first
   * match it finds, so a tree holding two such views yields only one of them.
   */
  public static final int empty_view = 2063925284;

  /**
   * Follows empty_view directly because a name that is a prefix of another sorts first; the two
   * are 2063925284 and 2063925285.
   */
  public static final int empty_view_shelf = 2063925285;

  public static final int end = 2063925286;

  public static final int fill_vertical = 2063925287;

  public static final int fliphorizontal = 2063925288;

  public static final int flipvertical = 2063925289;

  public static final int folder_recycler_view = 2063925290;

  public static final int folder_title_layout = 2063925291;

  public static final int footer = 2063925292;

  public static final int haveTitle = 2063925293;

  public static final int header = 2063925294;

  public static final int id_view_search = 2063925295;

  public static final int import_check_selete = 2063925296;

  public static final int intelligent_char_view = 2063925297;

  public static final int intelligent_listview = 2063925298;

  public static final int intelligent_select_view = 2063925299;

  /**
   * invisible (2063925300) and visible (2063925380) are 80 apart only because of the names sorted
   * between them; nothing in the values relates the pair.
   */
  public static final int invisible = 2063925300;

  public static final int item_book_folder_icon = 2063925301;

  public static final int item_book_folder_selected = 2063925302;

  public static final int item_book_folder_text = 2063925303;

  public static final int item_intelligent_added_tag = 2063925304;

  public static final int item_intelligent_char_view = 2063925305;

  public static final int item_intelligent_content_layout = 2063925306;

  public static final int item_intelligent_filename_view = 2063925307;

  public static final int item_intelligent_icon_view = 2063925308;

  public static final int item_intelligent_size_view = 2063925309;

  public static final int iv_item_book_view = 2063925310;

  public static final int iv_item_search = 2063925311;

  /**
   * left (2063925312) and right (2063925332) are likewise unrelated numbers, so one cannot be
   * derived from the other by arithmetic.
   */
  public static final int left = 2063925312;

  public static final int linear = 2063925313;

  public static final int ll_file_dao = 2063925314;

  public static final int mirror = 2063925315;

  public static final int never = 2063925316;

  public static final int night = 2063925317;

  public static final int noTitle = 2063925318;

  public static final int none = 2063925319;

  public static final int note = 2063925320;

  public static final int pager_control = 2063925321;

  public static final int parallax = 2063925322;

  public static final int pin = 2063925323;

  public static final int private_setting_text = 2063925324;

  public static final int public_title = 2063925325;

  /**
   * Precedes pullUpFromBottom (2063925327) because capital D has a lower character code than
   * capital U.
   */
  public static final int pullDownFromTop = 2063925326;

  public static final int pullUpFromBottom = 2063925327;

  public static final int read_time = 2063925328;

  public static final int recycler_view_book_shelf = 2063925329;

  public static final int repeat = 2063925330;

  public static final int reply = 2063925331;

  public static final int right = 2063925332;

  public static final int rotatedown = 2063925333;

  public static final int rotateup = 2063925334;

  public static final int search_bg = 2063925335;

  public static final int search_bt = 2063925336;

  public static final int shelf_footer_book_nums = 2063925337;

  public static final int shelf_item_audio_icon = 2063925338;

  public static final int shelf_item_private_icon = 2063925339;

  public static final int shelf_item_select_icon = 2063925340;

  public static final int shelf_item_top_icon = 2063925341;

  public static final int shelf_top_menu_icon_local = 2063925342;

  public static final int shelf_top_menu_local_layout = 2063925343;

  public static final int shelf_top_menu_progress_layout = 2063925344;

  public static final int shelf_top_menu_tag_epub = 2063925345;

  public static final int shelf_top_menu_tag_pdf = 2063925346;

  public static final int shelf_top_menu_tag_txt = 2063925347;

  public static final int shelf_top_menu_text_local = 2063925348;

  public static final int skin = 2063925349;

  public static final int smart = 2063925350;

  public static final int stack = 2063925351;

  public static final int standard = 2063925352;

  public static final int start = 2063925353;

  /**
   * Comes after start (2063925353) because 'w' follows 't' in the second letter, giving
   * 2063925354.
   */
  public static final int swipeRefreshView = 2063925354;

  public static final int tablet = 2063925355;

  public static final int tag_book = 2063925356;

  public static final int tag_key = 2063925357;

  public static final int tag_pos = 2063925358;

  public static final int tb_vp = 2063925359;

  public static final int title_layout = 2063925360;

  public static final int top = 2063925361;

  public static final int tv_book_list = 2063925362;

  public static final int tv_book_manager = 2063925363;

  public static final int tv_book_shelf = 2063925364;

  public static final int tv_item_book_cover = 2063925365;

  public static final int tv_item_book_list_desc = 2063925366;

  public static final int tv_item_book_list_name = 2063925367;

  public static final int tv_item_book_name = 2063925368;

  public static final int tv_item_book_progress = 2063925369;

  public static final int tv_item_folder_name = 2063925370;

  public static final int tv_item_folder_progress = 2063925371;

  public static final int tv_page = 2063925372;

  public static final int tv_range_class = 2063925373;

  public static final int tv_range_default = 2063925374;

  public static final int tv_range_progress = 2063925375;

  public static final int tv_select_book = 2063925376;

  public static final int txt_gotoback = 2063925377;

  public static final int txt_import_book = 2063925378;

  public static final int txt_tip = 2063925379;

  public static final int visible = 2063925380;

  public static final int zoomin = 2063925381;

  /**
   * Highest ID, 2063925382, making 135 IDs from 2063925248.
   */
  public static final int zoomout = 2063925382;
}
