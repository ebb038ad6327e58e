package com.zalnevan.myaddressesdata;

public final class R {
    private R() {}
}
