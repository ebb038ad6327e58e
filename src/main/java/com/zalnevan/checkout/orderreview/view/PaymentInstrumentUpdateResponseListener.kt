/*
 * Handles the response to a payment instrument update and drives the next checkout step on
 * OrderReviewFragment: a 3DS check or checkout on success, an error and a buy button setup on
 * failure.
 */
package com.zalnevan.checkout.orderreview.view

import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.payments.api.Get3DSRequiredResp
import com.zalnevan.uikit.views.ZalneVanProgressDialog

class PaymentInstrumentUpdateResponseListener(orderReviewFragment: OrderReviewFragment) :
    SHApiResponseListener<Get3DSRequiredResp>() {
    private val orderReviewFragment: OrderReviewFragment
    override fun onSuccess(response: Get3DSRequiredResp) {
        if (response.is3DSRequired) {
            orderReviewFragment.handle3DSCheck(null)
        } else {
            orderReviewFragment.checkout()
        }
    }

    override fun onFailure(response: SHApiErrorResponse) {
        ZalneVanProgressDialog.getInstance().dismissDialog()
        // Kotlin's toString on a null receiver yields the text "null", so a missing contact,
        // address or country passes "null" as the country.
        orderReviewFragment.displayGooglePaymentsUpdateError(
            response.getApiError(),
            orderReviewFragment.selectedPaymentInstrument?.customerContact?.address?.country
                .toString()
        )
        orderReviewFragment.setupBuyButton()
    }

    init {
        this.orderReviewFragment = orderReviewFragment
    }
}
