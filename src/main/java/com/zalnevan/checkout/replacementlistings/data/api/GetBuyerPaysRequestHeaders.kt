/*
 * Builds the header map for the buyer-pays call, with the app token needed only for logged-in
 * users.
 */
package com.zalnevan.checkout.replacementlistings.data.api

import com.zalnevan.network.ZalneVanRequest

class GetBuyerPaysRequestHeaders(isUserLoggedIn: Boolean) : ZalneVanRequest() {

    init {
        requires_app_token = isUserLoggedIn
    }

    /**
     * Must stay below the init block, because the headers are generated only after
     * requires_app_token is set.
     */
    val value: Map<String, String> = generateHeaders()

}
