/*
 * Maps each drawable resource name used by the app to a fixed int ID, so code can reference
 * images, shapes, selectors and animations by constant instead of by string. Every field is a
 * public static final int, so the compiler inlines the value at each use site and no instance or
 * shared state is involved. Values share the same upper half and rise by exactly one per field in
 * alphabetical name order, so no two names hold the same ID. A caller passes one of these IDs to a
 * platform drawable or image API, which resolves it against the packaged resources.
 */
package com.quatetec.starryskylive;

/**
 * Declared final with a private constructor, so it acts only as a namespace of constants and can
 * be neither subclassed nor instantiated. The 356 fields run from 0x7f070006 to 0x7f070169: that
 * is 0x169 - 0x006 + 1 = 0x164, which is 356.
 */
public final class R$drawable {
    /**
     * First entry, and the lowest value. IDs below 0x7f070006 in this range belong to no field
     * here, so treat only the listed constants as valid drawable IDs.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    /**
     * The _000 and _015 suffixes sort as text, and the IDs follow that order: 0x7f07000b then
     * 0x7f07000c. A caller stepping through such frames should name each field and not add offsets
     * to one, since the IDs track name order only.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    /**
     * Same paired-suffix pattern as the check and radio frames above: 00001 gets 0x7f070013 and
     * 00012 gets 0x7f070014. The next ID therefore depends on how the name sorts, not on the
     * number the name carries.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    /**
     * Action, menu and search icons in this group differ only in name. Their IDs are plain
     * sequential integers, so nothing in the value tells one icon kind from another.
     */
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    /**
     * Three sizes, 16dp, 36dp and 48dp, each for a full and a half star, take six consecutive IDs
     * from 0x7f070027 to 0x7f07002c. The full-star set comes first because "star_black" sorts
     * before "star_half".
     */
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    /**
     * Dark and light variants sit next to each other because "dark" sorts before "light".
     * abc_item_background_holo_dark is 0x7f07002e and its light twin is 0x7f07002f.
     */
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    /**
     * The selector, transition and disabled entries for dark and light list items fill 0x7f070036
     * through 0x7f07003b. Code choosing one by theme must pick the field by name, because nothing
     * ties the dark or light choice to an even or odd ID.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    /**
     * The scrubber frames _000 and _005 receive 0x7f070042 and 0x7f070043. As with the earlier
     * frame pairs, the gap between frame numbers does not show up in the IDs.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    /**
     * Text-selection handles come as left, middle and right, each in dark and light. That makes
     * six IDs, 0x7f070050 to 0x7f070055, ordered by position name first and variant second.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    /**
     * A single entry between the textfield group and the password animations. Its value 0x7f07005b
     * is, like every other, one above its alphabetical predecessor.
     */
    public static final int abc_vector_test = 0x7f07005b;
    /**
     * The hide and show password entries are adjacent, hide at 0x7f07005c before show at
     * 0x7f07005d, because of their spelling.
     */
    public static final int avd_hide_password = 0x7f07005c;
    public static final int avd_show_password = 0x7f07005d;
    /**
     * From here the bg_ prefix collects backgrounds, including focus, nor and select variants of
     * the same base name. bg_channel_num_foucs keeps its spelling as written, and callers must use
     * that exact field name.
     */
    public static final int bg_btn_phonekey = 0x7f07005e;
    public static final int bg_channel_num_foucs = 0x7f07005f;
    public static final int bg_channel_num_nor = 0x7f070060;
    public static final int bg_channel_num_select = 0x7f070061;
    public static final int bg_channel_viptag = 0x7f070062;
    public static final int bg_confirm = 0x7f070063;
    public static final int bg_dialog_appointment = 0x7f070064;
    /**
     * A _kklive suffix marks a second variant of a base background. Here bg_dialog_appointment is
     * 0x7f070064 and its variant is 0x7f070065. Keep the two fields apart when choosing between
     * styles.
     */
    public static final int bg_dialog_appointment_kklive = 0x7f070065;
    public static final int bg_item_audiovisual_menu_content = 0x7f070066;
    public static final int bg_item_audiovisual_menu_content_nor = 0x7f070067;
    public static final int bg_item_audiovisual_menu_title = 0x7f070068;
    public static final int bg_item_audiovisual_menu_title_nor = 0x7f070069;
    /**
     * The numeric suffixes 10 and 20 are part of the name only. The IDs 0x7f07006a and 0x7f07006b
     * carry no link to those numbers.
     */
    public static final int bg_item_commonwhite10 = 0x7f07006a;
    public static final int bg_item_commonwhite20 = 0x7f07006b;
    public static final int bg_item_kklive_menu_content = 0x7f07006c;
    public static final int bg_item_kklive_menu_content_nor = 0x7f07006d;
    public static final int bg_item_kklive_menu_title = 0x7f07006e;
    public static final int bg_item_kklive_menu_title_nor = 0x7f07006f;
    public static final int bg_item_kklive_rhg = 0x7f070070;
    public static final int bg_item_kklive_rhg_y = 0x7f070071;
    public static final int bg_item_maincontent = 0x7f070072;
    public static final int bg_item_maincontent_default = 0x7f070073;
    public static final int bg_loading = 0x7f070074;
    public static final int bg_logout = 0x7f070075;
    public static final int bg_maincontent = 0x7f070076;
    /**
     * Five channel-numbered backgrounds, for 50 through 90, take consecutive IDs 0x7f070077 to
     * 0x7f07007b. Mapping a channel number to its field needs an explicit choice in code, because
     * the ID cannot be computed from the number in the name.
     */
    public static final int bg_maincontent_channel50kklive = 0x7f070077;
    public static final int bg_maincontent_channel60kklive = 0x7f070078;
    public static final int bg_maincontent_channel70kklive = 0x7f070079;
    public static final int bg_maincontent_channel80kklive = 0x7f07007a;
    public static final int bg_maincontent_channel90kklive = 0x7f07007b;
    /**
     * The _empty and _overlap variants follow the bare name. bg_maincontent_channeladv is
     * 0x7f07007c, _empty is 0x7f07007d and _overlap is 0x7f07007e.
     */
    public static final int bg_maincontent_channeladv = 0x7f07007c;
    public static final int bg_maincontent_channeladv_empty = 0x7f07007d;
    public static final int bg_maincontent_channeladv_overlap = 0x7f07007e;
    public static final int bg_maincontent_program = 0x7f07007f;
    public static final int bg_maincontent_program_overlap = 0x7f070080;
    public static final int bg_maincontent_typeadv = 0x7f070081;
    public static final int bg_maincontent_typeadv_hide = 0x7f070082;
    public static final int bg_mini_toast = 0x7f070083;
    public static final int bg_pay_success = 0x7f070084;
    public static final int bg_per_qr_code = 0x7f070085;
    public static final int bg_playbill = 0x7f070086;
    /**
     * The programstate entries split into default, focus and nor forms, with and without the adv
     * and kklive qualifiers. Five IDs run from 0x7f070087 to 0x7f07008b in name order.
     */
    public static final int bg_programstate_default = 0x7f070087;
    public static final int bg_programstate_default_adv = 0x7f070088;
    public static final int bg_programstate_focus = 0x7f070089;
    public static final int bg_programstate_kklive_focus = 0x7f07008a;
    public static final int bg_programstate_kklive_nor = 0x7f07008b;
    public static final int bg_progress = 0x7f07008c;
    public static final int bg_qr_tip_b = 0x7f07008d;
    /**
     * Shape backgrounds whose names carry a color and radius label. Those words describe nothing
     * the code can check, and the ID stays a plain sequential integer.
     */
    public static final int bg_shape_02balck_tb = 0x7f07008e;
    public static final int bg_shape_black50_radius20 = 0x7f07008f;
    public static final int bg_shape_white25_radius10 = 0x7f070090;
    public static final int bg_shape_white_radius12 = 0x7f070091;
    public static final int bg_sw_text = 0x7f070092;
    public static final int bg_timeshift = 0x7f070093;
    /**
     * Timeshift backgrounds in focus and nor pairs for dates, program data and the live tag run
     * from 0x7f070094 to 0x7f070099. Note that "focus" sorts before "livetag", so the focus entry
     * for program data comes before the live tag pair.
     */
    public static final int bg_timeshift_date_focus = 0x7f070094;
    public static final int bg_timeshift_date_nor = 0x7f070095;
    public static final int bg_timeshift_programdata_focus = 0x7f070096;
    public static final int bg_timeshift_programdata_livetag_focus = 0x7f070097;
    public static final int bg_timeshift_programdata_livetag_nor = 0x7f070098;
    public static final int bg_timeshift_programdata_nor = 0x7f070099;
    public static final int bg_timeshift_rhy_color = 0x7f07009a;
    /**
     * Checkbox and radio states, each with a still frame and a transition animation, fill
     * 0x7f07009b to 0x7f0700a2. The two animations for one control sit apart in the range, split
     * by name order.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07009b;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07009c;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07009d;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07009e;
    public static final int btn_radio_off_mtrl = 0x7f07009f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700a0;
    public static final int btn_radio_on_mtrl = 0x7f0700a1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700a2;
    /**
     * A lone entry that falls between the btn_ and design_ groups purely by spelling.
     */
    public static final int default_head = 0x7f0700a3;
    /**
     * Navigation, fab, visibility and snackbar backgrounds share the design_ prefix and take
     * 0x7f0700a4 to 0x7f0700a9.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0700a4;
    public static final int design_fab_background = 0x7f0700a5;
    public static final int design_ic_visibility = 0x7f0700a6;
    public static final int design_ic_visibility_off = 0x7f0700a7;
    public static final int design_password_eye = 0x7f0700a8;
    public static final int design_snackbar_background = 0x7f0700a9;
    /**
     * A GIF-named entry is still addressed by an int like the others. The field type gives no hint
     * of the file's format.
     */
    public static final int gif_loading = 0x7f0700aa;
    public static final int header_personal_vip = 0x7f0700ab;
    public static final int header_personal_vip_delay = 0x7f0700ac;
    /**
     * The ic_ prefix begins the single largest run of icons in this class. Values keep rising by
     * one, from 0x7f0700ad here up to 0x7f070105.
     */
    public static final int ic_audio_selfbuildicon = 0x7f0700ad;
    public static final int ic_audiovisual_title_tag = 0x7f0700ae;
    public static final int ic_b_sure = 0x7f0700af;
    public static final int ic_category_exp = 0x7f0700b0;
    public static final int ic_channel_offine = 0x7f0700b1;
    public static final int ic_clock_black_24dp = 0x7f0700b2;
    public static final int ic_home_empty = 0x7f0700b3;
    public static final int ic_keyboard_black_24dp = 0x7f0700b4;
    public static final int ic_launcher_background = 0x7f0700b5;
    /**
     * Most main-content categories come as a default, focus and select triplet of consecutive IDs,
     * such as 0x7f0700b6, 0x7f0700b7 and 0x7f0700b8 here. Code that picks an icon by view state
     * still has to name each field, because some triplets are irregular.
     */
    public static final int ic_maincontent_aqzq_default = 0x7f0700b6;
    public static final int ic_maincontent_aqzq_focus = 0x7f0700b7;
    public static final int ic_maincontent_aqzq_select = 0x7f0700b8;
    public static final int ic_maincontent_cctv_default = 0x7f0700b9;
    public static final int ic_maincontent_cctv_focus = 0x7f0700ba;
    public static final int ic_maincontent_cctv_select = 0x7f0700bb;
    /**
     * The channelempty entries break the triplet pattern. There is a bare base followed by _adv
     * and _kklive variants, 0x7f0700bc to 0x7f0700be.
     */
    public static final int ic_maincontent_channelempty = 0x7f0700bc;
    public static final int ic_maincontent_channelempty_adv = 0x7f0700bd;
    public static final int ic_maincontent_channelempty_kklive = 0x7f0700be;
    public static final int ic_maincontent_child_default = 0x7f0700bf;
    public static final int ic_maincontent_child_focus = 0x7f0700c0;
    public static final int ic_maincontent_child_select = 0x7f0700c1;
    public static final int ic_maincontent_classic_default = 0x7f0700c2;
    public static final int ic_maincontent_classic_focus = 0x7f0700c3;
    public static final int ic_maincontent_classic_select = 0x7f0700c4;
    public static final int ic_maincontent_comedy_default = 0x7f0700c5;
    public static final int ic_maincontent_comedy_focus = 0x7f0700c6;
    public static final int ic_maincontent_comedy_select = 0x7f0700c7;
    public static final int ic_maincontent_common_default = 0x7f0700c8;
    public static final int ic_maincontent_common_focus = 0x7f0700c9;
    public static final int ic_maincontent_common_select = 0x7f0700ca;
    /**
     * The detail pair is detail and focus, with no default or select, so the triplet assumption
     * fails here.
     */
    public static final int ic_maincontent_detail_detail = 0x7f0700cb;
    public static final int ic_maincontent_detail_focus = 0x7f0700cc;
    /**
     * The fav group has four members, because _isfav sorts between _focus and _select. That gives
     * 0x7f0700cd to 0x7f0700d0, shifting every later category's IDs by one compared with a strict
     * triplet layout.
     */
    public static final int ic_maincontent_fav_default = 0x7f0700cd;
    public static final int ic_maincontent_fav_focus = 0x7f0700ce;
    public static final int ic_maincontent_fav_isfav = 0x7f0700cf;
    public static final int ic_maincontent_fav_select = 0x7f0700d0;
    public static final int ic_maincontent_his_default = 0x7f0700d1;
    public static final int ic_maincontent_his_focus = 0x7f0700d2;
    public static final int ic_maincontent_his_select = 0x7f0700d3;
    public static final int ic_maincontent_hjnd_default = 0x7f0700d4;
    public static final int ic_maincontent_hjnd_focus = 0x7f0700d5;
    public static final int ic_maincontent_hjnd_select = 0x7f0700d6;
    public static final int ic_maincontent_qqjc_default = 0x7f0700d7;
    public static final int ic_maincontent_qqjc_focus = 0x7f0700d8;
    public static final int ic_maincontent_qqjc_select = 0x7f0700d9;
    public static final int ic_maincontent_region_default = 0x7f0700da;
    public static final int ic_maincontent_region_focus = 0x7f0700db;
    public static final int ic_maincontent_region_select = 0x7f0700dc;
    public static final int ic_maincontent_set_default = 0x7f0700dd;
    public static final int ic_maincontent_set_focus = 0x7f0700de;
    public static final int ic_maincontent_set_select = 0x7f0700df;
    public static final int ic_maincontent_vip_default = 0x7f0700e0;
    public static final int ic_maincontent_vip_focus = 0x7f0700e1;
    public static final int ic_maincontent_vip_select = 0x7f0700e2;
    public static final int ic_maincontent_war_default = 0x7f0700e3;
    public static final int ic_maincontent_war_focus = 0x7f0700e4;
    public static final int ic_maincontent_war_select = 0x7f0700e5;
    public static final int ic_maincontent_ws_default = 0x7f0700e6;
    public static final int ic_maincontent_ws_focus = 0x7f0700e7;
    public static final int ic_maincontent_ws_select = 0x7f0700e8;
    public static final int ic_maincontent_xzta_default = 0x7f0700e9;
    public static final int ic_maincontent_xzta_focus = 0x7f0700ea;
    public static final int ic_maincontent_xzta_select = 0x7f0700eb;
    public static final int ic_maincontent_yslp_default = 0x7f0700ec;
    public static final int ic_maincontent_yslp_focus = 0x7f0700ed;
    public static final int ic_maincontent_yslp_select = 0x7f0700ee;
    public static final int ic_maincontent_yyls_default = 0x7f0700ef;
    public static final int ic_maincontent_yyls_focus = 0x7f0700f0;
    public static final int ic_maincontent_yyls_select = 0x7f0700f1;
    /**
     * Checked and chip icons with the mtrl_ infix are grouped under ic_ by spelling, not by a
     * separate prefix.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0700f2;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700f3;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700f4;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700f5;
    public static final int ic_pay_wx = 0x7f0700f6;
    public static final int ic_program_more = 0x7f0700f7;
    public static final int ic_program_more_kklive = 0x7f0700f8;
    public static final int ic_qr_error = 0x7f0700f9;
    public static final int ic_qr_suc = 0x7f0700fa;
    public static final int ic_r_sure = 0x7f0700fb;
    public static final int ic_rights_product = 0x7f0700fc;
    /**
     * Start, update and VIP background images appear among the plain icons because all share the
     * ic_ prefix. Each keeps its own single ID.
     */
    public static final int ic_startbg = 0x7f0700fd;
    public static final int ic_to_pause = 0x7f0700fe;
    public static final int ic_to_play = 0x7f0700ff;
    public static final int ic_typetip_left = 0x7f070100;
    public static final int ic_typevip = 0x7f070101;
    public static final int ic_update_bg = 0x7f070102;
    public static final int ic_vipbg = 0x7f070103;
    public static final int ic_w_sure = 0x7f070104;
    public static final int ic_y_sure = 0x7f070105;
    /**
     * Unlike ic_typevip above, this name starts with icon_, so it sorts after every ic_ entry and
     * gets 0x7f070106.
     */
    public static final int icon_channel_type_vip = 0x7f070106;
    /**
     * Two loading entries whose names begin with kklive. Both sort here by their first letters,
     * apart from the bg_loading and gif_loading entries.
     */
    public static final int kklive_loading = 0x7f070107;
    public static final int kklive_loading_jt = 0x7f070108;
    /**
     * The lb_ prefix groups action, card, control, search and playback drawables, from 0x7f070109
     * to 0x7f070135.
     */
    public static final int lb_action_bg = 0x7f070109;
    public static final int lb_action_bg_focused = 0x7f07010a;
    public static final int lb_background = 0x7f07010b;
    public static final int lb_card_foreground = 0x7f07010c;
    public static final int lb_card_shadow_focused = 0x7f07010d;
    public static final int lb_card_shadow_normal = 0x7f07010e;
    public static final int lb_control_button_primary = 0x7f07010f;
    public static final int lb_control_button_secondary = 0x7f070110;
    public static final int lb_headers_right_fading = 0x7f070111;
    public static final int lb_ic_actions_right_arrow = 0x7f070112;
    public static final int lb_ic_card_info_text_fade = 0x7f070113;
    /**
     * Playback control icons, such as skip, stop, thumbs and loop, are individual fields. A player
     * that swaps icons by action must map each action to its own constant.
     */
    public static final int lb_ic_cc = 0x7f070114;
    public static final int lb_ic_fast_forward = 0x7f070115;
    public static final int lb_ic_fast_rewind = 0x7f070116;
    public static final int lb_ic_hq = 0x7f070117;
    public static final int lb_ic_in_app_search = 0x7f070118;
    public static final int lb_ic_loop = 0x7f070119;
    public static final int lb_ic_loop_one = 0x7f07011a;
    public static final int lb_ic_more = 0x7f07011b;
    public static final int lb_ic_pause = 0x7f07011c;
    public static final int lb_ic_play = 0x7f07011d;
    public static final int lb_ic_playback_loop = 0x7f07011e;
    public static final int lb_ic_replay = 0x7f07011f;
    public static final int lb_ic_sad_cloud = 0x7f070120;
    public static final int lb_ic_search_mic = 0x7f070121;
    public static final int lb_ic_search_mic_out = 0x7f070122;
    public static final int lb_ic_shuffle = 0x7f070123;
    public static final int lb_ic_skip_next = 0x7f070124;
    public static final int lb_ic_skip_previous = 0x7f070125;
    public static final int lb_ic_stop = 0x7f070126;
    public static final int lb_ic_thumb_down = 0x7f070127;
    public static final int lb_ic_thumb_down_outline = 0x7f070128;
    public static final int lb_ic_thumb_up = 0x7f070129;
    public static final int lb_ic_thumb_up_outline = 0x7f07012a;
    /**
     * In-app search background and shadow entries: the shadows come in focused and normal forms at
     * 0x7f07012c and 0x7f07012d.
     */
    public static final int lb_in_app_search_bg = 0x7f07012b;
    public static final int lb_in_app_search_shadow_focused = 0x7f07012c;
    public static final int lb_in_app_search_shadow_normal = 0x7f07012d;
    public static final int lb_playback_progress_bar = 0x7f07012e;
    public static final int lb_rounded_rect_bg = 0x7f07012f;
    public static final int lb_search_orb = 0x7f070130;
    public static final int lb_speech_orb = 0x7f070131;
    /**
     * Dot text drawables, one and two, each with a _small variant, take four consecutive IDs
     * ending at 0x7f070135.
     */
    public static final int lb_text_dot_one = 0x7f070132;
    public static final int lb_text_dot_one_small = 0x7f070133;
    public static final int lb_text_dot_two = 0x7f070134;
    public static final int lb_text_dot_two_small = 0x7f070135;
    /**
     * The bare live_tag is followed by live_tag_nor, a default and normal pair like those
     * elsewhere.
     */
    public static final int live_tag = 0x7f070136;
    public static final int live_tag_nor = 0x7f070137;
    /**
     * Cursor and keyboard-arrow icons with the material_ prefix take 0x7f070138 to 0x7f070141.
     */
    public static final int material_cursor_drawable = 0x7f070138;
    public static final int material_ic_calendar_black_24dp = 0x7f070139;
    public static final int material_ic_clear_black_24dp = 0x7f07013a;
    public static final int material_ic_edit_black_24dp = 0x7f07013b;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07013c;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f07013d;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07013e;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07013f;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070140;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070141;
    /**
     * Dialog, dropdown, popup-menu and tab-indicator drawables share the mtrl_ prefix.
     * mtrl_popupmenu_background and its _dark variant are adjacent at 0x7f070148 and 0x7f070149.
     */
    public static final int mtrl_dialog_background = 0x7f070142;
    public static final int mtrl_dropdown_arrow = 0x7f070143;
    public static final int mtrl_ic_arrow_drop_down = 0x7f070144;
    public static final int mtrl_ic_arrow_drop_up = 0x7f070145;
    public static final int mtrl_ic_cancel = 0x7f070146;
    public static final int mtrl_ic_error = 0x7f070147;
    public static final int mtrl_popupmenu_background = 0x7f070148;
    public static final int mtrl_popupmenu_background_dark = 0x7f070149;
    public static final int mtrl_tabs_default_indicator = 0x7f07014a;
    public static final int navigation_empty_icon = 0x7f07014b;
    /**
     * Notification backgrounds in low, normal and pressed forms, plus icon backgrounds, fill
     * 0x7f07014c to 0x7f070157.
     */
    public static final int notification_action_background = 0x7f07014c;
    public static final int notification_bg = 0x7f07014d;
    public static final int notification_bg_low = 0x7f07014e;
    public static final int notification_bg_low_normal = 0x7f07014f;
    public static final int notification_bg_low_pressed = 0x7f070150;
    public static final int notification_bg_normal = 0x7f070151;
    public static final int notification_bg_normal_pressed = 0x7f070152;
    public static final int notification_icon_background = 0x7f070153;
    public static final int notification_template_icon_bg = 0x7f070154;
    public static final int notification_template_icon_low_bg = 0x7f070155;
    public static final int notification_tile_bg = 0x7f070156;
    public static final int notify_panel_notification_icon_bg = 0x7f070157;
    /**
     * Two QR status images, one for the failure name and one for the success name. sucess is
     * spelled as in the field name.
     */
    public static final int qr_getqrcode_failed = 0x7f070158;
    public static final int qr_login_sucess = 0x7f070159;
    /**
     * The selector_ entries each name one drawable. Any switching between states happens wherever
     * that drawable is defined, not in this int.
     */
    public static final int selector_ad_bg = 0x7f07015a;
    public static final int selector_appoint = 0x7f07015b;
    public static final int selector_exit_btn = 0x7f07015c;
    public static final int selector_item_menu_default = 0x7f07015d;
    public static final int selector_item_menu_focus = 0x7f07015e;
    public static final int selector_logout = 0x7f07015f;
    public static final int selector_maincontent = 0x7f070160;
    public static final int selector_rhy_default = 0x7f070161;
    public static final int selector_rhy_focus = 0x7f070162;
    public static final int selector_ts_programdata = 0x7f070163;
    /**
     * Shape backgrounds for an advert tag and a countdown, at 0x7f070164 and 0x7f070165.
     */
    public static final int shape_advert_tag_bg = 0x7f070164;
    public static final int shape_countdown_bg = 0x7f070165;
    public static final int test_custom_background = 0x7f070166;
    /**
     * Sorts after test_ and before tooltip_ by spelling.
     */
    public static final int timeshift_c = 0x7f070167;
    /**
     * The final two entries, a dark and a light tooltip frame, close the range at 0x7f070169. No
     * field here holds a larger value.
     */
    public static final int tooltip_frame_dark = 0x7f070168;
    public static final int tooltip_frame_light = 0x7f070169;

    /**
     * Private and empty, so no R$drawable instance can exist. Every access goes through the static
     * fields.
     */
    private R$drawable() {}
}
