/*
 * Converts the received contacts response into use-case Contact objects: the contactsList
 * extension walks the two wrapper levels and maps each entry through getAsContact, which fills
 * missing text with empty strings, turns flags into booleans and passes addresses to getAsAddress.
 */
package com.zalnevan.myaddressesdata.model

import com.zalnevan.myaddressesusecase.model.Address
import com.zalnevan.myaddressesusecase.model.Contact

private fun getAsAddress(addressResp: AddressResp) = run {
    Address(
        line1 = addressResp.line1.orEmpty(),
        line2 = addressResp.line2.orEmpty(),
        city = addressResp.city.orEmpty(),
        state = addressResp.state.orEmpty(),
        country = addressResp.country.orEmpty(),
        zipOrPostalCode = addressResp.zipOrPostalCode.orEmpty(),
    )
}

/**
 * Only an exact "Y" sets a flag, so "y", "N" or null all give false, and a missing address stays
 * null rather than becoming an empty Address.
 */
private fun getAsContact(contactResp: ContactResp) = run {
    Contact(
        id = contactResp.id,
        firstName = contactResp.name?.firstName.orEmpty(),
        lastName = contactResp.name?.lastName.orEmpty(),
        email = contactResp.email.orEmpty(),
        phoneNumber = contactResp.phoneNumber.orEmpty(),
        phoneCallingCode = contactResp.phoneCallingCode.orEmpty(),
        address = contactResp.address?.let { getAsAddress(it) },
        nationalId = contactResp.nationalId.orEmpty(),
        companyName = contactResp.companyName.orEmpty(),
        isDefaultContact = contactResp.defaultInd == "Y",
        isPaymentContact = contactResp.paymentContact == "Y",
        isDeleted = contactResp.userDeleted ?: false,
    )
}

val GetAllContactsResp.contactsList: List<Contact>
    get() = contactsV2.contactV2.map { getAsContact(it) }
