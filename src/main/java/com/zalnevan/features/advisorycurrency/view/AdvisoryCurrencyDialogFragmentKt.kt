/*
 * Sets the fragment's toolbar title and makes its navigation button dismiss the dialog; it does
 * nothing without a view.
 */
package com.zalnevan.features.advisorycurrency.view

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.zalnevan.advisorycurrencyview.R

fun DialogFragment.setupToolBar(title: String) {
    val toolbar = view?.findViewById<Toolbar>(R.id.sh_toolbar) ?: return
    toolbar.title = title
    toolbar.setNavigationOnClickListener { dismiss() }
}
