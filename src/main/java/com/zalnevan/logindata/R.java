package com.zalnevan.logindata;

public final class R {
    private R() {
    }

}
