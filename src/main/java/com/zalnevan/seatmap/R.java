package com.zalnevan.seatmap;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int button_toggle_section_text_size = 0x7f07007f;
        public static int vr1_arrow1_left_padding = 0x7f070454;
        public static int vr1_arrow1_x_offset = 0x7f070455;
        public static int vr1_arrow1_y_offset = 0x7f070456;
        public static int vr1_arrow2_left_padding = 0x7f070457;
        public static int vr1_arrow2_x_offset = 0x7f070458;
        public static int vr1_arrow2_y_offset = 0x7f070459;
        public static int vr1_header_text_size = 0x7f07045a;
        public static int vr1_text1_y_offset = 0x7f07045b;
        public static int vr1_text2_y_offset = 0x7f07045c;
        public static int vr1_text_size = 0x7f07045d;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_360 = 0x7f0801e9;
        public static int ic_arrow_1 = 0x7f080203;
        public static int ic_arrow_2 = 0x7f080204;
        public static int ic_bar_five = 0x7f080210;
        public static int ic_bar_four = 0x7f080211;
        public static int ic_bar_one = 0x7f080212;
        public static int ic_bar_three = 0x7f080213;
        public static int ic_bar_two = 0x7f080214;
        public static int ic_cardboard = 0x7f08021c;
        public static int im_loading_vr = 0x7f0803ba;
        public static int image_diagonal = 0x7f0803bb;
        public static int more = 0x7f080414;
        public static int refresh_off = 0x7f0804e3;
        public static int refresh_on = 0x7f0804e4;
        public static int seat_zone_disclaimer_background = 0x7f0804f7;
        public static int seatmap_checkmark = 0x7f0804f8;
        public static int section_bubble_bottom = 0x7f0804fa;
        public static int section_bubble_top = 0x7f0804fb;
        public static int zalnevan_fallback = 0x7f08052a;
        public static int toggle_button_four_part_middle = 0x7f08054b;
        public static int toggle_button_one = 0x7f08054c;
        public static int toggle_button_two_part_left = 0x7f08054d;
        public static int toggle_button_two_part_right = 0x7f08054e;
    }

    public static final class id {
        private id() {}

        public static int bubble_root = 0x7f0a013f;
        public static int fourButtonToggle = 0x7f0a03b9;
        public static int fourButtonToggleLeft = 0x7f0a03ba;
        public static int fourButtonToggleRight = 0x7f0a03bb;
        public static int fourButtonToggleSection = 0x7f0a03bc;
        public static int fourButtonToggleSectionCheck = 0x7f0a03bd;
        public static int fourButtonToggleSectionText = 0x7f0a03be;
        public static int fourButtonToggleZone = 0x7f0a03bf;
        public static int fourButtonToggleZoneCheck = 0x7f0a03c0;
        public static int fourButtonToggleZoneText = 0x7f0a03c1;
        public static int four_button_toggle = 0x7f0a03c2;
        public static int four_button_toggle_left = 0x7f0a03c3;
        public static int four_button_toggle_right = 0x7f0a03c4;
        public static int four_button_toggle_section = 0x7f0a03c5;
        public static int four_button_toggle_section_check = 0x7f0a03c6;
        public static int four_button_toggle_section_text = 0x7f0a03c7;
        public static int four_button_toggle_zone = 0x7f0a03c8;
        public static int four_button_toggle_zone_check = 0x7f0a03c9;
        public static int four_button_toggle_zone_text = 0x7f0a03ca;
        public static int map_image_view = 0x7f0a0524;
        public static int mapboxView = 0x7f0a0525;
        public static int oneButtonToggle = 0x7f0a0608;
        public static int one_button_toggle = 0x7f0a0609;
        public static int price = 0x7f0a06a6;
        public static int row = 0x7f0a0753;
        public static int staticMapImageView = 0x7f0a088a;
        public static int twoButtonToggle = 0x7f0a099b;
        public static int twoButtonToggleLeft = 0x7f0a099c;
        public static int twoButtonToggleRight = 0x7f0a099d;
        public static int two_button_toggle = 0x7f0a099e;
        public static int two_button_toggle_left = 0x7f0a099f;
        public static int two_button_toggle_right = 0x7f0a09a0;
        public static int value_view = 0x7f0a09c8;
        public static int zone_ticket_disclaimer = 0x7f0a0a1b;
    }

    public static final class integer {
        private integer() {}

        public static int vr1_horizontal_margin_divisor = 0x7f0b004a;
        public static int vr1_vertical_margin_divisor = 0x7f0b004b;
    }

    public static final class layout {
        private layout() {}

        public static int bubble_view = 0x7f0d0058;
        public static int one_button_toggle_menu = 0x7f0d01f5;
        public static int seatmap_mapbox_view = 0x7f0d024e;
        public static int seatmap_view = 0x7f0d024f;
    }

    public static final class string {
        private string() {}

        public static int banner_text = 0x7f1400ed;
        public static int device_is_not_vr_capable = 0x7f14041f;
        public static int event_page_zone_ticket_disclaimer = 0x7f1404e9;
        public static int listing_details_360_view_description = 0x7f14081e;
        public static int loading_your_vr_experience = 0x7f140883;
        public static int map_static_img = 0x7f1408b1;
        public static int seat_map_view_vr = 0x7f140dbb;
        public static int tap_this_for_360 = 0x7f140f00;
        public static int tap_this_to_VR = 0x7f140f01;
    }

    public static final class style {
        private style() {}

        public static int Theme_ZalneVan_Seatmap_NoBackground = 0x7f1503ff;
    }
}
