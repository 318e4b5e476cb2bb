/*
 * Groups attribute IDs, mostly from R$attr, into one int array per view, each sorted by ascending
 * ID, plus an index constant giving each entry's position. A view passes the array to
 * obtainStyledAttributes and reads the returned TypedArray through the index constants. For
 * example, GroupBox holds seven IDs from 2063663104 to 2063663117, so GroupBox_Title (4) reads
 * attribute 2063663115. An array's contents and its indexes must change together, because
 * inserting an ID shifts every later position and callers keep the inlined old indexes until they
 * are recompiled.
 */
package com.selmero.reader.bookshelf;

public final class R$styleable {
  /**
   * Not instantiable; the class only holds fields.
   */
  private R$styleable() {}

  /**
   * Single-entry array whose only slot, index 0, holds isSelfFrame (2063663183).
   */
  public static final int[] AvatartFrameView = {
    2063663183
  };

  public static final int AvatartFrameView_isSelfFrame = 0;

  /**
   * borderDrawable (2063663122) has a lower ID than maskDrawable (2063663187), which fixes their
   * indexes at 0 and 1.
   */
  public static final int[] BezelImageView = {
    2063663122, 2063663187
  };

  public static final int BezelImageView_borderDrawable = 0;

  public static final int BezelImageView_maskDrawable = 1;

  /**
   * The two card spacing IDs (2063663128, 2063663129) come before the two firstImage IDs
   * (2063663169, 2063663170), giving indexes 0 through 3 in that order.
   */
  public static final int[] BookListCardsView = {
    2063663128, 2063663129, 2063663169, 2063663170
  };

  public static final int BookListCardsView_cardRightSpacing = 0;

  public static final int BookListCardsView_cardTopSpacing = 1;

  public static final int BookListCardsView_firstImageHeight = 2;

  public static final int BookListCardsView_firstImageWidth = 3;

  /**
   * slideWidth takes index 2 because its ID, 2063663235, is the largest of the three.
   */
  public static final int[] BookShelfView = {
    2063663230, 2063663231, 2063663235
  };

  public static final int BookShelfView_shelfLayerBackground = 0;

  public static final int BookShelfView_shelfLayerCenter = 1;

  public static final int BookShelfView_slideWidth = 2;

  public static final int[] CircleImageView = {
    2063663105, 2063663106, 2063663107
  };

  public static final int CircleImageView_CircleBorderColor = 0;

  public static final int CircleImageView_CircleBorderWidth = 1;

  public static final int CircleImageView_CircleBorderWidthFloat = 2;

  /**
   * Fourteen IDs at indexes 0 to 13, read through the CollapsingToolbarLayout_ constants further
   * down; the two layout_collapse attributes are kept in their own array instead.
   */
  public static final int[] CollapsingToolbarLayout = {
    2063663131, 2063663132, 2063663138, 2063663161,
    2063663162, 2063663163, 2063663164, 2063663165,
    2063663166, 2063663167, 2063663219, 2063663220,
    2063663240, 2063663260
  };

  /**
   * Separate two-entry array whose index constants reuse 0 and 1, the same numbers as
   * collapsedTitleGravity and collapsedTitleTextAppearance, so each constant only makes sense with
   * the array named in its prefix.
   */
  public static final int[] CollapsingToolbarLayout_Layout = {
    2063663184, 2063663185
  };

  public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 0;

  public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 1;

  public static final int CollapsingToolbarLayout_collapsedTitleGravity = 0;

  public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 1;

  public static final int CollapsingToolbarLayout_contentScrim = 2;

  public static final int CollapsingToolbarLayout_expandedTitleGravity = 3;

  public static final int CollapsingToolbarLayout_expandedTitleMargin = 4;

  public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 5;

  public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 6;

  public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 7;

  public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 8;

  public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 9;

  public static final int CollapsingToolbarLayout_scrimAnimationDuration = 10;

  public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 11;

  public static final int CollapsingToolbarLayout_statusBarScrim = 12;

  /**
   * Index 13 is the last slot, because 2063663260 is the largest ID in the fourteen-entry array.
   */
  public static final int CollapsingToolbarLayout_toolbarId = 13;

  public static final int[] DeleteEditText = {
    2063663126, 2063663157
  };

  public static final int DeleteEditText_bottomLineHeight = 0;

  public static final int DeleteEditText_enableDelete = 1;

  /**
   * The four digist IDs fill indexes 0 to 3 and the two nonDigist IDs take 4 and 5, since
   * 2063663191 and 2063663192 exceed 2063663149.
   */
  public static final int[] DigitTextView = {
    2063663146, 2063663147, 2063663148, 2063663149,
    2063663191, 2063663192
  };

  public static final int DigitTextView_digistColor = 0;

  public static final int DigitTextView_digistSize = 1;

  public static final int DigitTextView_digistSpacing = 2;

  public static final int DigitTextView_digistText = 3;

  public static final int DigitTextView_nonDigistColor = 4;

  public static final int DigitTextView_nonDigistSize = 5;

  /**
   * horizontal, self and vertical are in both name order and ID order: 2063663177, 2063663229,
   * 2063663266.
   */
  public static final int[] GridRecyclerView = {
    2063663177, 2063663229, 2063663266
  };

  public static final int GridRecyclerView_horizontal = 0;

  public static final int GridRecyclerView_self = 1;

  public static final int GridRecyclerView_vertical = 2;

  /**
   * The seven IDs are not contiguous; the values in between (2063663105 to 2063663108, 2063663111,
   * 2063663112 and 2063663114) belong to CircleImageView and ProgressRing.
   */
  public static final int[] GroupBox = {
    2063663104, 2063663109, 2063663110, 2063663113,
    2063663115, 2063663116, 2063663117
  };

  public static final int GroupBox_Background = 0;

  public static final int GroupBox_ItemContent = 1;

  public static final int GroupBox_LeftBackGround = 2;

  public static final int GroupBox_RightBackGround = 3;

  public static final int GroupBox_Title = 4;

  public static final int GroupBox_Type = 5;

  public static final int GroupBox_Value = 6;

  public static final int[] Guide = {
    2063663172, 2063663173, 2063663174
  };

  public static final int Guide_guideBG = 0;

  public static final int Guide_guideBGSelected = 1;

  public static final int Guide_guideType = 2;

  public static final int[] IreaderViewPager = {
    2063663181
  };

  public static final int IreaderViewPager_initPageIndex = 0;

  /**
   * textColor and textSize take the last two slots, 6 and 7, because their IDs 2063663256 and
   * 2063663257 are well above the other six.
   */
  public static final int[] ItemLineView = {
    2063663137, 2063663143, 2063663144, 2063663145,
    2063663152, 2063663153, 2063663256, 2063663257
  };

  public static final int ItemLineView_content = 0;

  public static final int ItemLineView_desc = 1;

  public static final int ItemLineView_descColor = 2;

  public static final int ItemLineView_descSize = 3;

  public static final int ItemLineView_drawableLeft = 4;

  public static final int ItemLineView_drawableRight = 5;

  public static final int ItemLineView_textColor = 6;

  public static final int ItemLineView_textSize = 7;

  /**
   * vPfadeEnabled (2063663265) takes index 0 and vp_style (2063663267) index 1; vpoutlineColor and
   * vpoutlineEnabled follow at 2 and 3.
   */
  public static final int[] Jazzy_ViewPager = {
    2063663265, 2063663267, 2063663269, 2063663270
  };

  public static final int Jazzy_ViewPager_vPfadeEnabled = 0;

  public static final int Jazzy_ViewPager_vp_style = 1;

  public static final int Jazzy_ViewPager_vpoutlineColor = 2;

  public static final int Jazzy_ViewPager_vpoutlineEnabled = 3;

  /**
   * Thirteen IDs: arrow_height, arrow_width and background_color at 0 to 2,
   * enable_circle_background at 3, inner_radius at 4, the seven progress IDs at 5 to 11, and
   * show_arrow, the largest, at 12.
   */
  public static final int[] MaterialProgressBar = {
    2063663119, 2063663120, 2063663121, 2063663160,
    2063663182, 2063663200, 2063663201, 2063663202,
    2063663203, 2063663204, 2063663205, 2063663206,
    2063663234
  };

  public static final int MaterialProgressBar_arrow_height = 0;

  public static final int MaterialProgressBar_arrow_width = 1;

  public static final int MaterialProgressBar_background_color = 2;

  public static final int MaterialProgressBar_enable_circle_background = 3;

  public static final int MaterialProgressBar_inner_radius = 4;

  public static final int MaterialProgressBar_progress = 5;

  public static final int MaterialProgressBar_progress_color = 6;

  public static final int MaterialProgressBar_progress_max = 7;

  public static final int MaterialProgressBar_progress_stoke_width = 8;

  public static final int MaterialProgressBar_progress_text_color = 9;

  public static final int MaterialProgressBar_progress_text_size = 10;

  public static final int MaterialProgressBar_progress_text_visibility = 11;

  public static final int MaterialProgressBar_show_arrow = 12;

  public static final int[] OvalImageView = {
    2063663241, 2063663242
  };

  public static final int OvalImageView_strokeColor = 0;

  public static final int OvalImageView_strokeWidth = 1;

  public static final int[] OverScrollView = {
    2063663221
  };

  public static final int OverScrollView_scrollMode = 0;

  public static final int[] PopCustom = {
    2063663127, 2063663189, 2063663261
  };

  public static final int PopCustom_buttomBackground = 0;

  public static final int PopCustom_menuColNum = 1;

  public static final int PopCustom_topBackground = 2;

  public static final int[] PreferenceCustom = {
    2063663139, 2063663140, 2063663171, 2063663186,
    2063663244
  };

  public static final int PreferenceCustom_customicon = 0;

  public static final int PreferenceCustom_customtitle = 1;

  public static final int PreferenceCustom_groupTitleType = 2;

  public static final int PreferenceCustom_line = 3;

  public static final int PreferenceCustom_summary = 4;

  /**
   * The capitalised names take indexes 0 to 3, and the lowercase fill and max take 4 and 5 because
   * their IDs, 2063663168 and 2063663188, are higher.
   */
  public static final int[] ProgressRing = {
    2063663108, 2063663111, 2063663112, 2063663114,
    2063663168, 2063663188
  };

  public static final int ProgressRing_Inside_Interval = 0;

  public static final int ProgressRing_Paint_Color = 1;

  public static final int ProgressRing_Paint_Width = 2;

  public static final int ProgressRing_Show_Bottom = 3;

  public static final int ProgressRing_fill = 4;

  public static final int ProgressRing_max = 5;

  public static final int[] PullToRefresh = {
    2063663118, 2063663175, 2063663176, 2063663190
  };

  public static final int PullToRefresh_adapterViewBackground = 0;

  public static final int PullToRefresh_headerBackground = 1;

  public static final int PullToRefresh_headerTextColor = 2;

  public static final int PullToRefresh_mode = 3;

  /**
   * Index 1 reads type, the lowercase attribute 2063663263; the capitalised Type belongs to
   * GroupBox.
   */
  public static final int[] RoundImageView = {
    2063663123, 2063663263
  };

  public static final int RoundImageView_borderRadius = 0;

  public static final int RoundImageView_type = 1;

  /**
   * Slot 0 holds 16843037, a framework attribute ID that R$attr does not declare; being smaller
   * than every package ID, it sorts first and pushes all twelve riv_ entries to indexes 1 through
   * 12.
   */
  public static final int[] RoundedImageView = {
    16843037, 2063663207, 2063663208, 2063663209,
    2063663210, 2063663211, 2063663212, 2063663213,
    2063663214, 2063663215, 2063663216, 2063663217,
    2063663218
  };

  public static final int RoundedImageView_android_scaleType = 0;

  public static final int RoundedImageView_riv_border_color = 1;

  public static final int RoundedImageView_riv_border_width = 2;

  public static final int RoundedImageView_riv_corner_radius = 3;

  public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;

  public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;

  public static final int RoundedImageView_riv_corner_radius_top_left = 6;

  public static final int RoundedImageView_riv_corner_radius_top_right = 7;

  public static final int RoundedImageView_riv_mutate_background = 8;

  public static final int RoundedImageView_riv_oval = 9;

  public static final int RoundedImageView_riv_tile_mode = 10;

  public static final int RoundedImageView_riv_tile_mode_x = 11;

  public static final int RoundedImageView_riv_tile_mode_y = 12;

  public static final int[] SelTextView = {
    2063663223, 2063663224, 2063663225, 2063663226
  };

  public static final int SelTextView_sel_color = 0;

  public static final int SelTextView_sel_paddingLeft = 1;

  public static final int SelTextView_sel_paddingRight = 2;

  public static final int SelTextView_sel_size = 3;

  public static final int[] SettingPreferenceItem = {
    2063663197
  };

  public static final int SettingPreferenceItem_preferenceItemBg = 0;

  public static final int[] SettingPreferenceItemTextView = {
    2063663198, 2063663199
  };

  public static final int SettingPreferenceItemTextView_preferenceTextColor = 0;

  public static final int SettingPreferenceItemTextView_preferenceTextSize = 1;

  /**
   * Nineteen IDs at indexes 0 to 18: the tab-prefixed entries sit at 11 to 17, and useRedPoint,
   * the largest ID at 2063663264, is at 18.
   */
  public static final int[] SlidingTabStrip = {
    2063663124, 2063663125, 2063663142, 2063663150,
    2063663151, 2063663178, 2063663179, 2063663180,
    2063663222, 2063663227, 2063663232, 2063663249,
    2063663250, 2063663251, 2063663252, 2063663253,
    2063663254, 2063663255, 2063663264
  };

  public static final int SlidingTabStrip_bottomBorderColor = 0;

  public static final int SlidingTabStrip_bottomBorderHeight = 1;

  public static final int SlidingTabStrip_defaultColor = 2;

  public static final int SlidingTabStrip_dividerColor = 3;

  public static final int SlidingTabStrip_dividerFactor = 4;

  public static final int SlidingTabStrip_indicatorColor = 5;

  public static final int SlidingTabStrip_indicatorHeight = 6;

  public static final int SlidingTabStrip_indicatorInterpolation = 7;

  public static final int SlidingTabStrip_scrollOffset = 8;

  public static final int SlidingTabStrip_selectedColor = 9;

  public static final int SlidingTabStrip_shouldExpand = 10;

  public static final int SlidingTabStrip_tabBackground1 = 11;

  public static final int SlidingTabStrip_tabPadding1 = 12;

  public static final int SlidingTabStrip_tabPaddingBottom1 = 13;

  public static final int SlidingTabStrip_tabPaddingLeft1 = 14;

  public static final int SlidingTabStrip_tabPaddingRight1 = 15;

  public static final int SlidingTabStrip_tabPaddingTop1 = 16;

  public static final int SlidingTabStrip_tabTextSize = 17;

  public static final int SlidingTabStrip_useRedPoint = 18;

  /**
   * stroke_width (2063663243), not strokeWidth, is the entry at index 5, with duration at 4.
   */
  public static final int[] SmoothCheckBox = {
    2063663133, 2063663134, 2063663135, 2063663136,
    2063663154, 2063663243
  };

  public static final int SmoothCheckBox_color_checked = 0;

  public static final int SmoothCheckBox_color_tick = 1;

  public static final int SmoothCheckBox_color_unchecked = 2;

  public static final int SmoothCheckBox_color_unchecked_stroke = 3;

  public static final int SmoothCheckBox_duration = 4;

  public static final int SmoothCheckBox_stroke_width = 5;

  public static final int[] SwitchButton = {
    2063663246, 2063663247, 2063663248
  };

  public static final int SwitchButton_switchButtonOffDrawable = 0;

  public static final int SwitchButton_switchButtonOnDrawable = 1;

  public static final int SwitchButton_switchButtonThumbDrawable = 2;

  /**
   * Its only slot holds the framework ID 16842931, read through
   * TitleBar_Layout_android_layout_gravity at index 0; no R$attr field has this value.
   */
  public static final int[] TitleBar_Layout = {
    16842931
  };

  public static final int TitleBar_Layout_android_layout_gravity = 0;

  public static final int[] TopicReplyView = {
    2063663262
  };

  public static final int TopicReplyView_topicStyle = 0;

  public static final int[] UIPointFrameLayout = {
    2063663245
  };

  public static final int UIPointFrameLayout_supportTheme = 0;

  public static final int[] ViewPagerIndicator = {
    2063663268
  };

  public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

  /**
   * Four consecutive IDs, 2063663193 to 2063663196, in the same order as their index constants 0
   * to 3.
   */
  public static final int[] plugin_attr = {
    2063663193, 2063663194, 2063663195, 2063663196
  };

  public static final int plugin_attr_plugin_Subject = 0;

  public static final int plugin_attr_plugin_backGround = 1;

  public static final int plugin_attr_plugin_color_Subject = 2;

  public static final int plugin_attr_plugin_color_Subject_Value = 3;

  /**
   * defaultBgRf, enableSelectedOffset and selectedRf take 0, 1 and 2, following their IDs
   * 2063663141, 2063663159 and 2063663228.
   */
  public static final int[] selectView = {
    2063663141, 2063663159, 2063663228
  };

  public static final int selectView_defaultBgRf = 0;

  public static final int selectView_enableSelectedOffset = 1;

  public static final int selectView_selectedRf = 2;

  public static final int[] slip = {
    2063663236, 2063663237, 2063663238
  };

  public static final int slip_slipNo = 0;

  public static final int slip_slipOff = 1;

  public static final int slip_slipRect = 2;

  /**
   * colNum (2063663130) is index 0, and themebackground, spelled with a lowercase b, is index 3 at
   * 2063663259.
   */
  public static final int[] themeBackGround = {
    2063663130, 2063663233, 2063663239, 2063663259
  };

  public static final int themeBackGround_colNum = 0;

  public static final int themeBackGround_showBackGround = 1;

  public static final int themeBackGround_src = 2;

  public static final int themeBackGround_themebackground = 3;

  /**
   * themeMode has the largest ID, 2063663258, so it sits at index 3 after dyncBackground,
   * dyncVisible and enableDyncDimen.
   */
  public static final int[] zyTheme = {
    2063663155, 2063663156, 2063663158, 2063663258
  };

  public static final int zyTheme_dyncBackground = 0;

  public static final int zyTheme_dyncVisible = 1;

  public static final int zyTheme_enableDyncDimen = 2;

  /**
   * Its value 3 is an index into the zyTheme array only.
   */
  public static final int zyTheme_themeMode = 3;
}
