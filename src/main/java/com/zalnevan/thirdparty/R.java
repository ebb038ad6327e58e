package com.zalnevan.thirdparty;

public final class R {

    private R() {
    }
}
