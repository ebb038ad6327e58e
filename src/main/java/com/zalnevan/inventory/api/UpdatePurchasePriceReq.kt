/*
 * Request built from a per-product purchase price; it requires a user token but not an app token.
 */
package com.zalnevan.inventory.api

import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.network.ZalneVanRequest

class UpdatePurchasePriceReq constructor(private val purchasePricePerProduct: AmountCurrency) :
    ZalneVanRequest() {
    init {
        requires_app_token = false
        requires_user_token = true
    }
}
