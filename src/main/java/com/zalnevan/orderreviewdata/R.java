package com.zalnevan.orderreviewdata;

public final class R {
    private R() {
    }
}
