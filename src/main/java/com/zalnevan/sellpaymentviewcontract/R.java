package com.zalnevan.sellpaymentviewcontract;

public final class R {

    private R() {
    }
}
