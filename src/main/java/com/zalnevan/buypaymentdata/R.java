package com.zalnevan.buypaymentdata;

public final class R {
    private R() {
    }
}
