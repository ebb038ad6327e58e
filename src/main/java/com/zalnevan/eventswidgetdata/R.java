package com.zalnevan.eventswidgetdata;

public final class R {
    private R() {
    }
}
