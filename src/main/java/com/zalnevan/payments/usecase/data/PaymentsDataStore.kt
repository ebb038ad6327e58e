/*
 * Declares the suspend data operations that the payments use cases rely on, each returning a
 * result type that callers inspect by subtype. UpdateBuyerPaymentInstrument calls only
 * updateBuyerPaymentInstrument, and only after it has validated the param.
 */
package com.zalnevan.payments.usecase.data

import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentResult
import com.zalnevan.payments.usecase.GetBraintreeClientTokenResult
import com.zalnevan.payments.usecase.GetBuyerPaymentInstrumentsResult
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentResult

interface PaymentsDataStore {
    suspend fun getBraintreeClientToken(currencyCode: String): GetBraintreeClientTokenResult

    suspend fun createBuyerPaymentInstrument(
        createPaymentInstrumentParam: CreateBuyerPaymentInstrumentParam
    ): CreateBuyerPaymentInstrumentResult

    suspend fun getBuyerPaymentInstruments(
        userGuid: String,
        allowPayable: Boolean
    ): GetBuyerPaymentInstrumentsResult

    /**
     * UpdateBuyerPaymentInstrument checks the id of a returned Success for blankness before
     * handing the result to its caller.
     */
    suspend fun updateBuyerPaymentInstrument(
        instrumentId: String,
        param: UpdateBuyerPaymentInstrumentParam
    ): UpdateBuyerPaymentInstrumentResult
}
