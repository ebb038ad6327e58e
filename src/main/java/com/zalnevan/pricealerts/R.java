package com.zalnevan.pricealerts;

public final class R {
    private R() {}

    public static final class dimen {
        public static int button_choose_zone_width = 2131165306;
        public static int choose_zone_dialog_height = 2131165337;

        private dimen() {}
    }

    public static final class drawable {
        public static int alert_state_active = 2131230984;
        public static int alert_state_inactive = 2131230985;
        public static int alert_status_off = 2131230986;
        public static int alert_status_on = 2131230987;
        public static int border_background = 2131231037;
        public static int cactus = 2131231061;
        public static int error_thumbnail = 2131231172;
        public static int filter_option_unselected_thick = 2131231183;
        public static int ic_add_black = 2131231216;
        public static int ic_delete_x = 2131231280;
        public static int ic_seat_map = 2131231629;
        public static int key_terms_zone_background = 2131231690;
        public static int key_terms_zone_background_normal = 2131231691;
        public static int key_terms_zone_background_pressed = 2131231692;
        public static int notification_on = 2131231850;
        public static int notifications_off = 2131231855;
        public static int right_image_word = 2131231976;
        public static int shape_message_left_blue_border = 2131232011;
        public static int shape_tickets_start_at_section = 2131232012;
        public static int turn_on_notifications = 2131232086;
        public static int zone_text_color = 2131232099;

        private drawable() {}
    }

    public static final class id {
        public static int advisory_disclaimer_text = 2131361974;
        public static int bottom_button_group = 2131362089;
        public static int check_event_button = 2131362199;
        public static int empty_text_price_alert = 2131362536;
        public static int emtpy_text_price_alert = 2131362544;
        public static int emtpy_title_price_alert = 2131362545;
        public static int enableNotificationsBtn = 2131362547;
        public static int error_price = 2131362557;
        public static int event_dates = 2131362577;
        public static int event_description = 2131362579;
        public static int event_image = 2131362586;
        public static int event_name_title = 2131362622;
        public static int eventdatetime = 2131362646;
        public static int fragment_holder = 2131362768;
        public static int image_price_alert = 2131362877;
        public static int key_term_textview1 = 2131362948;
        public static int key_term_textview2 = 2131362949;
        public static int key_term_textview3 = 2131362950;
        public static int linear_key_term_textview1 = 2131363029;
        public static int ly = 2131363086;
        public static int max_price_tickets = 2131363150;
        public static int menu_delete = 2131363158;
        public static int num_max_price_tickets = 2131363297;
        public static int num_quantity_tickets = 2131363298;
        public static int open_map_button = 2131363339;
        public static int price = 2131363494;
        public static int priceAlertSuccessBodyTextView = 2131363495;
        public static int priceAlertSuccessEditBtn = 2131363496;
        public static int priceAlertSuccessExitBtn = 2131363497;
        public static int priceAlertSuccessIcon = 2131363498;
        public static int price_alert = 2131363499;
        public static int price_alert_detail_container = 2131363500;
        public static int price_alert_empty_image = 2131363501;
        public static int price_alert_empty_view = 2131363502;
        public static int price_alert_icon = 2131363503;
        public static int price_alert_inform_you = 2131363504;
        public static int price_alert_min_ticket_textview = 2131363505;
        public static int price_alert_recyclerview = 2131363506;
        public static int price_alert_seatmap_mapbox_view = 2131363507;
        public static int price_alert_select_all_zone_checkbox = 2131363508;
        public static int price_alert_state_textview = 2131363509;
        public static int price_alert_state_view = 2131363510;
        public static int price_alert_success_cl = 2131363511;
        public static int price_alert_success_title = 2131363512;
        public static int progress_bar = 2131363551;
        public static int quantity_picker_recycler = 2131363586;
        public static int quantity_tickets = 2131363592;
        public static int save_button = 2131363727;
        public static int select_zones_button = 2131363857;
        public static int set_price_alert = 2131363894;
        public static int text_price_alert = 2131364085;
        public static int turnNotificationsLayout = 2131364241;
        public static int turn_notifications_body = 2131364242;
        public static int turn_notifications_icon = 2131364243;
        public static int turn_notifications_subtitle = 2131364244;
        public static int which_zone_subtitle = 2131364361;
        public static int zone_list = 2131364377;
        public static int zone_selection_layout = 2131364378;

        private id() {}
    }

    public static final class layout {
        public static int activity_price_alert = 2131558466;
        public static int event_info_layout = 2131558595;
        public static int fragment_choose_zone = 2131558643;
        public static int fragment_price_alert = 2131558678;
        public static int fragment_price_alert_manager = 2131558679;
        public static int fragment_price_alert_success = 2131558680;
        public static int price_alert_empty_layout = 2131558945;
        public static int price_alert_empty_row = 2131558946;
        public static int price_alert_header = 2131558947;
        public static int price_alert_map_fragment = 2131558948;
        public static int price_alert_row = 2131558949;
        public static int price_alert_zone_row = 2131558950;
        public static int zone_cloud_item = 2131559090;
        public static int zone_word_cloud_row = 2131559091;

        private layout() {}
    }

    public static final class menu {
        public static int menu_pricealerts = 2131689478;

        private menu() {}
    }

    public static final class plurals {
        public static int price_alerts_success_body = 2131886156;
        public static int price_alerts_tickets = 2131886157;
        public static int price_alerts_zones_tickets_starting_at = 2131886158;

        private plurals() {}
    }

    public static final class string {
        public static int ab_title_profile_price_alerts = 2132017178;
        public static int event_max_price = 2132018371;
        public static int event_page_max_price = 2132018396;
        public static int event_page_set_price_alert = 2132018403;
        public static int notifications_go_to_settings = 2132019775;
        public static int price_alert_active = 2132020186;
        public static int price_alert_add_price_alert = 2132020187;
        public static int price_alert_choose_zone = 2132020188;
        public static int price_alert_cta = 2132020189;
        public static int price_alert_delete_expired = 2132020190;
        public static int price_alert_done_save_btn = 2132020191;
        public static int price_alert_each_price = 2132020192;
        public static int price_alert_edit_price_alert = 2132020193;
        public static int price_alert_empty_state_body = 2132020194;
        public static int price_alert_empty_state_title = 2132020195;
        public static int price_alert_error_dialog_body = 2132020196;
        public static int price_alert_error_dialog_cancel = 2132020197;
        public static int price_alert_error_dialog_title = 2132020198;
        public static int price_alert_error_dialog_try_again = 2132020199;
        public static int price_alert_error_price_greater = 2132020200;
        public static int price_alert_error_remove_dialog_body = 2132020201;
        public static int price_alert_error_zone_info = 2132020202;
        public static int price_alert_event_page = 2132020203;
        public static int price_alert_event_page_profile = 2132020204;
        public static int price_alert_expired_or_inactive = 2132020205;
        public static int price_alert_expired_or_inactive_ok = 2132020206;
        public static int price_alert_get_tickets = 2132020207;
        public static int price_alert_has_been_set = 2132020208;
        public static int price_alert_max_price_header = 2132020209;
        public static int price_alert_no_active_alerts = 2132020210;
        public static int price_alert_no_paused_alerts = 2132020211;
        public static int price_alert_notifications_explanation = 2132020212;
        public static int price_alert_open_map = 2132020213;
        public static int price_alert_price_field_blank = 2132020214;
        public static int price_alert_quantity_header = 2132020215;
        public static int price_alert_reached_error_limit = 2132020216;
        public static int price_alert_remove = 2132020217;
        public static int price_alert_save_btn = 2132020218;
        public static int price_alert_save_selected_map_zones = 2132020219;
        public static int price_alert_select_zones = 2132020220;
        public static int price_alert_tool_bar = 2132020221;
        public static int price_alert_update_expired = 2132020222;
        public static int price_alert_we_found_tickets = 2132020223;
        public static int price_alert_we_notify_you = 2132020224;
        public static int price_alert_which_zones_checkbox = 2132020225;
        public static int price_alert_zone_header = 2132020226;
        public static int price_alerts_active = 2132020227;
        public static int price_alerts_advisory_currency_disclaimer = 2132020228;
        public static int price_alerts_any_zone = 2132020229;
        public static int price_alerts_choose_zone_title = 2132020230;
        public static int price_alerts_create_alert_failed = 2132020231;
        public static int price_alerts_delete = 2132020232;
        public static int price_alerts_delete_confirm = 2132020233;
        public static int price_alerts_how_many_tickets = 2132020234;
        public static int price_alerts_max_price_detail = 2132020235;
        public static int price_alerts_max_price_enter_confirm = 2132020236;
        public static int price_alerts_max_price_exceed_boundary = 2132020237;
        public static int price_alerts_max_price_hint = 2132020238;
        public static int price_alerts_multiple_zones = 2132020239;
        public static int price_alerts_neg_notification_permission = 2132020240;
        public static int price_alerts_no_price_alert_tips = 2132020241;
        public static int price_alerts_notification = 2132020242;
        public static int price_alerts_notification_permission_title = 2132020243;
        public static int price_alerts_pause = 2132020244;
        public static int price_alerts_paused = 2132020245;
        public static int price_alerts_pos_notification_permission = 2132020246;
        public static int price_alerts_quantity_enter_confirm = 2132020247;
        public static int price_alerts_quantity_hint = 2132020248;
        public static int price_alerts_resume = 2132020249;
        public static int price_alerts_set = 2132020250;
        public static int price_alerts_set_price_alert_success = 2132020251;
        public static int price_alerts_success_edit = 2132020252;
        public static int price_alerts_success_exit = 2132020253;
        public static int price_alerts_tickets_starting_at = 2132020254;
        public static int price_alerts_tickets_unavailable = 2132020255;
        public static int price_alerts_turn_notifications_body = 2132020256;
        public static int price_alerts_turn_notifications_subtitle = 2132020257;
        public static int price_alerts_turn_on_notifications = 2132020258;
        public static int price_alerts_update = 2132020259;
        public static int price_alerts_update_price_alert_success = 2132020260;
        public static int price_alerts_upper_limit_exceeded = 2132020261;
        public static int price_alerts_which_zone_title = 2132020262;
        public static int price_alerts_zone_caps = 2132020263;
        public static int price_alerts_zone_selection_title = 2132020264;
        public static int price_alerts_zone_tickets_starting_at = 2132020265;

        private string() {}
    }

    public static final class style {
        public static int Theme_ZalneVan_PriceAlerts_NoBackground = 2132083710;
        public static int priceAlertTitleStyle = 2132084274;
        public static int selectedZoneWordTextStyle = 2132084275;
        public static int zoneWordCloudTextStyle = 2132084278;

        private style() {}
    }
}
