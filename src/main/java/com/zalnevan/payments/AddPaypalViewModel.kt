/*
 * Exposes whether the PayPal user agreement should be visible for a currency, as LiveData that
 * emits Loading and then a Result with the use case's answer.
 */
package com.zalnevan.payments

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zalnevan.payments.usecase.GetUserAgreementVisibility

class AddPaypalViewModel(
    private val getUserAgreementVisibility: GetUserAgreementVisibility
) : ViewModel() {

    fun userAgreementVisibility(currency: String): LiveData<LoadStatus> = liveData {
        emit(LoadStatus.Loading)
        val visible = getUserAgreementVisibility.invoke(currency)
        emit(LoadStatus.Result(visible))
    }
}
