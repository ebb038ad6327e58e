/*
 * One contact as received: only the id is required, and defaultInd and paymentContact arrive as
 * text flags.
 */
package com.zalnevan.myaddressesdata.model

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
    val userDeleted: Boolean?,
)
