package com.zalnevan.deviceregistrationusecase;

public final class R {
    private R() {
    }
}
