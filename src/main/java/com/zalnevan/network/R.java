package com.zalnevan.network;

public final class R {
    private R() {}

    public static final class xml {
        public static int zalnevan_security_config = 2132213767;

        private xml() {}
    }
}
