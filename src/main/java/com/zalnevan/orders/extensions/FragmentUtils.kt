/*
 * Adds Fragment helpers that check whether the fragment is attached to an activity and that set up
 * the sh_toolbar in its layout as the support action bar, with up navigation, a title and an
 * optional subtitle.
 */
@file:JvmName("FragmentUtils")

package com.zalnevan.orders.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zalnevan.architecture.R

fun Fragment.isActivityAttached() = activity != null && isAdded

fun Fragment.setupToolBar(title: String, subTitle: String? = "") {
    // Returns without doing anything if the fragment has no view yet or its layout has no
    // sh_toolbar.
    val toolbar: Toolbar = view?.findViewById(R.id.sh_toolbar) ?: return
    if (activity != null && isAdded) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            this.title = title
            // A null or empty subtitle leaves any subtitle the action bar already shows unchanged.
            if (subTitle?.isNotEmpty() == true) {
                this.subtitle = subTitle
            }
        }
    }
}
