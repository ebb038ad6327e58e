/*
 * Maps the get-all-contacts response to domain Contact objects. Each missing text field becomes an
 * empty string and a missing deleted flag becomes false, while a missing address stays null.
 */
@file:JvmName("GetAllContactsRespKt")

package com.zalnevan.contacts.data.model

import com.zalnevan.contacts.usecase.model.Address
import com.zalnevan.contacts.usecase.model.Contact

private val AddressResp.asAddress
    get() = Address(
        line1 = line1 ?: "",
        line2 = line2 ?: "",
        city = city ?: "",
        state = state ?: "",
        country = country ?: "",
        zipOrPostalCode = zipOrPostalCode ?: "",
    )

private val ContactResp.asContact
    get() = Contact(
        id = id,
        firstName = name?.firstName ?: "",
        lastName = name?.lastName ?: "",
        email = email ?: "",
        phoneNumber = phoneNumber ?: "",
        phoneCallingCode = phoneCallingCode ?: "",
        address = address?.asAddress,
        nationalId = nationalId ?: "",
        companyName = companyName ?: "",
        isDefaultContact = defaultInd == "Y",
        isPaymentContact = paymentContact == "Y",
        isDeleted = userDeleted ?: false,
    )

/**
 * Keeps the server's order and any duplicate entries, and an empty list maps to an empty list.
 */
val GetAllContactsResp.asContacts: List<Contact>
    get() = contactsV2.contactV2.map { it.asContact }
