/*
 * True when the API error is either a listing-or-quantity-unavailable error or a
 * ticket-item-not-found error, as judged by CheckoutErrorUtils.
 */
package com.zalnevan.checkout.utils

import com.zalnevan.network.retrofit.SHApiErrorResponse

fun SHApiErrorResponse.isReplacementListingsError() =
    CheckoutErrorUtils.isListingOrQuantityUnavailableError(this.apiError) || CheckoutErrorUtils.isTicketItemResourceNotFoundError(this.apiError)
