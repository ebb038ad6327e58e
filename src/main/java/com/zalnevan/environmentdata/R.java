package com.zalnevan.environmentdata;

public final class R {
    private R() {
    }
}
