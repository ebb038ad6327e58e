package com.zalnevan.checkout.shoppingcart.data.utils

import t6.f_2
import t6.o_2

fun f_2.find(key: String): String? =
    (a()["data"] as? Map<*, *>)?.get(key)?.toString()

fun o_2.getErrorCode(): String? {
    // first() throws on an empty error list; only a null list gives null.
    return this.d()?.first()?.find("code")
}
