package com.zalnevan.accertifyview;

public final class R {
    private R() {
    }
}
