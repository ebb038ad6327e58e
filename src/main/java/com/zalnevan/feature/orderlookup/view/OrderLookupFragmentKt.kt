/*
 * Shows OrderLookupFragment as a single instance: any fragment already under the same tag is
 * removed in the same transaction that adds the new one.
 */
@file:JvmName("OrderLookupFragmentKt")

package com.zalnevan.feature.orderlookup.view

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

private const val TAG = "OrderLookupFragment"
private const val EXTRA_ORDER_LOOKUP_CODE = "EXTRA_ORDER_LOOKUP_CODE"

fun FragmentManager.showOrderLookupDialog(
    orderLookupCode: String,
    onSuccess: () -> Unit
) {
    beginTransaction().apply {
        findFragmentByTag(TAG)?.let(::remove)

        val newFragment = OrderLookupFragment().apply {
            arguments = bundleOf(
                EXTRA_ORDER_LOOKUP_CODE to orderLookupCode
            )

            this.onSuccess = onSuccess
        }

        add(newFragment, TAG)
    }.commit()
    // Runs the commit at once, so the fragment is attached before this function returns.
    executePendingTransactions()
}
