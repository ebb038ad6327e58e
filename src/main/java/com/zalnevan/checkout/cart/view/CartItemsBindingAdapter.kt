/*
 * Data-binding attributes for cart rows: src_url starts a Picasso load only for a non-null,
 * non-empty URL, while text_color and visible switch on whether quantity is zero, with any nonzero
 * value, negative included, counting as present.
 */
package com.zalnevan.checkout.cart.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso
import com.zalnevan.widgets.R

@BindingAdapter("src_url")
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    imageUrl?.let {
        if (imageUrl.isNotEmpty()) {
            Picasso.get().load(imageUrl).into(view)
        }
    }
}

@BindingAdapter("text_color")
fun textColorBasedOnCartItems(view: TextView, quantity: Int) {
    if (quantity != 0) {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.sh_white))
    } else {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.sh_steel))
    }
}

@BindingAdapter("visible")
fun visibilityBasedOnCartItems(view: View, quantity: Int) {
    if (quantity != 0) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}
