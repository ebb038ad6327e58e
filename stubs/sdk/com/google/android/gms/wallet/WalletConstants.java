// Stand-in for Google Play services wallet (com.google.android.gms:play-services-wallet), which no registry here
// serves. Only what the payments code calls: building a TransactionInfo for a Google Pay request.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_NOT_CURRENTLY_KNOWN = 1;
    public static final int TOTAL_PRICE_STATUS_ESTIMATED = 2;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
