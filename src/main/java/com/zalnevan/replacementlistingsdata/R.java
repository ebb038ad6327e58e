package com.zalnevan.replacementlistingsdata;

public final class R {
    private R() {
    }
}
