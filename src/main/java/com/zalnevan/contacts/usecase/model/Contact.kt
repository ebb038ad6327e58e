/*
 * Immutable value type for one contact, with address as its only nullable field;
 * hasShippingAddress treats a null address as having none.
 */
package com.zalnevan.contacts.usecase.model

data class Contact(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
    val phoneCallingCode: String,
    val address: Address?,
    val nationalId: String,
    val companyName: String,
    val isDefaultContact: Boolean,
    val isPaymentContact: Boolean,
    val isDeleted: Boolean,
)
