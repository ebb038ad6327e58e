/*
 * Holds discount-code entry state for the dialog and submits the code through DiscountRepository
 * inside viewModelScope.
 */
package com.zalnevan.checkout.discounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DiscountEntryViewModel(private val discountRepository: DiscountRepository) : ViewModel() {

    val discountCreationStatus = MutableLiveData<RequestStatus>()
    val isAddEnabled = MutableLiveData<Boolean>()
    var discountCode: String? = null
        set(value) {
            // Empty strings become null, so clearing the field disables add and makes
            // createDiscount do nothing.
            field = if (value.isNullOrEmpty()) null else value
            checkCodeInput(field)
        }
    var discountJustCreatedId = MutableLiveData<String>()

    private fun checkCodeInput(code: String?) {
        isAddEnabled.value = code?.isNotEmpty() ?: false
    }

    fun createDiscount(userGuid: String) {
        discountCode?.let { createPromo(userGuid, it) }
    }

    fun createPromo(userGuid: String, code: String) {
        viewModelScope.launch {
            // Only RequestException is caught. The id is published before Success, so the dialog
            // forwards it before it dismisses itself.
            try {
                discountCreationStatus.value = RequestStatus.Loading
                discountJustCreatedId.value = discountRepository.createDiscount(userGuid, code)
                discountCreationStatus.value = RequestStatus.Success
            } catch (e: RequestException) {
                isAddEnabled.value = false
                discountCreationStatus.value = RequestStatus.Error(e.errorString)
            }
        }
    }

}
