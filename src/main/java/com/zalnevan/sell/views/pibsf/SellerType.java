/*
 * Two seller kinds whose toString gives the protocol's capitalised word, for example CORPORATION
 * gives Corporation.
 */
package com.zalnevan.sell.views.pibsf;

public enum SellerType {
    INDIVIDUAL("Individual"), CORPORATION("Corporation");

    private final String protocolFormat;

    SellerType(String protocolFormat) {
        this.protocolFormat = protocolFormat;
    }

    @Override
    public String toString() {
        return protocolFormat;
    }
}
