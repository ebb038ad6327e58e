package com.zalnevan.sell.api

// The property name matches the key of the wrapped object in the response body.
class SalesTaxEligibilityResponse(private val SalesTaxEligibilityResponse: ResponseWrapper) {

    /**
     * Unwraps the nested object so callers read only the flag.
     */
    fun getApplySalesTax(): Boolean = SalesTaxEligibilityResponse.applySalesTax
}
