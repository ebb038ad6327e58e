package com.zalnevan.aboutview;

public final class R {
    private R() {
    }

    /**
     * String resources.
     */
    public static final class string {
        private string() {
        }

        public static int about_legal_title = 2132017220;

        public static int about_legal_open_source_libs = 2132017217;

        public static int about_legal_text = 2132017219;
    }
}
