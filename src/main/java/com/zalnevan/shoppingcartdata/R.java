package com.zalnevan.shoppingcartdata;

public final class R {

    private R() {
    }
}
