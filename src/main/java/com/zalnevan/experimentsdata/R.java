package com.zalnevan.experimentsdata;

public final class R {
    private R() {
    }
}
