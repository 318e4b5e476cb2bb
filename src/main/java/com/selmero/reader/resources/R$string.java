/*
 * Assigns a unique int constant to each entry in a second table of names. All values share the
 * upper half 0x7b08, so none can equal a value in the color table, whose upper half is 0x7b02.
 * Entries are listed in ascending character order and numbered from 0x0000 with no gaps, so the
 * 157 constants run through 0x009c. Names starting with 'ic_' take 0x00 to 0x31, and names
 * starting with 'icon_' follow from 0x32, because '_' sorts before 'o'. Like the color table, it
 * is a constant-only holder that cannot be instantiated.
 */
package com.selmero.reader.resources;

/**
 * Every field is static final with a literal initializer, so each is a compile-time constant. It
 * may appear in a switch case label, and callers carry the number in their own compiled code, so
 * edits here reach them only after they are recompiled.
 */
public final class R$string {
		/**
		 * Start of the 'ic_' run at 0x7b080000. Each later line adds exactly one, so an entry's
		 * value equals 0x7b080000 plus its zero-based position in the list.
		 */
		public static final int ic_about=      0x7b080000;
		public static final int ic_activity=      0x7b080001;
		public static final int ic_add=      0x7b080002;
		public static final int ic_bi=      0x7b080003;
		public static final int ic_bluetooth=      0x7b080004;
		public static final int ic_certificate=      0x7b080005;
		public static final int ic_clear=      0x7b080006;
		public static final int ic_close=      0x7b080007;
		public static final int ic_data=      0x7b080008;
		public static final int ic_home=      0x7b080009;
		public static final int ic_identity=      0x7b08000a;
		public static final int ic_listening=      0x7b08000b;
		/**
		 * The plain and '_select' names sit on adjacent lines and differ by one, 0x0c and 0x0d
		 * here. Nothing in the class links them beyond that numbering, so each is referred to by
		 * its own name.
		 */
		public static final int ic_menu_bottom_brightness=      0x7b08000c;
		public static final int ic_menu_bottom_brightness_select=      0x7b08000d;
		public static final int ic_menu_bottom_catalogue=      0x7b08000e;
		public static final int ic_menu_bottom_catalogue_select=      0x7b08000f;
		public static final int ic_menu_bottom_setting=      0x7b080010;
		public static final int ic_menu_bottom_setting_select=      0x7b080011;
		public static final int ic_menu_bottom_sign=      0x7b080012;
		public static final int ic_menu_bottom_sign_select=      0x7b080013;
		public static final int ic_mine_msg=      0x7b080014;
		public static final int ic_more_mm=      0x7b080015;
		public static final int ic_personalbook=      0x7b080016;
		public static final int ic_player1=      0x7b080017;
		public static final int ic_player2=      0x7b080018;
		public static final int ic_qr_code=      0x7b080019;
		public static final int ic_rank_title_left=      0x7b08001a;
		public static final int ic_rank_title_right=      0x7b08001b;
		public static final int ic_read_record=      0x7b08001c;
		public static final int ic_recommend_1=      0x7b08001d;
		public static final int ic_recommend_2=      0x7b08001e;
		public static final int ic_recommend_3=      0x7b08001f;
		public static final int ic_scan=      0x7b080020;
		public static final int ic_see_add_shelf=      0x7b080021;
		public static final int ic_see_in=      0x7b080022;
		public static final int ic_see_like=      0x7b080023;
		public static final int ic_see_out=      0x7b080024;
		public static final int ic_see_share=      0x7b080025;
		public static final int ic_see_share2=      0x7b080026;
		/**
		 * ic_setting (0x27) and icon_setting (0x94) are separate constants with different values
		 * despite their close names. The same holds for ic_close (0x07) and icon_close (0x54).
		 */
		public static final int ic_setting=      0x7b080027;
		public static final int ic_teams_logo=      0x7b080028;
		public static final int ic_tip=      0x7b080029;
		public static final int ic_topping=      0x7b08002a;
		public static final int ic_update=      0x7b08002b;
		public static final int ic_user=      0x7b08002c;
		public static final int ic_video_h_v=      0x7b08002d;
		public static final int ic_video_v_h=      0x7b08002e;
		public static final int ic_volume_down=      0x7b08002f;
		public static final int ic_volume_up=      0x7b080030;
		/**
		 * Last 'ic_' entry, at 0x31 or 49, which gives 50 names in that run.
		 */
		public static final int ic_wifi=      0x7b080031;
		/**
		 * First 'icon_' entry, at 0x32 or 50, continuing the same count without a break.
		 */
		public static final int icon_action_line=      0x7b080032;
		public static final int icon_afferent=      0x7b080033;
		public static final int icon_already_add_book_shelf=      0x7b080034;
		public static final int icon_arrow_down=      0x7b080035;
		public static final int icon_arrow_down1=      0x7b080036;
		public static final int icon_arrow_down2=      0x7b080037;
		public static final int icon_arrow_left=      0x7b080038;
		public static final int icon_arrow_left1=      0x7b080039;
		public static final int icon_arrow_right=      0x7b08003a;
		public static final int icon_arrow_right1=      0x7b08003b;
		public static final int icon_arrow_right2=      0x7b08003c;
		public static final int icon_arrow_up=      0x7b08003d;
		public static final int icon_arrow_up1=      0x7b08003e;
		public static final int icon_audio_loading=      0x7b08003f;
		public static final int icon_audio_pause=      0x7b080040;
		public static final int icon_audio_pause1=      0x7b080041;
		/**
		 * icon_audio_player and its seven suffixed variants take 0x42 through 0x49 in a row,
		 * because the shared prefix keeps them together in the sort. The loading and pause names
		 * just before them hold 0x3f to 0x41.
		 */
		public static final int icon_audio_player=      0x7b080042;
		public static final int icon_audio_player_add15=      0x7b080043;
		public static final int icon_audio_player_catalog=      0x7b080044;
		public static final int icon_audio_player_double_speed=      0x7b080045;
		public static final int icon_audio_player_next=      0x7b080046;
		public static final int icon_audio_player_priv=      0x7b080047;
		public static final int icon_audio_player_reduce15=      0x7b080048;
		public static final int icon_audio_player_regular_time=      0x7b080049;
		public static final int icon_bookmark=      0x7b08004a;
		public static final int icon_bookmark2=      0x7b08004b;
		public static final int icon_bottom_menu_group_to=      0x7b08004c;
		public static final int icon_bottom_menu_private_read=      0x7b08004d;
		/**
		 * Each '_clear' name directly follows its base name and is one higher: 0x4d then 0x4e
		 * here, and 0x4f then 0x50 below.
		 */
		public static final int icon_bottom_menu_private_read_clear=      0x7b08004e;
		public static final int icon_bottom_menu_stick_top=      0x7b08004f;
		public static final int icon_bottom_menu_stick_top_clear=      0x7b080050;
		public static final int icon_briefcase=      0x7b080051;
		public static final int icon_check=      0x7b080052;
		public static final int icon_check1=      0x7b080053;
		public static final int icon_close=      0x7b080054;
		public static final int icon_comment=      0x7b080055;
		public static final int icon_delete=      0x7b080056;
		public static final int icon_delete1=      0x7b080057;
		public static final int icon_detail=      0x7b080058;
		public static final int icon_dialog_copy=      0x7b080059;
		public static final int icon_dialog_idea=      0x7b08005a;
		public static final int icon_dialog_scribing=      0x7b08005b;
		public static final int icon_dialog_scribing_clear=      0x7b08005c;
		public static final int icon_dialog_search=      0x7b08005d;
		public static final int icon_dialog_share=      0x7b08005e;
		public static final int icon_edit=      0x7b08005f;
		public static final int icon_exit=      0x7b080060;
		public static final int icon_function_book_info_img=      0x7b080061;
		public static final int icon_function_book_list_img=      0x7b080062;
		public static final int icon_function_bookmark_img_a=      0x7b080063;
		public static final int icon_function_bookmark_img_m=      0x7b080064;
		public static final int icon_function_download_img=      0x7b080065;
		public static final int icon_function_error_img=      0x7b080066;
		public static final int icon_function_private_img=      0x7b080067;
		public static final int icon_group_folder=      0x7b080068;
		public static final int icon_group_to_shelf=      0x7b080069;
		public static final int icon_help=      0x7b08006a;
		public static final int icon_import=      0x7b08006b;
		public static final int icon_instructions=      0x7b08006c;
		public static final int icon_like=      0x7b08006d;
		public static final int icon_like1=      0x7b08006e;
		public static final int icon_like1_no=      0x7b08006f;
		public static final int icon_location=      0x7b080070;
		/**
		 * The main-tab names come in six adjacent pairs whose second member ends in '_selected',
		 * filling 0x71 through 0x7c. For example, icon_main_tab_classify is 0x71 and its partner
		 * is 0x72.
		 */
		public static final int icon_main_tab_classify=      0x7b080071;
		public static final int icon_main_tab_classify_selected=      0x7b080072;
		public static final int icon_main_tab_fast_see=      0x7b080073;
		public static final int icon_main_tab_fast_see_selected=      0x7b080074;
		public static final int icon_main_tab_group=      0x7b080075;
		public static final int icon_main_tab_group_selected=      0x7b080076;
		public static final int icon_main_tab_mine=      0x7b080077;
		public static final int icon_main_tab_mine_selected=      0x7b080078;
		public static final int icon_main_tab_shelf=      0x7b080079;
		public static final int icon_main_tab_shelf_selected=      0x7b08007a;
		public static final int icon_main_tab_store=      0x7b08007b;
		public static final int icon_main_tab_store_selected=      0x7b08007c;
		public static final int icon_medal=      0x7b08007d;
		public static final int icon_mine=      0x7b08007e;
		public static final int icon_more=      0x7b08007f;
		public static final int icon_more2=      0x7b080080;
		public static final int icon_no_like=      0x7b080081;
		public static final int icon_no_like1=      0x7b080082;
		public static final int icon_no_like1_no=      0x7b080083;
		/**
		 * Any new constant must take a value not already used here. Giving 0x84 or 0x85 to another
		 * name would make two names compare equal in any switch or equality test.
		 */
		public static final int icon_off=      0x7b080084;
		public static final int icon_on=      0x7b080085;
		public static final int icon_open=      0x7b080086;
		public static final int icon_points=      0x7b080087;
		public static final int icon_preview_close=      0x7b080088;
		public static final int icon_preview_open=      0x7b080089;
		public static final int icon_private=      0x7b08008a;
		public static final int icon_ranking=      0x7b08008b;
		public static final int icon_reader_group=      0x7b08008c;
		public static final int icon_restore=      0x7b08008d;
		public static final int icon_select=      0x7b08008e;
		public static final int icon_select1=      0x7b08008f;
		public static final int icon_select2=      0x7b080090;
		public static final int icon_select_center=      0x7b080091;
		public static final int icon_select_normal=      0x7b080092;
		public static final int icon_select_text=      0x7b080093;
		public static final int icon_setting=      0x7b080094;
		public static final int icon_sign=      0x7b080095;
		public static final int icon_sort_donw=      0x7b080096;
		public static final int icon_sort_up=      0x7b080097;
		public static final int icon_tel=      0x7b080098;
		public static final int icon_time=      0x7b080099;
		public static final int icon_upload=      0x7b08009a;
		public static final int icon_volume_close=      0x7b08009b;
		/**
		 * Final entry is 0x9c, which is 156. The 'icon_' run therefore holds 107 names (50 through
		 * 156), and the class holds 157 in all.
		 */
		public static final int icon_volume_open=      0x7b08009c;

		/**
		 * The private no-argument constructor blocks instantiation from outside, since nothing in
		 * the class needs an instance.
		 */
		private R$string() {}
}
