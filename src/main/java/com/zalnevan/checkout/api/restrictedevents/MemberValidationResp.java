/*
 * Result of membership validation: a valid flag, false by default, and a pastBuyerId string.
 */
package com.zalnevan.checkout.api.restrictedevents;

public class MemberValidationResp {
    private boolean valid;
    private String pastBuyerId;

    public String getPastBuyerId() {
        return pastBuyerId;
    }

    public boolean isValid() {
        return valid;
    }
}
