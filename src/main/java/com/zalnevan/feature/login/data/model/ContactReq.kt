/*
 * Request body wrapping a single PhoneReq under the field phone.
 */
package com.zalnevan.feature.login.data.model

data class ContactReq(val phone: PhoneReq)
