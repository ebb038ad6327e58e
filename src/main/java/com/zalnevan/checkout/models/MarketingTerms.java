/*
 * Plain holder of five public String fields with no methods or checks.
 */
package com.zalnevan.checkout.models;

public class MarketingTerms {
    public String marComPartnerId;
    public String marComMessage;
    public String marComPrefDefaultIndicator;
    public String marComPrefTeamDomain;
    public String marComPrefTeamHomeCity;
}
