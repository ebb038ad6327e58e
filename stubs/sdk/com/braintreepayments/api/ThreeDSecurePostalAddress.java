// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api), part of which no registry here serves
// (American Express, Google Pay with Play services wallet, 3-D Secure with Cardinal). Only the members the payments
// code calls. There is no gateway behind it: nothing is ever tokenized, verified or approved; every request ends in
// the failure callback with a BraintreeException, and Google Pay reports not ready.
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
