/*
 * Holds a contact's fields as mutable values and turns the raw indicator fields into booleans.
 * defaultInd and paymentContact count only when they equal FLAG_YES exactly, and userDeleted only
 * when it is Boolean.TRUE. hasShippingAddress reads the first line of the nested Address.
 */
package com.zalnevan.contacts.models;

import java.io.Serializable;

/**
 * A contact of the user (contactV2 of the contacts service). defaultInd and paymentContact are "Y"
 * when set. Serializable, as ContactsActivity hands the chosen contact back in its result intent.
 */
public class CustomerContact implements Serializable {

    private static final String FLAG_YES = "Y";

    private String id;
    private Name name;
    private String email;
    private String phoneNumber;
    private String phoneCallingCode;
    private Address address;
    private String nationalId;
    private String companyName;
    private String defaultInd;
    private String paymentContact;
    /**
     * Boxed so the value can be absent; isUserDeleted treats null as not deleted.
     */
    private Boolean userDeleted;

    /**
     * An immutable pair of names with no setters, serializable so it travels inside the contact.
     */
    public static class Name implements Serializable {
        private String firstName;
        private String lastName;

        public Name(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
        }

        public String getFirstName() { return firstName; }

        public String getLastName() { return lastName; }
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public Name getName() { return name; }

    public void setName(Name name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getPhoneNumber() { return phoneNumber; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public String getPhoneCallingCode() { return phoneCallingCode; }

    public void setPhoneCallingCode(String phoneCallingCode) { this.phoneCallingCode = phoneCallingCode; }

    public Address getAddress() { return address; }

    public void setAddress(Address address) { this.address = address; }

    public String getNationalId() { return nationalId; }

    public void setNationalId(String nationalId) { this.nationalId = nationalId; }

    public String getCompanyName() { return companyName; }

    public void setCompanyName(String companyName) { this.companyName = companyName; }

    /**
     * The comparison is exact and case-sensitive, so "y", "Yes" or null all give false.
     */
    public boolean isDefault() { return FLAG_YES.equals(defaultInd); }

    public boolean isPaymentContact() { return FLAG_YES.equals(paymentContact); }

    public boolean isUserDeleted() { return Boolean.TRUE.equals(userDeleted); }

    /**
     * A blank line1, or the text "null", counts as no shipping address (as Contact.hasShippingAddress).
     */
    public boolean hasShippingAddress() {
        // A missing address or missing line1 becomes an empty string, so the check below returns
        // false instead of throwing.
        String line1 = address == null || address.getLine1() == null ? "" : address.getLine1();
        // The line is trimmed before the emptiness test. For example, "   " gives false, "null"
        // gives false, and "12 High St" gives true.
        return !line1.trim().isEmpty() && !"null".equals(line1);
    }
}
