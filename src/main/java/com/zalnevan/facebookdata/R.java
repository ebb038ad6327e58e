package com.zalnevan.facebookdata;

public final class R {

    // Do not instantiate me!
    private R() {

    }

}
