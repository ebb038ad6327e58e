package com.zalnevan.orderlookupview;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int fragment_order_lookup = 2131558665;

        private layout() {
        }
    }

    public static final class id {
        public static int logo = 2131363081;

        public static int progressBar = 2131363550;

        private id() {
        }
    }
}
