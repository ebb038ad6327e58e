package com.zalnevan.accertifydata;

public final class R {
    private R() {
    }
}
