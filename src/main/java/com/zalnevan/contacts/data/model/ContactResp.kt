/*
 * One contact in the server response. Only the id is required, and the default and payment flags
 * arrive as strings.
 */
package com.zalnevan.contacts.data.model

data class ContactResp(
    val id: String,
    val name: NameResp?,
    val email: String?,
    val phoneNumber: String?,
    val phoneCallingCode: String?,
    val address: AddressResp?,
    val nationalId: String?,
    val companyName: String?,
    val defaultInd: String?,
    val paymentContact: String?,
    val userDeleted : Boolean?,
)
