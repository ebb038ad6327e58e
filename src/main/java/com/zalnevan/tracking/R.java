package com.zalnevan.tracking;

public final class R {
    private R() {
    }
}
