/*
 * Identifiers for dimension resources, compile-time int constants that rise by one per field from
 * 2063794176. Field order sorts names as text, not by the number in them: dp_10 is 2063794194,
 * dp_100 follows at 2063794195, and only then comes dp_11. The size itself is obtained through a
 * resource lookup such as getDimensionPixelSize or getDimension, never from the int.
 */
package com.selmero.reader.bookshelf;

public final class R$dimen {
  /**
   * No instances; the class only holds constants.
   */
  private R$dimen() {}

  /**
   * First dimension ID, 2063794176, which is 65536 above the first color ID.
   */
  public static final int board_banner_height = 2063794176;

  public static final int book_author_size = 2063794177;

  public static final int book_classify_size = 2063794178;

  public static final int book_cove_audio_size = 2063794179;

  public static final int book_cove_height = 2063794180;

  public static final int book_cove_height_sm = 2063794181;

  public static final int book_cove_height_sm2 = 2063794182;

  public static final int book_cove_width = 2063794183;

  public static final int book_cove_width_sm = 2063794184;

  public static final int book_cove_width_sm2 = 2063794185;

  public static final int book_intro_size = 2063794186;

  public static final int book_name_size = 2063794187;

  public static final int book_source_size = 2063794188;

  public static final int bottom_tab_height = 2063794189;

  public static final int bottom_tab_text_size = 2063794190;

  public static final int button_other_text_size = 2063794191;

  public static final int dialog_height = 2063794192;

  public static final int dialog_left_right = 2063794193;

  public static final int dp_10 = 2063794194;

  public static final int dp_100 = 2063794195;

  public static final int dp_103 = 2063794196;

  public static final int dp_108 = 2063794197;

  public static final int dp_11 = 2063794198;

  public static final int dp_12 = 2063794199;

  public static final int dp_125 = 2063794200;

  public static final int dp_13 = 2063794201;

  public static final int dp_136 = 2063794202;

  public static final int dp_14 = 2063794203;

  public static final int dp_140 = 2063794204;

  public static final int dp_15 = 2063794205;

  public static final int dp_150 = 2063794206;

  public static final int dp_159 = 2063794207;

  public static final int dp_16 = 2063794208;

  public static final int dp_17 = 2063794209;

  public static final int dp_176 = 2063794210;

  public static final int dp_18 = 2063794211;

  public static final int dp_180 = 2063794212;

  /**
   * Comes after dp_180 (2063794212) because text order compares the first differing character, '2'
   * after '1'; dp_20 and dp_200 follow it.
   */
  public static final int dp_2 = 2063794213;

  public static final int dp_20 = 2063794214;

  public static final int dp_200 = 2063794215;

  public static final int dp_22 = 2063794216;

  public static final int dp_24 = 2063794217;

  public static final int dp_25 = 2063794218;

  public static final int dp_280 = 2063794219;

  public static final int dp_3 = 2063794220;

  public static final int dp_30 = 2063794221;

  public static final int dp_300 = 2063794222;

  public static final int dp_35 = 2063794223;

  public static final int dp_36 = 2063794224;

  public static final int dp_4 = 2063794225;

  public static final int dp_40 = 2063794226;

  public static final int dp_48 = 2063794227;

  public static final int dp_5 = 2063794228;

  public static final int dp_50 = 2063794229;

  public static final int dp_56 = 2063794230;

  public static final int dp_6 = 2063794231;

  public static final int dp_60 = 2063794232;

  public static final int dp_65 = 2063794233;

  public static final int dp_70 = 2063794234;

  public static final int dp_74 = 2063794235;

  public static final int dp_75 = 2063794236;

  /**
   * Sits between dp_75 and dp_8 because '5' has a lower character code than '_'; its value is
   * 2063794237.
   */
  public static final int dp_7_5 = 2063794237;

  public static final int dp_8 = 2063794238;

  public static final int dp_80 = 2063794239;

  public static final int dp_85 = 2063794240;

  public static final int float_view_bottome_offset = 2063794241;

  public static final int height_bottom_tab = 2063794242;

  public static final int height_shadow_up = 2063794243;

  public static final int item_book_horizontal_iv_rank_height = 2063794244;

  public static final int item_book_horizontal_iv_rank_left_margin = 2063794245;

  public static final int item_book_horizontal_iv_rank_width = 2063794246;

  public static final int item_book_horizontal_tv_tag_size = 2063794247;

  public static final int item_book_shadow_bottom = 2063794248;

  public static final int item_book_shadow_lr = 2063794249;

  public static final int item_book_shadow_r = 2063794250;

  public static final int item_book_shadow_top = 2063794251;

  public static final int item_column_text_size = 2063794252;

  public static final int item_more_text_size = 2063794253;

  public static final int item_notice_content_size = 2063794254;

  public static final int item_notice_title_size = 2063794255;

  public static final int item_title_padding_top = 2063794256;

  public static final int item_title_text_size = 2063794257;

  public static final int navbar_item_width = 2063794258;

  public static final int page_left_margin = 2063794259;

  public static final int page_right_margin = 2063794260;

  /**
   * getDimensionPixelSize rounds the resolved size to whole pixels and keeps any nonzero size at
   * least one pixel, while getDimension returns the unrounded float, so the two can differ for the
   * same ID.
   */
  public static final int px_1 = 2063794261;

  public static final int round_corner_radius_1 = 2063794262;

  public static final int round_corner_radius_2 = 2063794263;

  public static final int round_corner_radius_3 = 2063794264;

  public static final int round_corner_radius_4 = 2063794265;

  public static final int search_history_margin = 2063794266;

  public static final int search_history_margin_vertical = 2063794267;

  public static final int search_history_min_width = 2063794268;

  public static final int search_history_padding_lr = 2063794269;

  public static final int search_history_padding_tb = 2063794270;

  public static final int search_keyword_bottom = 2063794271;

  public static final int search_keyword_first_left = 2063794272;

  public static final int search_keyword_last_right = 2063794273;

  public static final int search_keyword_left = 2063794274;

  public static final int search_keyword_padding = 2063794275;

  public static final int search_keyword_right = 2063794276;

  public static final int search_keyword_top = 2063794277;

  /**
   * The sp_ fields run from 2063794278 to 2063794288; sp_8 comes last because '8' sorts after the
   * '2' of sp_24.
   */
  public static final int sp_10 = 2063794278;

  public static final int sp_11 = 2063794279;

  public static final int sp_12 = 2063794280;

  public static final int sp_13 = 2063794281;

  public static final int sp_14 = 2063794282;

  public static final int sp_15 = 2063794283;

  public static final int sp_16 = 2063794284;

  public static final int sp_17 = 2063794285;

  public static final int sp_18 = 2063794286;

  public static final int sp_24 = 2063794287;

  public static final int sp_8 = 2063794288;

  public static final int theme_shadow_up_height = 2063794289;

  public static final int title_bar_height = 2063794290;

  public static final int title_bar_title_size = 2063794291;

  /**
   * Highest dimension ID, 2063794292, making 117 IDs from 2063794176.
   */
  public static final int top_search_height = 2063794292;
}
