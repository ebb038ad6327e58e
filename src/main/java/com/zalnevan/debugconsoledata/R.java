package com.zalnevan.debugconsoledata;

public final class R {
    private R() {
    }
}
