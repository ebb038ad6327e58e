package com.zalnevan.recommendationsusecase;

public final class R {
    private R() {}
}
