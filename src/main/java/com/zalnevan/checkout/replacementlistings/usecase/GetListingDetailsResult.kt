/*
 * Outcome of a listing-details fetch: Failure carries no data, while Success carries a list of
 * products.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.model.Product

sealed class GetListingDetailsResult {

    object Failure : GetListingDetailsResult()
    data class Success(val products:List<Product>) : GetListingDetailsResult()
}
