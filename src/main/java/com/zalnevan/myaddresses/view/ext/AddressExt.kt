/*
 * Joins city, zip or postal code and country into one comma-separated line.
 */
package com.zalnevan.myaddresses.view.ext

import com.zalnevan.myaddressesusecase.model.Address

val Address.infoString: String
    get() = listOf(city, zipOrPostalCode, country).joinToString()
