// Stand-in for Google Play services wallet (com.google.android.gms:play-services-wallet), which no registry here
// serves. Only what the payments code calls: building a TransactionInfo for a Google Pay request.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    private String totalPrice;
    private int totalPriceStatus;
    private String currencyCode;

    private TransactionInfo() {
    }

    public String getTotalPrice() { return totalPrice; }
    public int getTotalPriceStatus() { return totalPriceStatus; }
    public String getCurrencyCode() { return currencyCode; }

    public static Builder newBuilder() { return new TransactionInfo().new Builder(); }

    public final class Builder {
        private Builder() {
        }
        public Builder setTotalPrice(String totalPrice) { TransactionInfo.this.totalPrice = totalPrice; return this; }
        public Builder setTotalPriceStatus(int totalPriceStatus) { TransactionInfo.this.totalPriceStatus = totalPriceStatus; return this; }
        public Builder setCurrencyCode(String currencyCode) { TransactionInfo.this.currencyCode = currencyCode; return this; }
        public TransactionInfo build() { return TransactionInfo.this; }
    }
}
