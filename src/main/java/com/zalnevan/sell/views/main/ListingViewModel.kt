/*
 * Manages a listing's purchase price. It checks through a use case whether the event needs sales
 * taxes, and sends price updates to another use case. updatePurchasePrice publishes each result as
 * a one-shot event and, on success, updates the observable price.
 */
package com.zalnevan.sell.views.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.sell.usecase.EventRequiresSalesTaxes
import com.zalnevan.sell.usecase.UpdateListingPurchasePrice
import com.zalnevan.sell.usecase.UpdateListingPurchasePriceResult
import com.zalnevan.sell.util.SingleLiveEvent
import kotlinx.coroutines.launch
import java.math.BigDecimal

internal class ListingViewModel(
    private val updateListingPurchasePrice: UpdateListingPurchasePrice,
    private val eventRequiresSalesTaxes: EventRequiresSalesTaxes,
) : ViewModel() {

    fun checkShowPurchasePrice(eventId: String): LiveData<Boolean> {
        // The liveData builder runs the suspending check once the result is observed and emits a
        // single Boolean.
        return liveData { emit(eventRequiresSalesTaxes(eventId)) }
    }

    fun updatePurchasePrice(listingId: String, purchasePriceText: String, currency: String) {
        viewModelScope.launch {
            val result =
                updateListingPurchasePrice(listingId, purchasePriceText, currency)
            // The raw result is published for every outcome, failures included, before the price
            // LiveData changes.
            updatePurchasePriceResult.value = result
            if (result is UpdateListingPurchasePriceResult.Success) {
                // An amount of -1 means the purchase price was cleared
                if (result.purchasePrice.amount.compareTo(-BigDecimal.ONE) == 0) {
                    listingPurchasePrice.value = null
                } else {
                    listingPurchasePrice.value = result.purchasePrice
                }
            }
        }
    }

    /**
     * Stays null until an update succeeds, and goes back to null when the price is cleared.
     */
    val listingPurchasePrice: MutableLiveData<AmountCurrency?> = MutableLiveData()
    val updatePurchasePriceResult: SingleLiveEvent<UpdateListingPurchasePriceResult> =
        SingleLiveEvent()
}
