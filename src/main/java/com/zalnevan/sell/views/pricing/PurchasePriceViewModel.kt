/*
 * Keeps the listing's purchase price as observable state and asks the sales-tax use case whether
 * an event needs one.
 */
package com.zalnevan.sell.views.pricing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zalnevan.sell.usecase.EventRequiresSalesTaxes
import java.math.BigDecimal

class PurchasePriceViewModel(
  private val eventRequiresSalesTaxes: EventRequiresSalesTaxes
) : ViewModel() {
  val listingPurchasePrice = MutableLiveData<BigDecimal?>()

  /**
   * Each call builds a new LiveData that runs the use case once it is observed and emits its
   * single result.
   */
  fun shouldAskPurchasePrice(eventId: String): LiveData<Boolean?> = liveData {
    emit(eventRequiresSalesTaxes(eventId))
  }
}
