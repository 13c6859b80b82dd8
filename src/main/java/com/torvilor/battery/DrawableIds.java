/*
 * Holds 370 int constants whose values cover 2130837504 through 2130837873 with each value used
 * exactly once, so no two names share a value and any of them can serve as a distinct switch case
 * label. Names are listed in string order; 357 of them take consecutive values in that order, and
 * the other 13 take the top block 2130837861 to 2130837873, placed among the sorted names. Being
 * static final ints set from literals, they are compile-time constants, so code that reads them
 * has the value inlined and sees a change only once it is recompiled.
 */
package com.torvilor.battery;

public final class DrawableIds {
	/**
	 * airplane_off starts the consecutive run at 2130837504; each in-run constant is 2130837504
	 * plus the number of in-run constants listed above it. For example, battery_widget_bg has six
	 * in-run constants above it (airplane_off through battery_frame_save), so it holds 2130837510.
	 */
	public static final int airplane_off = 2130837504;
	public static final int airplane_on = 2130837505;
	public static final int all_seekbar = 2130837506;
	public static final int arrow_bottom = 2130837507;
	public static final int arrow_up = 2130837508;
	public static final int battery_frame_save = 2130837509;
	/**
	 * battery_info_list_divider belongs to the top block at 2130837866, so the run skips it:
	 * battery_widget_bg below continues at 2130837510, one past battery_frame_save at 2130837509.
	 * Giving a new name a value inside the run would mean shifting every later run value.
	 */
	public static final int battery_info_list_divider = 2130837866;
	public static final int battery_widget_bg = 2130837510;
	public static final int battery_widget_divider = 2130837511;
	public static final int battery_widget_more_item_bg = 2130837512;
	public static final int battery_widget_pressed = 2130837513;
	public static final int battery_widget_preview = 2130837514;
	public static final int battery_widget_selector = 2130837515;
	public static final int bluetooth = 2130837516;
	public static final int bluetooth_off = 2130837517;
	public static final int bluetooth_on = 2130837518;
	public static final int bluetooth_white_off = 2130837519;
	/**
	 * The brightness values follow string order, not the level in the name: brightness_10 is
	 * 2130837520, then brightness_100 is 2130837521, ahead of brightness_20 at 2130837522 and
	 * brightness_50 at 2130837523.
	 */
	public static final int brightness_10 = 2130837520;
	public static final int brightness_100 = 2130837521;
	public static final int brightness_20 = 2130837522;
	public static final int brightness_50 = 2130837523;
	public static final int brightness_auto = 2130837524;
	public static final int brightness_icon_bright = 2130837525;
	public static final int brightness_icon_dim = 2130837526;
	public static final int brightness_line = 2130837527;
	public static final int brightness_seekbar = 2130837528;
	public static final int brightness_white_10 = 2130837529;
	public static final int btn_disable = 2130837530;
	public static final int btn_grey_normal = 2130837531;
	public static final int btn_grey_pressed = 2130837532;
	public static final int btn_grey_selector = 2130837533;
	public static final int btn_normal = 2130837534;
	public static final int btn_pressed = 2130837535;
	public static final int btn_refresh = 2130837536;
	public static final int btn_selector = 2130837537;
	public static final int call_2g = 2130837538;
	public static final int call_3g = 2130837539;
	public static final int charge_calendar = 2130837540;
	/**
	 * charge_progress_bg sits in the top block at 2130837871, while its neighbours stay in the
	 * run: charge_calendar is 2130837540 and charge_progress_drawable is 2130837541.
	 */
	public static final int charge_progress_bg = 2130837871;
	public static final int charge_progress_drawable = 2130837541;
	public static final int charge_progress_fg = 2130837542;
	public static final int charge_step_bg = 2130837543;
	/**
	 * For these suffixes string order matches number order, so charge_step_bg_n equals
	 * charge_step_bg (2130837543) plus n; charge_step_bg_3 is 2130837546.
	 */
	public static final int charge_step_bg_1 = 2130837544;
	public static final int charge_step_bg_2 = 2130837545;
	public static final int charge_step_bg_3 = 2130837546;
	public static final int charge_step_green_circle = 2130837547;
	public static final int charge_step_left_icon = 2130837548;
	public static final int charge_step_mid_icon = 2130837549;
	public static final int charge_step_right_icon = 2130837550;
	public static final int charge_step_rotate_drawable = 2130837551;
	public static final int charge_step_rotate_progress = 2130837552;
	public static final int check_box_normal = 2130837553;
	public static final int check_box_pressed = 2130837554;
	public static final int check_box_select_first = 2130837555;
	public static final int check_box_square_disable = 2130837556;
	public static final int check_box_square_normal = 2130837557;
	public static final int check_box_square_selected = 2130837558;
	public static final int data_off = 2130837559;
	public static final int data_on = 2130837560;
	public static final int data_white_off = 2130837561;
	public static final int dialog_bg = 2130837562;
	public static final int dialog_divider = 2130837563;
	public static final int divider = 2130837564;
	public static final int fb = 2130837565;
	public static final int feedback1 = 2130837566;
	public static final int feedback2 = 2130837567;
	public static final int game_2d = 2130837568;
	public static final int game_3d = 2130837569;
	public static final int google = 2130837570;
	public static final int gps = 2130837571;
	public static final int gps_off = 2130837572;
	public static final int gps_on = 2130837573;
	public static final int health_icon = 2130837574;
	public static final int ic_current_power = 2130837575;
	public static final int ic_health = 2130837576;
	public static final int ic_launcher = 2130837577;
	public static final int ic_power = 2130837578;
	public static final int ic_refresh = 2130837579;
	public static final int ic_settings = 2130837580;
	public static final int ic_temperature = 2130837581;
	public static final int ic_voltage = 2130837582;
	public static final int icon_opt_normal_software = 2130837583;
	public static final int internet_3g = 2130837584;
	public static final int internet_movie = 2130837585;
	public static final int item_checked = 2130837586;
	public static final int item_unchecked = 2130837587;
	public static final int list_arrow = 2130837588;
	/**
	 * The normal and pressed pairs here sit in the top block (deep at 2130837869 and 2130837870,
	 * light at 2130837867 and 2130837868), while list_item_deep_selector (2130837589) and
	 * list_item_light_selector (2130837590) stay in the run right after list_arrow at 2130837588.
	 */
	public static final int list_item_deep_normal = 2130837869;
	public static final int list_item_deep_pressed = 2130837870;
	public static final int list_item_deep_selector = 2130837589;
	public static final int list_item_light_normal = 2130837867;
	public static final int list_item_light_pressed = 2130837868;
	public static final int list_item_light_selector = 2130837590;
	public static final int list_item_pressed = 2130837591;
	public static final int list_open_arrow = 2130837592;
	public static final int list_sep_line = 2130837593;
	public static final int logo = 2130837594;
	public static final int main_tab_bg = 2130837595;
	public static final int main_tab_item_bg = 2130837596;
	public static final int main_tab_pressed = 2130837597;
	public static final int middle_deep = 2130837598;
	public static final int middle_light = 2130837599;
	/**
	 * With single-digit suffixes, string order equals number order, so notif_high_n equals
	 * 2130837600 plus n; notif_high_7 is 2130837607, and notif_high_icon_bg follows notif_high_9
	 * at 2130837610.
	 */
	public static final int notif_high_0 = 2130837600;
	public static final int notif_high_1 = 2130837601;
	public static final int notif_high_2 = 2130837602;
	public static final int notif_high_3 = 2130837603;
	public static final int notif_high_4 = 2130837604;
	public static final int notif_high_5 = 2130837605;
	public static final int notif_high_6 = 2130837606;
	public static final int notif_high_7 = 2130837607;
	public static final int notif_high_8 = 2130837608;
	public static final int notif_high_9 = 2130837609;
	public static final int notif_high_icon_bg = 2130837610;
	/**
	 * The same layout holds for this group: notif_low_n equals 2130837611 plus n, giving
	 * notif_low_9 as 2130837620 and notif_low_icon_bg as 2130837621.
	 */
	public static final int notif_low_0 = 2130837611;
	public static final int notif_low_1 = 2130837612;
	public static final int notif_low_2 = 2130837613;
	public static final int notif_low_3 = 2130837614;
	public static final int notif_low_4 = 2130837615;
	public static final int notif_low_5 = 2130837616;
	public static final int notif_low_6 = 2130837617;
	public static final int notif_low_7 = 2130837618;
	public static final int notif_low_8 = 2130837619;
	public static final int notif_low_9 = 2130837620;
	public static final int notif_low_icon_bg = 2130837621;
	/**
	 * notif_yellow_n equals 2130837622 plus n, so notif_yellow_9 is 2130837631 and
	 * notif_yellow_icon_bg is 2130837632.
	 */
	public static final int notif_yellow_0 = 2130837622;
	public static final int notif_yellow_1 = 2130837623;
	public static final int notif_yellow_2 = 2130837624;
	public static final int notif_yellow_3 = 2130837625;
	public static final int notif_yellow_4 = 2130837626;
	public static final int notif_yellow_5 = 2130837627;
	public static final int notif_yellow_6 = 2130837628;
	public static final int notif_yellow_7 = 2130837629;
	public static final int notif_yellow_8 = 2130837630;
	public static final int notif_yellow_9 = 2130837631;
	public static final int notif_yellow_icon_bg = 2130837632;
	public static final int notification_divider = 2130837633;
	/**
	 * notify_icon_0 through notify_icon_100 fill the 101 values 2130837634 to 2130837734 in string
	 * order, so a value is not notify_icon_0 plus the number: notify_icon_10 is 2130837636,
	 * notify_icon_100 is 2130837637, and notify_icon_2 is 2130837647, thirteen past notify_icon_0.
	 * Code that picks an icon by number has to map each number to its named constant instead of
	 * adding an offset.
	 */
	public static final int notify_icon_0 = 2130837634;
	public static final int notify_icon_1 = 2130837635;
	public static final int notify_icon_10 = 2130837636;
	public static final int notify_icon_100 = 2130837637;
	public static final int notify_icon_11 = 2130837638;
	public static final int notify_icon_12 = 2130837639;
	public static final int notify_icon_13 = 2130837640;
	public static final int notify_icon_14 = 2130837641;
	public static final int notify_icon_15 = 2130837642;
	public static final int notify_icon_16 = 2130837643;
	public static final int notify_icon_17 = 2130837644;
	public static final int notify_icon_18 = 2130837645;
	public static final int notify_icon_19 = 2130837646;
	public static final int notify_icon_2 = 2130837647;
	public static final int notify_icon_20 = 2130837648;
	public static final int notify_icon_21 = 2130837649;
	public static final int notify_icon_22 = 2130837650;
	public static final int notify_icon_23 = 2130837651;
	public static final int notify_icon_24 = 2130837652;
	public static final int notify_icon_25 = 2130837653;
	public static final int notify_icon_26 = 2130837654;
	public static final int notify_icon_27 = 2130837655;
	public static final int notify_icon_28 = 2130837656;
	public static final int notify_icon_29 = 2130837657;
	public static final int notify_icon_3 = 2130837658;
	public static final int notify_icon_30 = 2130837659;
	public static final int notify_icon_31 = 2130837660;
	public static final int notify_icon_32 = 2130837661;
	public static final int notify_icon_33 = 2130837662;
	public static final int notify_icon_34 = 2130837663;
	public static final int notify_icon_35 = 2130837664;
	public static final int notify_icon_36 = 2130837665;
	public static final int notify_icon_37 = 2130837666;
	public static final int notify_icon_38 = 2130837667;
	public static final int notify_icon_39 = 2130837668;
	public static final int notify_icon_4 = 2130837669;
	public static final int notify_icon_40 = 2130837670;
	public static final int notify_icon_41 = 2130837671;
	public static final int notify_icon_42 = 2130837672;
	public static final int notify_icon_43 = 2130837673;
	public static final int notify_icon_44 = 2130837674;
	public static final int notify_icon_45 = 2130837675;
	public static final int notify_icon_46 = 2130837676;
	public static final int notify_icon_47 = 2130837677;
	public static final int notify_icon_48 = 2130837678;
	public static final int notify_icon_49 = 2130837679;
	public static final int notify_icon_5 = 2130837680;
	public static final int notify_icon_50 = 2130837681;
	public static final int notify_icon_51 = 2130837682;
	public static final int notify_icon_52 = 2130837683;
	public static final int notify_icon_53 = 2130837684;
	public static final int notify_icon_54 = 2130837685;
	public static final int notify_icon_55 = 2130837686;
	public static final int notify_icon_56 = 2130837687;
	public static final int notify_icon_57 = 2130837688;
	public static final int notify_icon_58 = 2130837689;
	public static final int notify_icon_59 = 2130837690;
	public static final int notify_icon_6 = 2130837691;
	public static final int notify_icon_60 = 2130837692;
	public static final int notify_icon_61 = 2130837693;
	public static final int notify_icon_62 = 2130837694;
	public static final int notify_icon_63 = 2130837695;
	public static final int notify_icon_64 = 2130837696;
	public static final int notify_icon_65 = 2130837697;
	public static final int notify_icon_66 = 2130837698;
	public static final int notify_icon_67 = 2130837699;
	public static final int notify_icon_68 = 2130837700;
	public static final int notify_icon_69 = 2130837701;
	public static final int notify_icon_7 = 2130837702;
	public static final int notify_icon_70 = 2130837703;
	public static final int notify_icon_71 = 2130837704;
	public static final int notify_icon_72 = 2130837705;
	public static final int notify_icon_73 = 2130837706;
	public static final int notify_icon_74 = 2130837707;
	public static final int notify_icon_75 = 2130837708;
	public static final int notify_icon_76 = 2130837709;
	public static final int notify_icon_77 = 2130837710;
	public static final int notify_icon_78 = 2130837711;
	public static final int notify_icon_79 = 2130837712;
	public static final int notify_icon_8 = 2130837713;
	public static final int notify_icon_80 = 2130837714;
	public static final int notify_icon_81 = 2130837715;
	public static final int notify_icon_82 = 2130837716;
	public static final int notify_icon_83 = 2130837717;
	public static final int notify_icon_84 = 2130837718;
	public static final int notify_icon_85 = 2130837719;
	public static final int notify_icon_86 = 2130837720;
	public static final int notify_icon_87 = 2130837721;
	public static final int notify_icon_88 = 2130837722;
	public static final int notify_icon_89 = 2130837723;
	public static final int notify_icon_9 = 2130837724;
	public static final int notify_icon_90 = 2130837725;
	public static final int notify_icon_91 = 2130837726;
	public static final int notify_icon_92 = 2130837727;
	public static final int notify_icon_93 = 2130837728;
	public static final int notify_icon_94 = 2130837729;
	public static final int notify_icon_95 = 2130837730;
	public static final int notify_icon_96 = 2130837731;
	public static final int notify_icon_97 = 2130837732;
	public static final int notify_icon_98 = 2130837733;
	public static final int notify_icon_99 = 2130837734;
	/**
	 * opt_item_ok holds 2130837735 and optimize_item_divider below holds 2130837736, because the
	 * run passes over the two top-block names listed between them.
	 */
	public static final int opt_item_ok = 2130837735;
	/**
	 * In the top block, values do not follow listing order: optimize_item_border is listed first
	 * but holds 2130837863, one above optimize_item_divider_bg at 2130837862.
	 */
	public static final int optimize_item_border = 2130837863;
	public static final int optimize_item_divider = 2130837736;
	public static final int optimize_item_divider_bg = 2130837862;
	/**
	 * Each of the odd, oven and single groups is a nomal, selected, selector triple on three
	 * consecutive run values, together spanning 2130837737 to 2130837745.
	 */
	public static final int optimize_item_odd_nomal = 2130837737;
	public static final int optimize_item_odd_selected = 2130837738;
	public static final int optimize_item_odd_selector = 2130837739;
	public static final int optimize_item_oven_nomal = 2130837740;
	public static final int optimize_item_oven_selected = 2130837741;
	public static final int optimize_item_oven_selector = 2130837742;
	public static final int optimize_item_single_nomal = 2130837743;
	public static final int optimize_item_single_selected = 2130837744;
	public static final int optimize_item_single_selector = 2130837745;
	public static final int play_movie = 2130837746;
	public static final int play_music = 2130837747;
	public static final int pop_btn_normal = 2130837748;
	public static final int pop_btn_pressed = 2130837749;
	public static final int rank_list_bg = 2130837750;
	public static final int rank_percentage_circle = 2130837751;
	public static final int rank_progress = 2130837752;
	public static final int rank_progress_bg = 2130837753;
	public static final int rank_progress_drawable = 2130837754;
	public static final int reading = 2130837755;
	public static final int record_video = 2130837756;
	public static final int rotation_off = 2130837757;
	public static final int rotation_on = 2130837758;
	public static final int seek_bar_bg = 2130837759;
	public static final int seek_bar_enable = 2130837760;
	public static final int selector_switch = 2130837761;
	public static final int selector_tab_btn = 2130837762;
	public static final int setting_arrow = 2130837763;
	public static final int setting_arrow_grey = 2130837764;
	public static final int setting_item_mid_bg = 2130837765;
	public static final int setting_item_mid_normal = 2130837766;
	public static final int setting_item_mid_pressed = 2130837767;
	public static final int setting_item_top_bg = 2130837768;
	public static final int setting_not_selected = 2130837769;
	public static final int setting_off = 2130837770;
	public static final int setting_on = 2130837771;
	public static final int setting_selected = 2130837772;
	public static final int shortcut_proc_clean = 2130837773;
	public static final int shortcut_proc_clean_back = 2130837774;
	public static final int shortcut_proc_clean_icon = 2130837775;
	public static final int shortcut_proc_clean_rotate = 2130837776;
	public static final int splash_image = 2130837777;
	public static final int sync_off = 2130837778;
	public static final int sync_on = 2130837779;
	/**
	 * The four tab_ic groups each hold normal, selected and selector on consecutive values: charge
	 * 2130837780 to 2130837782, mode 2130837783 to 2130837785, rank 2130837786 to 2130837788, and
	 * save 2130837789 to 2130837791.
	 */
	public static final int tab_ic_charge_normal = 2130837780;
	public static final int tab_ic_charge_selected = 2130837781;
	public static final int tab_ic_charge_selector = 2130837782;
	public static final int tab_ic_mode_normal = 2130837783;
	public static final int tab_ic_mode_selected = 2130837784;
	public static final int tab_ic_mode_selector = 2130837785;
	public static final int tab_ic_rank_normal = 2130837786;
	public static final int tab_ic_rank_selected = 2130837787;
	public static final int tab_ic_rank_selector = 2130837788;
	public static final int tab_ic_save_normal = 2130837789;
	public static final int tab_ic_save_selected = 2130837790;
	public static final int tab_ic_save_selector = 2130837791;
	public static final int take_photos = 2130837792;
	/**
	 * theme_deep_color (2130837865) is listed before theme_light_color (2130837864), so within the
	 * top block the higher value comes first here; thumb below resumes the run at 2130837793, one
	 * past take_photos.
	 */
	public static final int theme_deep_color = 2130837865;
	public static final int theme_light_color = 2130837864;
	public static final int thumb = 2130837793;
	public static final int thumb_normal = 2130837794;
	public static final int thumb_pressed = 2130837795;
	/**
	 * The timeout names run in string order (10m, 15s, 1m, 2m, 30m, 30s) on 2130837796 to
	 * 2130837801, so the values do not track duration: timeout_15s is 2130837797 while timeout_30s
	 * is 2130837801.
	 */
	public static final int timeout_10m = 2130837796;
	public static final int timeout_15s = 2130837797;
	public static final int timeout_1m = 2130837798;
	public static final int timeout_2m = 2130837799;
	public static final int timeout_30m = 2130837800;
	public static final int timeout_30s = 2130837801;
	public static final int title_back_normal = 2130837802;
	public static final int title_bg = 2130837803;
	public static final int title_btn_selector = 2130837804;
	public static final int toggle_open_handle = 2130837805;
	public static final int toggle_open_handle_bg = 2130837806;
	public static final int traffic_main_background_2 = 2130837807;
	/**
	 * transparent holds the lowest top-block value, 2130837861, yet sits between
	 * traffic_main_background_2 at 2130837807 and twitter at 2130837808, which stay adjacent in
	 * the run.
	 */
	public static final int transparent = 2130837861;
	public static final int twitter = 2130837808;
	public static final int umeng_common_gradient_green = 2130837809;
	public static final int umeng_common_gradient_orange = 2130837810;
	public static final int umeng_common_gradient_red = 2130837811;
	public static final int umeng_fb_arrow_right = 2130837812;
	public static final int umeng_fb_back_normal = 2130837813;
	public static final int umeng_fb_back_selected = 2130837814;
	public static final int umeng_fb_back_selector = 2130837815;
	public static final int umeng_fb_bar_bg = 2130837816;
	public static final int umeng_fb_btn_bg_selector = 2130837817;
	public static final int umeng_fb_conversation_bg = 2130837818;
	public static final int umeng_fb_gradient_green = 2130837819;
	public static final int umeng_fb_gradient_orange = 2130837820;
	public static final int umeng_fb_gray_frame = 2130837821;
	public static final int umeng_fb_list_item = 2130837822;
	public static final int umeng_fb_list_item_pressed = 2130837823;
	public static final int umeng_fb_list_item_selector = 2130837824;
	public static final int umeng_fb_logo = 2130837825;
	public static final int umeng_fb_point_new = 2130837826;
	public static final int umeng_fb_point_normal = 2130837827;
	public static final int umeng_fb_reply_left_bg = 2130837828;
	public static final int umeng_fb_reply_right_bg = 2130837829;
	public static final int umeng_fb_see_list_normal = 2130837830;
	public static final int umeng_fb_see_list_pressed = 2130837831;
	public static final int umeng_fb_see_list_selector = 2130837832;
	public static final int umeng_fb_statusbar_icon = 2130837833;
	public static final int umeng_fb_submit_selector = 2130837834;
	public static final int umeng_fb_tick_normal = 2130837835;
	public static final int umeng_fb_tick_selected = 2130837836;
	public static final int umeng_fb_tick_selector = 2130837837;
	public static final int umeng_fb_top_banner = 2130837838;
	public static final int umeng_fb_user_bubble = 2130837839;
	public static final int umeng_fb_write_normal = 2130837840;
	public static final int umeng_fb_write_pressed = 2130837841;
	public static final int umeng_fb_write_selector = 2130837842;
	public static final int vibrate_off = 2130837843;
	public static final int vibrate_on = 2130837844;
	public static final int voice = 2130837845;
	/**
	 * These follow string order too: volume_0, volume_100, volume_30 and volume_60 hold 2130837846
	 * to 2130837849 in that order.
	 */
	public static final int volume_0 = 2130837846;
	public static final int volume_100 = 2130837847;
	public static final int volume_30 = 2130837848;
	public static final int volume_60 = 2130837849;
	public static final int wave_cover = 2130837850;
	public static final int white_list_bottom_bg = 2130837851;
	public static final int white_list_normal = 2130837852;
	public static final int widget_ebs = 2130837853;
	public static final int widget_more = 2130837854;
	public static final int widget_more_bg = 2130837855;
	/**
	 * widget_more_item_pressed holds 2130837873, the highest value here, and
	 * widget_mote_item_normal below holds 2130837872; string order puts more before mote, so
	 * values fall across these two lines, and wifi_internet resumes the run at 2130837856 after
	 * widget_more_bg at 2130837855.
	 */
	public static final int widget_more_item_pressed = 2130837873;
	public static final int widget_mote_item_normal = 2130837872;
	public static final int wifi_internet = 2130837856;
	public static final int wifi_off = 2130837857;
	public static final int wifi_on = 2130837858;
	public static final int wifi_white_off = 2130837859;
	/**
	 * yyb closes the run at 2130837860; because the top block fills 2130837861 to 2130837873,
	 * every value from 2130837504 to 2130837873 is already held by a constant in this class.
	 */
	public static final int yyb = 2130837860;
}
