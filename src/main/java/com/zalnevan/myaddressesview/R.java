package com.zalnevan.myaddressesview;

public final class R {
    private R() {}

    public static final class dimen {
        public static int divider_thickness = 2131165460;
        public static int padding_large = 2131166181;

        private dimen() {}
    }

    public static final class string {
        public static int address_add = 2132017273;
        public static int address_list_screen_subtitle = 2132017274;
        public static int address_list_screen_title = 2132017275;
        public static int address_main_tag = 2132017276;

        private string() {}
    }
}
