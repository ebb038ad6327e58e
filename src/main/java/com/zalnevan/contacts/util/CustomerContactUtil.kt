/*
 * Picks and validates saved customer contacts: filterContacts narrows a list by deletion flag,
 * shipping address and country, defaultContact builds on it to choose one contact, and the billing
 * checks compare a contact's address and name fields against per-country metadata.
 */
@file:JvmName("CustomerContactUtil")

package com.zalnevan.contacts.util

import com.zalnevan.contacts.models.AddressMetadata
import com.zalnevan.contacts.models.CustomerContact

/**
 * Ignores user-deleted contacts, then prefers the first default contact that has a shipping
 * address, else the first remaining contact; for [deleted default A, B, default-with-shipping C]
 * it returns C, and it returns null when nothing is left.
 */
val List<CustomerContact>.defaultContact: CustomerContact?
    get() {
        val filteredCustomerContacts = this.filterContacts(
            onlyWithAddress = false,
            countryFilter = "",
            removeUserDeleted = true
        )
        return if (filteredCustomerContacts.isNotEmpty()) {
            filteredCustomerContacts
                .find { it.isDefault && it.hasShippingAddress() } ?: filteredCustomerContacts[0]
        } else
            null
    }

fun List<CustomerContact>.filterContacts(
    onlyWithAddress: Boolean,
    countryFilter: String,
    removeUserDeleted: Boolean
) =
    mutableListOf<CustomerContact>().apply {
        this@filterContacts.forEach {
            if ((!removeUserDeleted || !it.isUserDeleted) && (!onlyWithAddress || it.hasShippingAddress())) {
                // The country match ignores case and an empty filter disables it; a contact
                // without an address fails any non-empty filter.
                if ((countryFilter.isEmpty()) || (countryFilter.equals(it.address?.country, true))) {
                    this.add(it)
                }
            }
        }
    }

/**
 * Validates the list entry with the same id rather than the receiver itself, and yields false when
 * no entry matches.
 */
fun CustomerContact.isValidAddress(contacts: List<CustomerContact>, addressMetadata: AddressMetadata) =
    contacts.find { it.id == this.id }?.isValidBillingAddress(addressMetadata) == true

fun CustomerContact.isValidBillingAddress(addressMetadata: AddressMetadata) =
    with(addressMetadata[address.country]) {
        // A country without metadata fails the check outright.
        this != null && isFullAddress(this) && isFullContact(this)
    }

// A field status of 0 marks the field as required
private fun CustomerContact.isFullAddress(countryMetadata: AddressMetadata.CountryMetadata?): Boolean {
    if (countryMetadata?.address1?.status == 0 && address?.line1.isNullOrEmpty()) return false
    if (countryMetadata?.address2?.status == 0 && address?.line2.isNullOrEmpty()) return false
    if (countryMetadata?.city?.status == 0 && address?.city.isNullOrEmpty()) return false
    if (countryMetadata?.state?.status == 0 && address?.state.isNullOrEmpty()) return false
    if (countryMetadata?.postalCode?.status == 0 && address?.zipOrPostalCode.isNullOrEmpty()) return false
    return true
}

private fun CustomerContact.isFullContact(countryMetadata: AddressMetadata.CountryMetadata?): Boolean {
    if (countryMetadata?.firstName?.status == 0 && name?.firstName.isNullOrEmpty()) return false
    if (countryMetadata?.lastName?.status == 0 && name?.lastName.isNullOrEmpty()) return false
    if (countryMetadata?.phoneNumber?.status == 0 && phoneNumber.isNullOrEmpty()) return false
    if (countryMetadata?.company?.status == 0 && companyName.isNullOrEmpty()) return false
    return true
}
