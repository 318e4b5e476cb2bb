/*
 * Maps each color-named entry to a fixed int constant, so other code can refer to the entry by
 * name rather than by raw number. All values share the upper half 0x7b02, and the lower half rises
 * with the names, which are listed in ascending character order. So 'app_theme2_color' (0x0000)
 * comes before 'app_theme_color' (0x0001), because '2' sorts before '_'. The class holds only
 * these constants and can be neither instantiated nor extended.
 */
package com.selmero.reader.resources;

/**
 * Declared final with only static members, so it serves purely as a namespace. Every field is a
 * compile-time constant, so code compiled against it embeds the number itself, and a changed value
 * here reaches callers only after they are rebuilt.
 */
public final class R$color {
		/**
		 * The low 16 bits work as a running index. This first entry is 0x0000, and each following
		 * entry adds one, except at a single skipped value further down.
		 */
		public static final int app_theme2_color=      0x7b020000;
		public static final int app_theme_color=      0x7b020001;
		public static final int app_theme_select_color=      0x7b020002;
		public static final int app_theme_select_color_bg_text_color=      0x7b020003;
		public static final int bg_bottom_dialog_color=      0x7b020004;
		public static final int bg_center_dialog_color=      0x7b020005;
		public static final int bg_cheek_color=      0x7b020006;
		public static final int bg_color=      0x7b020007;
		public static final int bg_shelf_bottom_menu=      0x7b020008;
		public static final int black=      0x7b020009;
		public static final int book_author_color=      0x7b02000a;
		public static final int book_classify_color=      0x7b02000b;
		public static final int book_cove_default_bg=      0x7b02000c;
		public static final int book_intro_color=      0x7b02000d;
		public static final int book_name_color=      0x7b02000e;
		public static final int book_source_color=      0x7b02000f;
		public static final int bottom_tab_bg_color=      0x7b020010;
		public static final int button_add_book_shelf_text_color=      0x7b020011;
		public static final int button_content_bg_color=      0x7b020012;
		public static final int button_no_add_book_shelf_text_color=      0x7b020013;
		public static final int button_other_text_color=      0x7b020014;
		public static final int button_tenant_select_text_color=      0x7b020015;
		public static final int chapter_title_color=      0x7b020016;
		public static final int classify_item_font_color=      0x7b020017;
		public static final int comment_user_name_color=      0x7b020018;
		public static final int comment_user_time_color=      0x7b020019;
		public static final int four_level_color=      0x7b02001a;
		public static final int frame_dialog_color=      0x7b02001b;
		public static final int import2_bg_color=      0x7b02001c;
		public static final int import_bg_color=      0x7b02001d;
		public static final int import_content_bg=      0x7b02001e;
		public static final int import_hint_text_color=      0x7b02001f;
		public static final int import_stroke_bg_color=      0x7b020020;
		public static final int import_text_color=      0x7b020021;
		public static final int item_banner_point_nor=      0x7b020022;
		public static final int item_banner_point_select=      0x7b020023;
		public static final int item_bg_color=      0x7b020024;
		public static final int item_bg_stroke_color=      0x7b020025;
		public static final int item_column_text_color=      0x7b020026;
		public static final int item_more_text_color=      0x7b020027;
		public static final int item_notice_content_color=      0x7b020028;
		public static final int item_notice_title_color=      0x7b020029;
		public static final int item_select_masking_color=      0x7b02002a;
		public static final int item_title_text_color=      0x7b02002b;
		public static final int msg_point_out=      0x7b02002c;
		public static final int one2_level_color=      0x7b02002d;
		public static final int one_level_color=      0x7b02002e;
		public static final int segment_line_color=      0x7b02002f;
		/**
		 * 0x7b020030 is skipped between this entry and the one above, so the numbering is not
		 * contiguous and no value can be worked out from another by counting positions.
		 */
		public static final int shelf_scan_local_path_bg=      0x7b020031;
		public static final int swipe_refresh_color=      0x7b020032;
		public static final int switch_thumb_off_color=      0x7b020033;
		public static final int switch_thumb_on_color=      0x7b020034;
		public static final int switch_thumb_stroke_off_color=      0x7b020035;
		public static final int switch_thumb_stroke_on_color=      0x7b020036;
		public static final int switch_track_off_color=      0x7b020037;
		public static final int switch_track_on_color=      0x7b020038;
		public static final int switch_track_stroke_off_color=      0x7b020039;
		public static final int switch_track_stroke_on_color=      0x7b02003a;
		public static final int text_activity_color=      0x7b02003b;
		public static final int text_four_level_color=      0x7b02003c;
		public static final int text_one2_level_color=      0x7b02003d;
		public static final int text_one_level_color=      0x7b02003e;
		public static final int text_selector_color=      0x7b02003f;
		public static final int text_selector_default_color=      0x7b020040;
		public static final int text_three_level_color=      0x7b020041;
		public static final int text_two_level_color=      0x7b020042;
		public static final int three_level_color=      0x7b020043;
		public static final int title_bar_bg_color=      0x7b020044;
		public static final int title_bar_title_color=      0x7b020045;
		public static final int toast_bg_color=      0x7b020046;
		public static final int toast_text_color=      0x7b020047;
		public static final int transparent=      0x7b020048;
		public static final int two_level_color=      0x7b020049;
		/**
		 * Highest value in this class is 0x4a, which is 74. With the one gap, the 74 entries here
		 * occupy the 75 slots 0x00 through 0x4a.
		 */
		public static final int white=      0x7b02004a;

		/**
		 * Private and empty, so no instance can be created, and the constants are reached only
		 * through the class name.
		 */
		private R$color() {}
	}
