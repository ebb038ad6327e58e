/*
 * Reads error codes from GraphQL errors' custom "data" attributes.
 */
package com.zalnevan.checkout.shoppingcart.data.utils

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response

fun Error.find(key: String): String? =
    (customAttributes["data"] as? Map<*, *>)?.get(key)?.toString()

fun Response<*>.getErrorCode(): String? {
    return this.errors?.first()?.find("code")
}
