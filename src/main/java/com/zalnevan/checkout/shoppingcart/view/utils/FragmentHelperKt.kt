/*
 * Hides one fragment and shows another in a single committed transaction.
 */
package com.zalnevan.checkout.shoppingcart.view.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.swapFragments(show: Fragment, hide: Fragment) {
    val ft = this.beginTransaction()
    ft.hide(hide)
    ft.show(show)
    // commit schedules the transaction rather than running it at once, so the swap appears later.
    ft.commit()
}
