package com.zalnevan.diagnosticsview;

public final class R {
    private R() {
    }
}
