package com.zalnevan.deviceregistrationdata;

public final class R {
    private R() {
    }
}
