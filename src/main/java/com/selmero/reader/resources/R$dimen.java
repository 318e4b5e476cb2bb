/*
 * Holds 150 int constants used as dimension resource identifiers in Resources lookups such as
 * getDimensionPixelSize, as the new-folder dialog does with dp_22. The values run in one unbroken
 * sequence, each exactly one more than the constant above it, and the names are in ascending
 * string order, so a name's position fixes its value. Every field is a static final int set from a
 * literal, so javac copies the value into each class that reads it, and a change here only reaches
 * callers that are recompiled.
 */
package com.selmero.reader.resources;

/**
 * Final with only a private constructor, so it is used purely through its static fields and can
 * neither be instantiated from outside nor subclassed.
 */
public final class R$dimen {

    /**
     * First value of the sequence; every later constant equals this one plus its place in the
     * list, e.g. board_banner_height is 2063794176 + 1.
     */
    public static final int board_banner_angle = 2063794176;
    public static final int board_banner_height = 2063794177;
    /**
     * Names sort by character code, so book_ entries, with the underscore, come before the
     * bookstore_ ones further down, and book_cove_audio_size comes before the height and width
     * groups.
     */
    public static final int book_author_size = 2063794178;
    public static final int book_classify_size = 2063794179;
    public static final int book_cove_audio_size = 2063794180;
    public static final int book_cove_height_five = 2063794181;
    public static final int book_cove_height_four = 2063794182;
    public static final int book_cove_height_one = 2063794183;
    public static final int book_cove_height_shelf = 2063794184;
    public static final int book_cove_height_three = 2063794185;
    public static final int book_cove_height_two = 2063794186;
    public static final int book_cove_height_two_one = 2063794187;
    /**
     * Width entries mirror the height entries above name for name, but their values sit seven
     * places later because all the height names sort first.
     */
    public static final int book_cove_width_five = 2063794188;
    public static final int book_cove_width_four = 2063794189;
    public static final int book_cove_width_one = 2063794190;
    public static final int book_cove_width_shelf = 2063794191;
    public static final int book_cove_width_three = 2063794192;
    public static final int book_cove_width_two = 2063794193;
    public static final int book_cove_width_two_one = 2063794194;
    public static final int book_intro_size = 2063794195;
    public static final int book_name_size = 2063794196;
    public static final int book_source_size = 2063794197;
    public static final int bookstore_page_end_margin = 2063794198;
    public static final int bookstore_page_item_card_padding = 2063794199;
    public static final int bookstore_page_start_margin = 2063794200;
    public static final int bottom_tab_height = 2063794201;
    public static final int bottom_tab_text_size = 2063794202;
    public static final int button_other_text_size = 2063794203;
    public static final int dialog_height = 2063794204;
    public static final int dialog_left_right = 2063794205;
    /**
     * Digit suffixes compare as text, not as numbers, which is why dp_10 and dp_100 come right
     * after dp_1 and dp_2 only appears much later.
     */
    public static final int dp_0 = 2063794206;
    public static final int dp_0_5 = 2063794207;
    public static final int dp_1 = 2063794208;
    public static final int dp_10 = 2063794209;
    public static final int dp_100 = 2063794210;
    public static final int dp_103 = 2063794211;
    public static final int dp_108 = 2063794212;
    public static final int dp_11 = 2063794213;
    public static final int dp_111 = 2063794214;
    public static final int dp_113 = 2063794215;
    public static final int dp_116 = 2063794216;
    public static final int dp_12 = 2063794217;
    public static final int dp_120 = 2063794218;
    public static final int dp_125 = 2063794219;
    public static final int dp_13 = 2063794220;
    public static final int dp_130 = 2063794221;
    public static final int dp_136 = 2063794222;
    public static final int dp_14 = 2063794223;
    public static final int dp_140 = 2063794224;
    public static final int dp_148 = 2063794225;
    public static final int dp_15 = 2063794226;
    public static final int dp_150 = 2063794227;
    public static final int dp_153 = 2063794228;
    public static final int dp_159 = 2063794229;
    public static final int dp_16 = 2063794230;
    public static final int dp_160 = 2063794231;
    public static final int dp_17 = 2063794232;
    public static final int dp_176 = 2063794233;
    public static final int dp_18 = 2063794234;
    public static final int dp_180 = 2063794235;
    public static final int dp_19 = 2063794236;
    /**
     * An underscore sorts after every digit at the same position, so dp_19_5 lands after dp_19 but
     * ahead of dp_2; dp_7_5 and dp_9_5 below follow the same rule.
     */
    public static final int dp_19_5 = 2063794237;
    public static final int dp_2 = 2063794238;
    public static final int dp_20 = 2063794239;
    public static final int dp_200 = 2063794240;
    public static final int dp_204 = 2063794241;
    /**
     * Read by the new-folder dialog through getDimensionPixelSize as the radius for its confirm
     * button's gradient background when not running inside iReader.
     */
    public static final int dp_22 = 2063794242;
    public static final int dp_23 = 2063794243;
    public static final int dp_24 = 2063794244;
    public static final int dp_25 = 2063794245;
    public static final int dp_26 = 2063794246;
    public static final int dp_28 = 2063794247;
    public static final int dp_280 = 2063794248;
    public static final int dp_3 = 2063794249;
    public static final int dp_30 = 2063794250;
    public static final int dp_300 = 2063794251;
    public static final int dp_32 = 2063794252;
    public static final int dp_34 = 2063794253;
    public static final int dp_35 = 2063794254;
    public static final int dp_36 = 2063794255;
    public static final int dp_38 = 2063794256;
    public static final int dp_4 = 2063794257;
    public static final int dp_40 = 2063794258;
    public static final int dp_44 = 2063794259;
    public static final int dp_45 = 2063794260;
    public static final int dp_46 = 2063794261;
    public static final int dp_48 = 2063794262;
    public static final int dp_5 = 2063794263;
    public static final int dp_50 = 2063794264;
    public static final int dp_52 = 2063794265;
    public static final int dp_54 = 2063794266;
    public static final int dp_55 = 2063794267;
    public static final int dp_56 = 2063794268;
    public static final int dp_6 = 2063794269;
    public static final int dp_60 = 2063794270;
    public static final int dp_62 = 2063794271;
    public static final int dp_64 = 2063794272;
    public static final int dp_65 = 2063794273;
    public static final int dp_66 = 2063794274;
    public static final int dp_67 = 2063794275;
    public static final int dp_68 = 2063794276;
    public static final int dp_70 = 2063794277;
    public static final int dp_71 = 2063794278;
    public static final int dp_72 = 2063794279;
    public static final int dp_74 = 2063794280;
    public static final int dp_75 = 2063794281;
    public static final int dp_7_5 = 2063794282;
    public static final int dp_8 = 2063794283;
    public static final int dp_80 = 2063794284;
    public static final int dp_85 = 2063794285;
    public static final int dp_88 = 2063794286;
    public static final int dp_90 = 2063794287;
    public static final int dp_92 = 2063794288;
    public static final int dp_9_5 = 2063794289;
    public static final int item_column_text_size = 2063794290;
    public static final int item_more_text_size = 2063794291;
    public static final int item_notice_content_size = 2063794292;
    public static final int item_notice_title_size = 2063794293;
    public static final int item_title_padding_top = 2063794294;
    public static final int item_title_text_size = 2063794295;
    public static final int navbar_item_width = 2063794296;
    public static final int page_left_margin = 2063794297;
    public static final int page_left_margin_card = 2063794298;
    public static final int page_right_margin = 2063794299;
    public static final int page_right_margin_card = 2063794300;
    /**
     * px_ names sort between page_ and sp_, so they sit between those groups in the numbering.
     */
    public static final int px_1 = 2063794301;
    public static final int px_4 = 2063794302;
    /**
     * sp_8 and sp_9 come last in their group because '8' and '9' sort after the leading '1' and
     * '2' of the two-digit names.
     */
    public static final int sp_10 = 2063794303;
    public static final int sp_11 = 2063794304;
    public static final int sp_12 = 2063794305;
    public static final int sp_13 = 2063794306;
    public static final int sp_14 = 2063794307;
    public static final int sp_15 = 2063794308;
    public static final int sp_16 = 2063794309;
    public static final int sp_17 = 2063794310;
    public static final int sp_18 = 2063794311;
    public static final int sp_20 = 2063794312;
    public static final int sp_22 = 2063794313;
    public static final int sp_24 = 2063794314;
    public static final int sp_8 = 2063794315;
    public static final int sp_9 = 2063794316;
    /**
     * Adding a name anywhere before the end while keeping the sorted, gap-free layout shifts every
     * later value by one; classes compiled earlier still hold the old inlined numbers.
     */
    public static final int state_bar_height = 2063794317;
    public static final int tab_indicator_height = 2063794318;
    public static final int tab_indicator_radius = 2063794319;
    public static final int tab_indicator_width = 2063794320;
    public static final int title_bar_height = 2063794321;
    public static final int title_bar_title_back = 2063794322;
    public static final int title_bar_title_size = 2063794323;
    public static final int top_search_bg_height = 2063794324;
    /**
     * Last value of the sequence: 2063794325 - 2063794176 = 149, which gives 150 consecutive
     * constants with no gaps or repeats.
     */
    public static final int top_search_height = 2063794325;
    /**
     * Private so that no instances exist; the class carries no state beyond its constants.
     */
    private R$dimen() {
    }
}
