package com.zalnevan.cartdata;

public final class R {
    private R() {
    }
}
