package com.zalnevan.location;

public final class R {
    private R() { }

    public static final class dimen {
        public static int location_picker_dialog_width = 2131165574;
        public static int location_picker_search_item_height = 2131165575;
        public static int location_picker_search_sheet_peek_height = 2131165576;

        private dimen() { }
    }


    public static final class drawable {
        public static int location_picker_mic = 2131231706;
        public static int location_picker_search = 2131231707;
        public static int location_pin = 2131231708;
        public static int pin_active = 2131231916;
        public static int pin_current_active = 2131231917;
        public static int pin_inactive = 2131231918;
        public static int pink_circle_border = 2131231919;
        public static int prev_location_icon = 2131231929;

        private drawable() { }
    }


    public static final class id {
        public static int bottom_sheet = 2131362092;
        public static int cancel_btn = 2131362142;
        public static int distance_label = 2131362496;
        public static int distance_map = 2131362497;
        public static int divider = 2131362498;
        public static int done_btn = 2131362504;
        public static int location_icon = 2131363071;
        public static int location_name = 2131363073;
        public static int location_picker_frame = 2131363074;
        public static int location_picker_google_map_view = 2131363075;
        public static int location_results_list = 2131363077;
        public static int map_frame = 2131363107;
        public static int search_bar = 2131363752;

        private id() { }
    }


    public static final class layout {
        public static int distance_map_view = 2131558594;
        public static int location_picker = 2131558796;
        public static int location_picker_dialog = 2131558797;
        public static int location_picker_item = 2131558798;
        public static int location_results_bottom_sheet = 2131558799;

        private layout() { }
    }


    public static final class string {
        public static int amazon_location_availability = 2132017287;
        public static int choose_location_error_dialog_negative = 2132017797;
        public static int location_filter_disconnected = 2132019341;
        public static int location_filter_enable = 2132019342;
        public static int location_no_such_location_found = 2132019343;
        public static int location_picker_all_locations = 2132019344;
        public static int location_picker_choose_location = 2132019345;
        public static int location_picker_current_location = 2132019346;
        public static int location_picker_distance_unit = 2132019347;
        public static int location_picker_distance_unit_km = 2132019348;
        public static int location_picker_distance_units = 2132019349;
        public static int location_picker_distance_units_km = 2132019350;
        public static int location_picker_map_label = 2132019351;
        public static int location_picker_recent_locations = 2132019352;
        public static int location_picker_search_city = 2132019353;
        public static int location_picker_search_results = 2132019354;
        public static int permissions_location_always_deny = 2132020052;
        public static int permissions_location_cancel = 2132020053;
        public static int permissions_location_deny = 2132020054;
        public static int permissions_location_open_settings = 2132020055;

        private string() { }
    }


    public static final class style {
        public static int SearchCardViewStyle = 2132083297;

        private style() { }
    }

}
