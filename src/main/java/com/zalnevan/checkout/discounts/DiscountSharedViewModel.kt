/*
 * Holds the id of a just-created discount as observable LiveData.
 */
package com.zalnevan.checkout.discounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DiscountSharedViewModel : ViewModel() {
    var discountJustCreatedId = MutableLiveData<String>()
}
