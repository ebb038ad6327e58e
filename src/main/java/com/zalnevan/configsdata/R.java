package com.zalnevan.configsdata;

public final class R {
    private R() {
    }
}
