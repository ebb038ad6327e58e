package com.zalnevan.myaddressesdata.model

import com.zalnevan.myaddressesusecase.model.Address
import com.zalnevan.myaddressesusecase.model.Contact

private fun getAsAddress(asAddress: AddressResp) = run {
    Address(
        line1 = asAddress.line1.orEmpty(),
        line2 = asAddress.line2.orEmpty(),
        city = asAddress.city.orEmpty(),
        state = asAddress.state.orEmpty(),
        country = asAddress.country.orEmpty(),
        zipOrPostalCode = asAddress.zipOrPostalCode.orEmpty(),
    )
}

private fun getAsContact(asContact: ContactResp) = run {
    Contact(
        id = asContact.id,
        firstName = asContact.name?.firstName.orEmpty(),
        lastName = asContact.name?.lastName.orEmpty(),
        email = asContact.email.orEmpty(),
        phoneNumber = asContact.phoneNumber.orEmpty(),
        phoneCallingCode = asContact.phoneCallingCode.orEmpty(),
        address = asContact.address?.let { getAsAddress(it) },
        nationalId = asContact.nationalId.orEmpty(),
        companyName = asContact.companyName.orEmpty(),
        isDefaultContact = asContact.defaultInd == "Y",
        isPaymentContact = asContact.paymentContact == "Y",
        isDeleted = asContact.userDeleted ?: false,
    )
}

/**
 * Response order is kept, and an empty contactV2 gives an empty list.
 */
val GetAllContactsResp.contactsList: List<Contact>
    get() = contactsV2.contactV2.map { getAsContact(it) }
