/*
 * Request body for the membership validation POST. The constructor fixes the event and listing
 * IDs, and the setters add whichever member details the caller has: email, external account
 * number, last name or postal code. Any detail that is not set stays null, and headers come from
 * the inherited generateHeaders.
 */
package com.zalnevan.checkout.api.restrictedevents;

import com.zalnevan.network.ZalneVanRequest;

public class MemberValidationReq extends ZalneVanRequest {

    private String eventID;
    private String listingID;
    private String emailAddress;
    private String externalAccountNumber;
    private String lastName;
    private String postalCode;

    public MemberValidationReq(String eventId, String listingID) {
        this.eventID = eventId;
        this.listingID = listingID;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExternalAccountNumber(String externalAccountNumber) {
        this.externalAccountNumber = externalAccountNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
