package com.zalnevan.facebookusecase;

public final class R {

    // Do not instantiate me!
    private R() {

    }

}
