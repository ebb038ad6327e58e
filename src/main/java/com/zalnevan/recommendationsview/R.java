package com.zalnevan.recommendationsview;

public final class R {
    private R() {}
}
