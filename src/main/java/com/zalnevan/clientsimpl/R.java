package com.zalnevan.clientsimpl;

public final class R {
    private R() {
    }
}
