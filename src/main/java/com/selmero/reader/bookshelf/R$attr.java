/*
 * Integer identifiers for this package's custom view attributes, each a compile-time constant that
 * javac copies into every class reading it. Values rise by one per field, from 2063663104
 * (Background) to 2063663270 (vpoutlineEnabled). Field order sorts names by character code, so
 * every capitalised name precedes every lowercase one. R$styleable builds its arrays from these
 * same numbers: a view passes such an array to obtainStyledAttributes and reads each slot through
 * an index constant. An attr value here and its position there must therefore stay in step.
 */
package com.selmero.reader.bookshelf;

public final class R$attr {
  /**
   * Private and empty, so the class cannot be instantiated; it only groups static constants.
   */
  private R$attr() {}

  /**
   * First and lowest value, 2063663104, which is why it takes index 0 in R$styleable.GroupBox.
   */
  public static final int Background = 2063663104;

  public static final int CircleBorderColor = 2063663105;

  public static final int CircleBorderWidth = 2063663106;

  /**
   * Last of three consecutive values, 2063663105 to 2063663107, that make up
   * R$styleable.CircleImageView in the same order.
   */
  public static final int CircleBorderWidthFloat = 2063663107;

  public static final int Inside_Interval = 2063663108;

  public static final int ItemContent = 2063663109;

  public static final int LeftBackGround = 2063663110;

  public static final int Paint_Color = 2063663111;

  public static final int Paint_Width = 2063663112;

  public static final int RightBackGround = 2063663113;

  public static final int Show_Bottom = 2063663114;

  public static final int Title = 2063663115;

  /**
   * Distinct from the lowercase type (2063663263), since names that differ only in case are
   * separate attributes; this one is GroupBox index 5, the other RoundImageView index 1.
   */
  public static final int Type = 2063663116;

  /**
   * 2063663117 closes the run of capitalised names; adapterViewBackground then takes 2063663118
   * because lowercase letters sort after capitals.
   */
  public static final int Value = 2063663117;

  public static final int adapterViewBackground = 2063663118;

  public static final int arrow_height = 2063663119;

  public static final int arrow_width = 2063663120;

  public static final int background_color = 2063663121;

  public static final int borderDrawable = 2063663122;

  public static final int borderRadius = 2063663123;

  public static final int bottomBorderColor = 2063663124;

  public static final int bottomBorderHeight = 2063663125;

  public static final int bottomLineHeight = 2063663126;

  public static final int buttomBackground = 2063663127;

  public static final int cardRightSpacing = 2063663128;

  public static final int cardTopSpacing = 2063663129;

  public static final int colNum = 2063663130;

  public static final int collapsedTitleGravity = 2063663131;

  public static final int collapsedTitleTextAppearance = 2063663132;

  public static final int color_checked = 2063663133;

  public static final int color_tick = 2063663134;

  public static final int color_unchecked = 2063663135;

  public static final int color_unchecked_stroke = 2063663136;

  public static final int content = 2063663137;

  public static final int contentScrim = 2063663138;

  public static final int customicon = 2063663139;

  public static final int customtitle = 2063663140;

  public static final int defaultBgRf = 2063663141;

  public static final int defaultColor = 2063663142;

  public static final int desc = 2063663143;

  public static final int descColor = 2063663144;

  public static final int descSize = 2063663145;

  public static final int digistColor = 2063663146;

  public static final int digistSize = 2063663147;

  public static final int digistSpacing = 2063663148;

  public static final int digistText = 2063663149;

  public static final int dividerColor = 2063663150;

  public static final int dividerFactor = 2063663151;

  public static final int drawableLeft = 2063663152;

  public static final int drawableRight = 2063663153;

  /**
   * The only styleable array that lists 2063663154 is SmoothCheckBox, where it sits at index 4.
   */
  public static final int duration = 2063663154;

  public static final int dyncBackground = 2063663155;

  public static final int dyncVisible = 2063663156;

  public static final int enableDelete = 2063663157;

  public static final int enableDyncDimen = 2063663158;

  public static final int enableSelectedOffset = 2063663159;

  /**
   * Follows enableSelectedOffset (2063663159) because 'S' has a lower character code than '_'; it
   * is MaterialProgressBar index 3.
   */
  public static final int enable_circle_background = 2063663160;

  public static final int expandedTitleGravity = 2063663161;

  public static final int expandedTitleMargin = 2063663162;

  public static final int expandedTitleMarginBottom = 2063663163;

  public static final int expandedTitleMarginEnd = 2063663164;

  public static final int expandedTitleMarginStart = 2063663165;

  public static final int expandedTitleMarginTop = 2063663166;

  public static final int expandedTitleTextAppearance = 2063663167;

  public static final int fill = 2063663168;

  public static final int firstImageHeight = 2063663169;

  public static final int firstImageWidth = 2063663170;

  public static final int groupTitleType = 2063663171;

  public static final int guideBG = 2063663172;

  public static final int guideBGSelected = 2063663173;

  public static final int guideType = 2063663174;

  public static final int headerBackground = 2063663175;

  public static final int headerTextColor = 2063663176;

  public static final int horizontal = 2063663177;

  public static final int indicatorColor = 2063663178;

  public static final int indicatorHeight = 2063663179;

  public static final int indicatorInterpolation = 2063663180;

  public static final int initPageIndex = 2063663181;

  public static final int inner_radius = 2063663182;

  public static final int isSelfFrame = 2063663183;

  /**
   * Listed with layout_collapseParallaxMultiplier in CollapsingToolbarLayout_Layout, at indexes 0
   * and 1; the fourteen-entry CollapsingToolbarLayout array holds neither.
   */
  public static final int layout_collapseMode = 2063663184;

  public static final int layout_collapseParallaxMultiplier = 2063663185;

  public static final int line = 2063663186;

  public static final int maskDrawable = 2063663187;

  public static final int max = 2063663188;

  public static final int menuColNum = 2063663189;

  public static final int mode = 2063663190;

  public static final int nonDigistColor = 2063663191;

  public static final int nonDigistSize = 2063663192;

  public static final int plugin_Subject = 2063663193;

  public static final int plugin_backGround = 2063663194;

  public static final int plugin_color_Subject = 2063663195;

  public static final int plugin_color_Subject_Value = 2063663196;

  public static final int preferenceItemBg = 2063663197;

  public static final int preferenceTextColor = 2063663198;

  public static final int preferenceTextSize = 2063663199;

  /**
   * 2063663200 is MaterialProgressBar index 5; the six progress_ fields after it take 2063663201
   * through 2063663206 and indexes 6 through 11.
   */
  public static final int progress = 2063663200;

  public static final int progress_color = 2063663201;

  public static final int progress_max = 2063663202;

  public static final int progress_stoke_width = 2063663203;

  public static final int progress_text_color = 2063663204;

  public static final int progress_text_size = 2063663205;

  public static final int progress_text_visibility = 2063663206;

  /**
   * Starts the twelve riv_ values, 2063663207 to 2063663218, which fill RoundedImageView indexes 1
   * to 12 after the framework entry at index 0.
   */
  public static final int riv_border_color = 2063663207;

  public static final int riv_border_width = 2063663208;

  public static final int riv_corner_radius = 2063663209;

  public static final int riv_corner_radius_bottom_left = 2063663210;

  public static final int riv_corner_radius_bottom_right = 2063663211;

  public static final int riv_corner_radius_top_left = 2063663212;

  public static final int riv_corner_radius_top_right = 2063663213;

  public static final int riv_mutate_background = 2063663214;

  public static final int riv_oval = 2063663215;

  public static final int riv_tile_mode = 2063663216;

  public static final int riv_tile_mode_x = 2063663217;

  public static final int riv_tile_mode_y = 2063663218;

  public static final int scrimAnimationDuration = 2063663219;

  public static final int scrimVisibleHeightTrigger = 2063663220;

  public static final int scrollMode = 2063663221;

  public static final int scrollOffset = 2063663222;

  public static final int sel_color = 2063663223;

  public static final int sel_paddingLeft = 2063663224;

  public static final int sel_paddingRight = 2063663225;

  public static final int sel_size = 2063663226;

  public static final int selectedColor = 2063663227;

  public static final int selectedRf = 2063663228;

  /**
   * Shares GridRecyclerView with horizontal and vertical; its value 2063663229 falls between
   * theirs, which gives it index 1.
   */
  public static final int self = 2063663229;

  public static final int shelfLayerBackground = 2063663230;

  public static final int shelfLayerCenter = 2063663231;

  public static final int shouldExpand = 2063663232;

  public static final int showBackGround = 2063663233;

  public static final int show_arrow = 2063663234;

  public static final int slideWidth = 2063663235;

  public static final int slipNo = 2063663236;

  public static final int slipOff = 2063663237;

  public static final int slipRect = 2063663238;

  public static final int src = 2063663239;

  public static final int statusBarScrim = 2063663240;

  public static final int strokeColor = 2063663241;

  public static final int strokeWidth = 2063663242;

  /**
   * Separate from strokeWidth (2063663242) although the names read alike: strokeWidth is
   * OvalImageView index 1, while this value, 2063663243, is SmoothCheckBox index 5.
   */
  public static final int stroke_width = 2063663243;

  public static final int summary = 2063663244;

  public static final int supportTheme = 2063663245;

  public static final int switchButtonOffDrawable = 2063663246;

  public static final int switchButtonOnDrawable = 2063663247;

  public static final int switchButtonThumbDrawable = 2063663248;

  /**
   * Opens the seven SlidingTabStrip entries 2063663249 to 2063663255, which map to its indexes 11
   * through 17.
   */
  public static final int tabBackground1 = 2063663249;

  public static final int tabPadding1 = 2063663250;

  public static final int tabPaddingBottom1 = 2063663251;

  public static final int tabPaddingLeft1 = 2063663252;

  public static final int tabPaddingRight1 = 2063663253;

  public static final int tabPaddingTop1 = 2063663254;

  public static final int tabTextSize = 2063663255;

  public static final int textColor = 2063663256;

  public static final int textSize = 2063663257;

  /**
   * Largest of the four zyTheme IDs, so it takes index 3 after dyncBackground, dyncVisible and
   * enableDyncDimen.
   */
  public static final int themeMode = 2063663258;

  /**
   * Spelled with a lowercase b, unlike showBackGround; R$styleable.themeBackGround lists it at
   * index 3.
   */
  public static final int themebackground = 2063663259;

  public static final int toolbarId = 2063663260;

  public static final int topBackground = 2063663261;

  public static final int topicStyle = 2063663262;

  public static final int type = 2063663263;

  public static final int useRedPoint = 2063663264;

  /**
   * Sorts before vp_style because capital P has a lower character code than lowercase p, so it
   * takes Jazzy_ViewPager index 0.
   */
  public static final int vPfadeEnabled = 2063663265;

  public static final int vertical = 2063663266;

  public static final int vp_style = 2063663267;

  public static final int vpiCirclePageIndicatorStyle = 2063663268;

  public static final int vpoutlineColor = 2063663269;

  /**
   * Last and largest attribute value, 2063663270, and index 3 of Jazzy_ViewPager.
   */
  public static final int vpoutlineEnabled = 2063663270;
}
