package com.zalnevan.contacts.models;

/**
 * A contact that comes from outside the contacts service (a payment method's billing details), to
 * be saved as a new contact: it has no id yet.
 */
public class ExternalCustomerContact extends CustomerContact {
}
