/*
 * Data-binding adapters for the cart rows. They load an image URL with Picasso, fill the quantity
 * dropdown, and switch text color and visibility depending on whether a quantity is zero.
 */
package com.zalnevan.checkout.shoppingcart.view.adapters

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso
import com.zalnevan.shoppingcartview.R

@BindingAdapter("android:src")
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    when (imageUrl) {
        // A null or empty URL starts no load and leaves the view's current image in place.
        null, "" -> {
        }
        else -> Picasso.get().load(imageUrl)
            .into(view)
    }
}

@BindingAdapter("spinner_list")
fun bindSpinnerFromList(spinner: AutoCompleteTextView, splitVector: List<String>) {
    // A new adapter is made on each bind, and NoFilterSpinnerArrayAdapter keeps every option
    // listed whatever text the field holds.
    val adapter = NoFilterSpinnerArrayAdapter<String>(
        spinner.context,
        R.layout.spinner_item,
        splitVector.toTypedArray()
    )
    spinner.setAdapter(adapter)
}

@BindingAdapter("SetTextColorBasedOnCartItems")
fun textColorBasedOnCartItems(view: TextView, quantity: Int) {
    view.setTextColor(
        if (quantity == 0) {
            ContextCompat.getColor(view.context, com.zalnevan.widgets.R.color.sh_steel)
        } else {
            ContextCompat.getColor(view.context, com.zalnevan.widgets.R.color.sh_white)
        }
    )
}

@BindingAdapter("VisibilityBasedOnQuantity")
fun visibilityBasedOnQuantity(view: View, quantity: Int) {
    // Zero uses GONE, so the view also takes no space in the layout.
    view.visibility = if (quantity == 0) {
        View.GONE
    } else {
        View.VISIBLE
    }
}
