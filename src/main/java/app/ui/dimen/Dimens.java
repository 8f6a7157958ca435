/*
 * Holds a flat table of named int constants, one per dimension name, that other code reads by name
 * instead of writing the numbers itself. Each constant is a compile-time constant, so the Java
 * compiler copies its value into every class that uses it. A change here therefore reaches those
 * classes only when they are recompiled as well. Names are listed in ASCII order and the values
 * rise with them. All values share the upper 16 bits 0x7F07 and differ only in the low 16 bits,
 * from 0x029A up to 0x0476.
 */
package app.ui.dimen;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static. All 326 members
 * are public static final int and no two share a value, so each can serve as a case label in a
 * switch over an int, and each value maps back to exactly one name.
 */
public final class Dimens {
	/**
	 * The abc_ entries run without a break from 0x7F07029A to 0x7F0702E7, one step per line, and
	 * the next two names continue the run to 0x7F0702E9. Within this run a value can be found by
	 * counting from the top: the fifth entry, abc_action_bar_default_padding_start_material, is
	 * 0x7F07029A plus 4, which is 0x7F07029E.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7F07029A;
	public static final int abc_action_bar_content_inset_with_nav = 0x7F07029B;
	public static final int abc_action_bar_default_height_material = 0x7F07029C;
	public static final int abc_action_bar_default_padding_end_material = 0x7F07029D;
	public static final int abc_action_bar_default_padding_start_material = 0x7F07029E;
	public static final int abc_action_bar_elevation_material = 0x7F07029F;
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7F0702A0;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7F0702A1;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7F0702A2;
	public static final int abc_action_bar_stacked_max_height = 0x7F0702A3;
	public static final int abc_action_bar_stacked_tab_max_width = 0x7F0702A4;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7F0702A5;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7F0702A6;
	public static final int abc_action_button_min_height_material = 0x7F0702A7;
	public static final int abc_action_button_min_width_material = 0x7F0702A8;
	public static final int abc_action_button_min_width_overflow_material = 0x7F0702A9;
	public static final int abc_alert_dialog_button_bar_height = 0x7F0702AA;
	public static final int abc_alert_dialog_button_dimen = 0x7F0702AB;
	public static final int abc_button_inset_horizontal_material = 0x7F0702AC;
	public static final int abc_button_inset_vertical_material = 0x7F0702AD;
	public static final int abc_button_padding_horizontal_material = 0x7F0702AE;
	public static final int abc_button_padding_vertical_material = 0x7F0702AF;
	public static final int abc_cascading_menus_min_smallest_width = 0x7F0702B0;
	/**
	 * abc_config_prefDialogWidth mixes capitals into the otherwise lower-case underscore names,
	 * and Java identifiers are case sensitive. It must be referenced with exactly this spelling,
	 * because abc_config_prefdialogwidth would not compile against this class.
	 */
	public static final int abc_config_prefDialogWidth = 0x7F0702B1;
	public static final int abc_control_corner_material = 0x7F0702B2;
	public static final int abc_control_inset_material = 0x7F0702B3;
	public static final int abc_control_padding_material = 0x7F0702B4;
	public static final int abc_dialog_corner_radius_material = 0x7F0702B5;
	/**
	 * Each major and minor pair sorts with major first, since 'a' comes before 'i'. That gives
	 * abc_dialog_fixed_height_major 0x7F0702B6 and abc_dialog_fixed_height_minor 0x7F0702B7.
	 */
	public static final int abc_dialog_fixed_height_major = 0x7F0702B6;
	public static final int abc_dialog_fixed_height_minor = 0x7F0702B7;
	public static final int abc_dialog_fixed_width_major = 0x7F0702B8;
	public static final int abc_dialog_fixed_width_minor = 0x7F0702B9;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7F0702BA;
	public static final int abc_dialog_list_padding_top_no_title = 0x7F0702BB;
	public static final int abc_dialog_min_width_major = 0x7F0702BC;
	public static final int abc_dialog_min_width_minor = 0x7F0702BD;
	public static final int abc_dialog_padding_material = 0x7F0702BE;
	public static final int abc_dialog_padding_top_material = 0x7F0702BF;
	public static final int abc_dialog_title_divider_material = 0x7F0702C0;
	/**
	 * Names ending in alpha hold values of the same form as every size entry, 0x7F0702C1 and
	 * 0x7F0702C2 here, so the suffix tells nothing about the number. The _dark name sorts before
	 * _light and is exactly one lower, like every neighbouring pair in this run.
	 */
	public static final int abc_disabled_alpha_material_dark = 0x7F0702C1;
	public static final int abc_disabled_alpha_material_light = 0x7F0702C2;
	public static final int abc_dropdownitem_icon_width = 0x7F0702C3;
	public static final int abc_dropdownitem_text_padding_left = 0x7F0702C4;
	public static final int abc_dropdownitem_text_padding_right = 0x7F0702C5;
	public static final int abc_edit_text_inset_bottom_material = 0x7F0702C6;
	public static final int abc_edit_text_inset_horizontal_material = 0x7F0702C7;
	public static final int abc_edit_text_inset_top_material = 0x7F0702C8;
	public static final int abc_floating_window_z = 0x7F0702C9;
	public static final int abc_list_item_height_large_material = 0x7F0702CA;
	public static final int abc_list_item_height_material = 0x7F0702CB;
	public static final int abc_list_item_height_small_material = 0x7F0702CC;
	public static final int abc_list_item_padding_horizontal_material = 0x7F0702CD;
	public static final int abc_panel_menu_list_width = 0x7F0702CE;
	public static final int abc_progress_bar_height_material = 0x7F0702CF;
	public static final int abc_search_view_preferred_height = 0x7F0702D0;
	public static final int abc_search_view_preferred_width = 0x7F0702D1;
	public static final int abc_seekbar_track_background_height_material = 0x7F0702D2;
	public static final int abc_seekbar_track_progress_height_material = 0x7F0702D3;
	public static final int abc_select_dialog_padding_start_material = 0x7F0702D4;
	public static final int abc_switch_padding = 0x7F0702D5;
	/**
	 * The text size names are ordered character by character, so display_1 through display_4 take
	 * consecutive values 0x7F0702DA to 0x7F0702DD. abc_text_size_title_material_toolbar, at the
	 * end of the run, is one above abc_text_size_title_material because a name that is a prefix of
	 * another sorts first.
	 */
	public static final int abc_text_size_body_1_material = 0x7F0702D6;
	public static final int abc_text_size_body_2_material = 0x7F0702D7;
	public static final int abc_text_size_button_material = 0x7F0702D8;
	public static final int abc_text_size_caption_material = 0x7F0702D9;
	public static final int abc_text_size_display_1_material = 0x7F0702DA;
	public static final int abc_text_size_display_2_material = 0x7F0702DB;
	public static final int abc_text_size_display_3_material = 0x7F0702DC;
	public static final int abc_text_size_display_4_material = 0x7F0702DD;
	public static final int abc_text_size_headline_material = 0x7F0702DE;
	public static final int abc_text_size_large_material = 0x7F0702DF;
	public static final int abc_text_size_medium_material = 0x7F0702E0;
	public static final int abc_text_size_menu_header_material = 0x7F0702E1;
	public static final int abc_text_size_menu_material = 0x7F0702E2;
	public static final int abc_text_size_small_material = 0x7F0702E3;
	public static final int abc_text_size_subhead_material = 0x7F0702E4;
	public static final int abc_text_size_subtitle_material_toolbar = 0x7F0702E5;
	public static final int abc_text_size_title_material = 0x7F0702E6;
	public static final int abc_text_size_title_material_toolbar = 0x7F0702E7;
	public static final int action_bar_size = 0x7F0702E8;
	public static final int appcompat_dialog_background_inset = 0x7F0702E9;
	/**
	 * Values jump here from 0x7F0702E9 on the line above to 0x7F0702FD, a gap of 0x14, or 20. From
	 * this point an entry's value cannot be worked out by counting lines from the top and must be
	 * read as written. Later gaps follow the same pattern, such as 0x7F070307 to 0x7F07030C before
	 * default_dimension.
	 */
	public static final int cardview_compat_inset_shadow = 0x7F0702FD;
	public static final int cardview_default_elevation = 0x7F0702FE;
	public static final int cardview_default_radius = 0x7F0702FF;
	/**
	 * 0x7F070300 is skipped between cardview_default_radius and this line, so no name in this
	 * class maps to that value.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7F070301;
	public static final int compat_button_inset_vertical_material = 0x7F070302;
	public static final int compat_button_padding_horizontal_material = 0x7F070303;
	public static final int compat_button_padding_vertical_material = 0x7F070304;
	public static final int compat_control_corner_material = 0x7F070305;
	public static final int compat_notification_large_icon_max_height = 0x7F070306;
	public static final int compat_notification_large_icon_max_width = 0x7F070307;
	/**
	 * default_dimension sits alone between a gap of 5 below (from 0x7F070307) and 13 above (to
	 * 0x7F070319). It sorts between the compat_ and design_ names because 'd' follows 'c' and
	 * "def" precedes "des".
	 */
	public static final int default_dimension = 0x7F07030C;
	/**
	 * The design_ run is unbroken from 0x7F070319 through 0x7F070346, which is 0x2D plus one, or
	 * 46 entries, so counting works again inside it. design_fab_border_width, the 16th entry, is
	 * 0x7F070319 plus 15, which is 0x7F070328.
	 */
	public static final int design_appbar_elevation = 0x7F070319;
	public static final int design_bottom_navigation_active_item_max_width = 0x7F07031A;
	public static final int design_bottom_navigation_active_item_min_width = 0x7F07031B;
	public static final int design_bottom_navigation_active_text_size = 0x7F07031C;
	public static final int design_bottom_navigation_elevation = 0x7F07031D;
	public static final int design_bottom_navigation_height = 0x7F07031E;
	public static final int design_bottom_navigation_icon_size = 0x7F07031F;
	public static final int design_bottom_navigation_item_max_width = 0x7F070320;
	public static final int design_bottom_navigation_item_min_width = 0x7F070321;
	public static final int design_bottom_navigation_margin = 0x7F070322;
	public static final int design_bottom_navigation_shadow_height = 0x7F070323;
	public static final int design_bottom_navigation_text_size = 0x7F070324;
	public static final int design_bottom_sheet_elevation = 0x7F070325;
	public static final int design_bottom_sheet_modal_elevation = 0x7F070326;
	public static final int design_bottom_sheet_peek_height_min = 0x7F070327;
	public static final int design_fab_border_width = 0x7F070328;
	public static final int design_fab_elevation = 0x7F070329;
	public static final int design_fab_image_size = 0x7F07032A;
	public static final int design_fab_size_mini = 0x7F07032B;
	public static final int design_fab_size_normal = 0x7F07032C;
	public static final int design_fab_translation_z_hovered_focused = 0x7F07032D;
	public static final int design_fab_translation_z_pressed = 0x7F07032E;
	public static final int design_navigation_elevation = 0x7F07032F;
	public static final int design_navigation_icon_padding = 0x7F070330;
	public static final int design_navigation_icon_size = 0x7F070331;
	public static final int design_navigation_item_horizontal_padding = 0x7F070332;
	public static final int design_navigation_item_icon_padding = 0x7F070333;
	public static final int design_navigation_max_width = 0x7F070334;
	public static final int design_navigation_padding_bottom = 0x7F070335;
	public static final int design_navigation_separator_vertical_padding = 0x7F070336;
	public static final int design_snackbar_action_inline_max_width = 0x7F070337;
	public static final int design_snackbar_action_text_color_alpha = 0x7F070338;
	public static final int design_snackbar_background_corner_radius = 0x7F070339;
	public static final int design_snackbar_elevation = 0x7F07033A;
	public static final int design_snackbar_extra_spacing_horizontal = 0x7F07033B;
	public static final int design_snackbar_max_width = 0x7F07033C;
	public static final int design_snackbar_min_width = 0x7F07033D;
	public static final int design_snackbar_padding_horizontal = 0x7F07033E;
	public static final int design_snackbar_padding_vertical = 0x7F07033F;
	public static final int design_snackbar_padding_vertical_2lines = 0x7F070340;
	public static final int design_snackbar_text_size = 0x7F070341;
	public static final int design_tab_max_width = 0x7F070342;
	public static final int design_tab_scrollable_min_width = 0x7F070343;
	public static final int design_tab_text_size = 0x7F070344;
	public static final int design_tab_text_size_2line = 0x7F070345;
	public static final int design_textinput_caption_translate_y = 0x7F070346;
	/**
	 * disabled_alpha_material_dark and disabled_alpha_material_light echo the abc_ pair above but
	 * are separate constants with different values, 0x7F07034B against 0x7F0702C1. Swapping one
	 * name for its abc_ twin changes the value passed on.
	 */
	public static final int disabled_alpha_material_dark = 0x7F07034B;
	public static final int disabled_alpha_material_light = 0x7F07034C;
	/**
	 * The fastscroll_ entries start after a gap from 0x7F07034C to 0x7F070354. The next group
	 * starts after a wider one, from 0x7F070356 to 0x7F070373, which is 29 apart.
	 */
	public static final int fastscroll_default_thickness = 0x7F070354;
	public static final int fastscroll_margin = 0x7F070355;
	public static final int fastscroll_minimum_range = 0x7F070356;
	/**
	 * The highlight and hint entries form one unbroken run of seven values, 0x7F070373 to
	 * 0x7F070379. In each pair the _dark name comes first and its _light partner is one higher.
	 */
	public static final int highlight_alpha_material_colored = 0x7F070373;
	public static final int highlight_alpha_material_dark = 0x7F070374;
	public static final int highlight_alpha_material_light = 0x7F070375;
	public static final int hint_alpha_material_dark = 0x7F070376;
	public static final int hint_alpha_material_light = 0x7F070377;
	public static final int hint_pressed_alpha_material_dark = 0x7F070378;
	public static final int hint_pressed_alpha_material_light = 0x7F070379;
	/**
	 * The item_touch_helper_ names take three consecutive values, 0x7F07037D to 0x7F07037F, after
	 * a gap of 4 from 0x7F070379.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7F07037D;
	public static final int item_touch_helper_swipe_escape_max_velocity = 0x7F07037E;
	public static final int item_touch_helper_swipe_escape_velocity = 0x7F07037F;
	/**
	 * The material_ entries carry on from 0x7F070380 with no gap after the item_touch_helper_ run,
	 * so the two groups are adjacent in value though unrelated in prefix.
	 */
	public static final int material_emphasis_disabled = 0x7F070380;
	public static final int material_emphasis_high_type = 0x7F070381;
	public static final int material_emphasis_medium = 0x7F070382;
	/**
	 * Names containing test, here and in test_mtrl_calendar_day_cornerSize further down, are
	 * public constants like the rest, and nothing in this class limits which code reads them.
	 */
	public static final int material_text_view_test_line_height = 0x7F070383;
	public static final int material_text_view_test_line_height_override = 0x7F070384;
	/**
	 * The mtrl_ run is the longest unbroken block: from 0x7F0703C1 to 0x7F070451, which is 0x90
	 * plus one, or 145 entries. It begins after the widest gap in the table, from 0x7F070384 to
	 * 0x7F0703C1, which is 61 apart.
	 */
	public static final int mtrl_alert_dialog_background_inset_bottom = 0x7F0703C1;
	public static final int mtrl_alert_dialog_background_inset_end = 0x7F0703C2;
	public static final int mtrl_alert_dialog_background_inset_start = 0x7F0703C3;
	public static final int mtrl_alert_dialog_background_inset_top = 0x7F0703C4;
	public static final int mtrl_alert_dialog_picker_background_inset = 0x7F0703C5;
	public static final int mtrl_badge_horizontal_edge_offset = 0x7F0703C6;
	public static final int mtrl_badge_long_text_horizontal_padding = 0x7F0703C7;
	public static final int mtrl_badge_radius = 0x7F0703C8;
	public static final int mtrl_badge_text_horizontal_edge_offset = 0x7F0703C9;
	public static final int mtrl_badge_text_size = 0x7F0703CA;
	public static final int mtrl_badge_with_text_radius = 0x7F0703CB;
	/**
	 * mtrl_bottomappbar_fabOffsetEndMode comes before mtrl_bottomappbar_fab_bottom_margin because
	 * the ordering compares character codes, and 'O' (0x4F) is lower than '_' (0x5F). The
	 * camelCase name therefore sorts first, and its value 0x7F0703CC is one below 0x7F0703CD.
	 */
	public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7F0703CC;
	public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7F0703CD;
	public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7F0703CE;
	public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7F0703CF;
	public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7F0703D0;
	public static final int mtrl_bottomappbar_height = 0x7F0703D1;
	public static final int mtrl_btn_corner_radius = 0x7F0703D2;
	public static final int mtrl_btn_dialog_btn_min_width = 0x7F0703D3;
	public static final int mtrl_btn_disabled_elevation = 0x7F0703D4;
	public static final int mtrl_btn_disabled_z = 0x7F0703D5;
	public static final int mtrl_btn_elevation = 0x7F0703D6;
	public static final int mtrl_btn_focused_z = 0x7F0703D7;
	public static final int mtrl_btn_hovered_z = 0x7F0703D8;
	public static final int mtrl_btn_icon_btn_padding_left = 0x7F0703D9;
	public static final int mtrl_btn_icon_padding = 0x7F0703DA;
	public static final int mtrl_btn_inset = 0x7F0703DB;
	public static final int mtrl_btn_letter_spacing = 0x7F0703DC;
	public static final int mtrl_btn_padding_bottom = 0x7F0703DD;
	public static final int mtrl_btn_padding_left = 0x7F0703DE;
	public static final int mtrl_btn_padding_right = 0x7F0703DF;
	public static final int mtrl_btn_padding_top = 0x7F0703E0;
	public static final int mtrl_btn_pressed_z = 0x7F0703E1;
	public static final int mtrl_btn_stroke_size = 0x7F0703E2;
	public static final int mtrl_btn_text_btn_icon_padding = 0x7F0703E3;
	public static final int mtrl_btn_text_btn_padding_left = 0x7F0703E4;
	public static final int mtrl_btn_text_btn_padding_right = 0x7F0703E5;
	public static final int mtrl_btn_text_size = 0x7F0703E6;
	public static final int mtrl_btn_z = 0x7F0703E7;
	/**
	 * The mtrl_calendar_ entries run from 0x7F0703E8 to 0x7F070410, which is 41 values. Names
	 * ending in _fullscreen sit right after their plain form because a prefix sorts first. For
	 * example, mtrl_calendar_header_height is 0x7F0703F7 and
	 * mtrl_calendar_header_height_fullscreen is 0x7F0703F8.
	 */
	public static final int mtrl_calendar_action_height = 0x7F0703E8;
	public static final int mtrl_calendar_action_padding = 0x7F0703E9;
	public static final int mtrl_calendar_bottom_padding = 0x7F0703EA;
	public static final int mtrl_calendar_content_padding = 0x7F0703EB;
	public static final int mtrl_calendar_day_corner = 0x7F0703EC;
	public static final int mtrl_calendar_day_height = 0x7F0703ED;
	public static final int mtrl_calendar_day_horizontal_padding = 0x7F0703EE;
	public static final int mtrl_calendar_day_today_stroke = 0x7F0703EF;
	public static final int mtrl_calendar_day_vertical_padding = 0x7F0703F0;
	public static final int mtrl_calendar_day_width = 0x7F0703F1;
	public static final int mtrl_calendar_days_of_week_height = 0x7F0703F2;
	public static final int mtrl_calendar_dialog_background_inset = 0x7F0703F3;
	public static final int mtrl_calendar_header_content_padding = 0x7F0703F4;
	public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7F0703F5;
	public static final int mtrl_calendar_header_divider_thickness = 0x7F0703F6;
	public static final int mtrl_calendar_header_height = 0x7F0703F7;
	public static final int mtrl_calendar_header_height_fullscreen = 0x7F0703F8;
	public static final int mtrl_calendar_header_selection_line_height = 0x7F0703F9;
	public static final int mtrl_calendar_header_text_padding = 0x7F0703FA;
	public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7F0703FB;
	public static final int mtrl_calendar_header_toggle_margin_top = 0x7F0703FC;
	public static final int mtrl_calendar_landscape_header_width = 0x7F0703FD;
	public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7F0703FE;
	public static final int mtrl_calendar_month_horizontal_padding = 0x7F0703FF;
	public static final int mtrl_calendar_month_vertical_padding = 0x7F070400;
	public static final int mtrl_calendar_navigation_bottom_padding = 0x7F070401;
	public static final int mtrl_calendar_navigation_height = 0x7F070402;
	public static final int mtrl_calendar_navigation_top_padding = 0x7F070403;
	public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7F070404;
	public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7F070405;
	public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7F070406;
	public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7F070407;
	public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7F070408;
	public static final int mtrl_calendar_text_input_padding_top = 0x7F070409;
	public static final int mtrl_calendar_title_baseline_to_top = 0x7F07040A;
	public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7F07040B;
	public static final int mtrl_calendar_year_corner = 0x7F07040C;
	public static final int mtrl_calendar_year_height = 0x7F07040D;
	public static final int mtrl_calendar_year_horizontal_padding = 0x7F07040E;
	public static final int mtrl_calendar_year_vertical_padding = 0x7F07040F;
	public static final int mtrl_calendar_year_width = 0x7F070410;
	/**
	 * Values keep rising by one through the card and chip names, so an entry can be found from the
	 * mtrl_ block start. mtrl_card_checked_icon_margin is the 81st mtrl_ entry, 0x7F0703C1 plus
	 * 80, which is 0x7F070411.
	 */
	public static final int mtrl_card_checked_icon_margin = 0x7F070411;
	public static final int mtrl_card_checked_icon_size = 0x7F070412;
	public static final int mtrl_card_corner_radius = 0x7F070413;
	public static final int mtrl_card_dragged_z = 0x7F070414;
	public static final int mtrl_card_elevation = 0x7F070415;
	public static final int mtrl_card_spacing = 0x7F070416;
	public static final int mtrl_chip_pressed_translation_z = 0x7F070417;
	public static final int mtrl_chip_text_size = 0x7F070418;
	public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7F070419;
	public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7F07041A;
	public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7F07041B;
	/**
	 * Related names such as mtrl_extended_fab_start_padding and
	 * mtrl_extended_fab_start_padding_icon are separate constants that happen to be one apart,
	 * 0x7F070427 and 0x7F070428. Adding one to a constant reaches its alphabetical neighbour only
	 * inside an unbroken run, as the gaps above show, so each entry should be named directly.
	 */
	public static final int mtrl_extended_fab_bottom_padding = 0x7F07041C;
	public static final int mtrl_extended_fab_corner_radius = 0x7F07041D;
	public static final int mtrl_extended_fab_disabled_elevation = 0x7F07041E;
	public static final int mtrl_extended_fab_disabled_translation_z = 0x7F07041F;
	public static final int mtrl_extended_fab_elevation = 0x7F070420;
	public static final int mtrl_extended_fab_end_padding = 0x7F070421;
	public static final int mtrl_extended_fab_end_padding_icon = 0x7F070422;
	public static final int mtrl_extended_fab_icon_size = 0x7F070423;
	public static final int mtrl_extended_fab_icon_text_spacing = 0x7F070424;
	public static final int mtrl_extended_fab_min_height = 0x7F070425;
	public static final int mtrl_extended_fab_min_width = 0x7F070426;
	public static final int mtrl_extended_fab_start_padding = 0x7F070427;
	public static final int mtrl_extended_fab_start_padding_icon = 0x7F070428;
	public static final int mtrl_extended_fab_top_padding = 0x7F070429;
	public static final int mtrl_extended_fab_translation_z_base = 0x7F07042A;
	public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7F07042B;
	public static final int mtrl_extended_fab_translation_z_pressed = 0x7F07042C;
	public static final int mtrl_fab_elevation = 0x7F07042D;
	public static final int mtrl_fab_min_touch_target = 0x7F07042E;
	public static final int mtrl_fab_translation_z_hovered_focused = 0x7F07042F;
	public static final int mtrl_fab_translation_z_pressed = 0x7F070430;
	/**
	 * The ripple alpha names come in high and low sets of four (default, focused, hovered and
	 * pressed), each ascending by one: 0x7F070431 to 0x7F070434, and 0x7F070436 to 0x7F070439.
	 * mtrl_large_touch_target falls between the sets at 0x7F070435 because "la" sorts after "hi"
	 * and before "lo".
	 */
	public static final int mtrl_high_ripple_default_alpha = 0x7F070431;
	public static final int mtrl_high_ripple_focused_alpha = 0x7F070432;
	public static final int mtrl_high_ripple_hovered_alpha = 0x7F070433;
	public static final int mtrl_high_ripple_pressed_alpha = 0x7F070434;
	public static final int mtrl_large_touch_target = 0x7F070435;
	public static final int mtrl_low_ripple_default_alpha = 0x7F070436;
	public static final int mtrl_low_ripple_focused_alpha = 0x7F070437;
	public static final int mtrl_low_ripple_hovered_alpha = 0x7F070438;
	public static final int mtrl_low_ripple_pressed_alpha = 0x7F070439;
	public static final int mtrl_min_touch_target_size = 0x7F07043A;
	public static final int mtrl_navigation_elevation = 0x7F07043B;
	public static final int mtrl_navigation_item_horizontal_padding = 0x7F07043C;
	public static final int mtrl_navigation_item_icon_padding = 0x7F07043D;
	public static final int mtrl_navigation_item_icon_size = 0x7F07043E;
	public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7F07043F;
	public static final int mtrl_navigation_item_shape_vertical_margin = 0x7F070440;
	/**
	 * The three corner sizes sort by name as large, medium, small, so their values 0x7F070441 to
	 * 0x7F070443 follow that spelling order, not the order of the sizes the names describe.
	 */
	public static final int mtrl_shape_corner_size_large_component = 0x7F070441;
	public static final int mtrl_shape_corner_size_medium_component = 0x7F070442;
	public static final int mtrl_shape_corner_size_small_component = 0x7F070443;
	public static final int mtrl_snackbar_action_text_color_alpha = 0x7F070444;
	public static final int mtrl_snackbar_background_corner_radius = 0x7F070445;
	public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7F070446;
	public static final int mtrl_snackbar_margin = 0x7F070447;
	public static final int mtrl_switch_thumb_elevation = 0x7F070448;
	public static final int mtrl_textinput_box_corner_radius_medium = 0x7F070449;
	public static final int mtrl_textinput_box_corner_radius_small = 0x7F07044A;
	public static final int mtrl_textinput_box_label_cutout_padding = 0x7F07044B;
	public static final int mtrl_textinput_box_stroke_width_default = 0x7F07044C;
	public static final int mtrl_textinput_box_stroke_width_focused = 0x7F07044D;
	public static final int mtrl_textinput_end_icon_margin_start = 0x7F07044E;
	public static final int mtrl_textinput_outline_box_expanded_padding = 0x7F07044F;
	public static final int mtrl_textinput_start_icon_margin_end = 0x7F070450;
	public static final int mtrl_toolbar_default_height = 0x7F070451;
	/**
	 * The notification_ entries start at 0x7F070453, skipping 0x7F070452 after
	 * mtrl_toolbar_default_height. They run unbroken to 0x7F070461, which is 15 values.
	 */
	public static final int notification_action_icon_size = 0x7F070453;
	public static final int notification_action_text_size = 0x7F070454;
	public static final int notification_big_circle_margin = 0x7F070455;
	public static final int notification_content_margin_start = 0x7F070456;
	public static final int notification_large_icon_height = 0x7F070457;
	public static final int notification_large_icon_width = 0x7F070458;
	public static final int notification_main_column_padding_top = 0x7F070459;
	public static final int notification_media_narrow_margin = 0x7F07045A;
	public static final int notification_right_icon_size = 0x7F07045B;
	public static final int notification_right_side_padding_top = 0x7F07045C;
	public static final int notification_small_icon_background_padding = 0x7F07045D;
	public static final int notification_small_icon_size_as_large = 0x7F07045E;
	public static final int notification_subtext_size = 0x7F07045F;
	public static final int notification_top_pad = 0x7F070460;
	public static final int notification_top_pad_large_text = 0x7F070461;
	/**
	 * test_mtrl_calendar_day_cornerSize sorts by its leading "test", between notification_ and
	 * tooltip_, not with the mtrl_calendar_ group. Its value 0x7F07046D follows a gap of 12 from
	 * 0x7F070461, and it must be spelled with the capital S.
	 */
	public static final int test_mtrl_calendar_day_cornerSize = 0x7F07046D;
	/**
	 * The tooltip_ entries close the table and skip 0x7F07046E before starting. Keeping the order
	 * seen here means any new name sorting after the last tooltip_ entry would take a value above
	 * 0x7F070476.
	 */
	public static final int tooltip_corner_radius = 0x7F07046F;
	public static final int tooltip_horizontal_padding = 0x7F070470;
	public static final int tooltip_margin = 0x7F070471;
	public static final int tooltip_precise_anchor_extra_offset = 0x7F070472;
	public static final int tooltip_precise_anchor_threshold = 0x7F070473;
	public static final int tooltip_vertical_padding = 0x7F070474;
	public static final int tooltip_y_offset_non_touch = 0x7F070475;
	/**
	 * tooltip_y_offset_touch sorts after tooltip_y_offset_non_touch because 'n' precedes 't'. The
	 * touch variant thus carries the larger value, 0x7F070476 against 0x7F070475, and is the
	 * highest value in the class.
	 */
	public static final int tooltip_y_offset_touch = 0x7F070476;
}
