package com.zalnevan.orderlookupdata;

public final class R {
    private R() {
    }
}
