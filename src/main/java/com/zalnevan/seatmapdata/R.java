package com.zalnevan.seatmapdata;

public final class R {
    private R() {}
}
