package com.zalnevan.diagnosticsdata;

public final class R {
    private R() {
    }
}
