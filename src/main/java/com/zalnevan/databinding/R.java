package com.zalnevan.databinding;

public final class R {
    private R() {
    }
}
