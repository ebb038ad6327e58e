/*
 * Gives a dialog fragment's toolbar the given title and a navigation button that closes the
 * dialog, if that toolbar exists.
 */
@file:JvmName("CategorySelectionDialogFragmentKt")

package com.zalnevan.home.views.cards.category

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.zalnevan.zalnevan.R

fun DialogFragment.setupToolBar(title: String) {
    view?.findViewById<Toolbar>(R.id.sh_toolbar)?.apply {
        this.title = title
        setNavigationOnClickListener {
            this@setupToolBar.dismiss()
        }
    }
}
