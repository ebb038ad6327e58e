/*
 * Shows the view for any non-zero quantity, negatives included; zero hides it as GONE, so it takes
 * no space.
 */
package com.zalnevan.checkout.replacementlistings.view

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("visibilityBasedOnReplacementListings")
fun visibilityBasedOnReplacementListings(view: View, quantity: Int) {
    view.visibility = if (quantity != 0) View.VISIBLE else View.GONE
}
