package com.zalnevan.recommendationsdata;

public final class R {
    private R() {}
}
