// Stand-in for the parts of the Braintree Android SDK v4 (com.braintreepayments.api) that can't be had here: American
// Express (no registry serves it), Google Pay (its play-services-wallet is not served) and 3-D Secure (its Cardinal
// Mobile SDK is not served). The rest of the SDK is the
// served braintree-core, card, paypal and data-collector 4.49.1. Only the members the payments code
// calls; nothing is approved: each request ends in the failure callback, and Google Pay reports not ready.
package com.braintreepayments.api;

public class ThreeDSecurePostalAddress {
    private String givenName, surname, phoneNumber, streetAddress, locality, region, postalCode, countryCodeAlpha2;
    public void setGivenName(String v) { givenName = v; }
    public void setSurname(String v) { surname = v; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public void setStreetAddress(String v) { streetAddress = v; }
    public void setLocality(String v) { locality = v; }
    public void setRegion(String v) { region = v; }
    public void setPostalCode(String v) { postalCode = v; }
    public void setCountryCodeAlpha2(String v) { countryCodeAlpha2 = v; }
}
