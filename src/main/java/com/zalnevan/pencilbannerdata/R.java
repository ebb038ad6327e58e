package com.zalnevan.pencilbannerdata;

public final class R {
    private R() {}
}
