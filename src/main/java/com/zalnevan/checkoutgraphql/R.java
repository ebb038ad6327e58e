package com.zalnevan.checkoutgraphql;

public final class R {
    private R() {
    }
}
