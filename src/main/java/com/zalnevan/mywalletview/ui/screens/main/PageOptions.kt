/*
 * Shows a rounded grey card listing three wallet pages (payment options, payment and payout
 * history, coupons) and reports which one the user taps. PageOptions stacks three PageItem entries
 * in a column, with dividers between them. Each entry's click passes one fixed Pages constant to
 * the caller's callback, so the caller handles the navigation. PageOptionsPreview draws the card
 * with a callback that does nothing.
 */
package com.zalnevan.mywalletview.ui.screens.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.ui.navigation.Pages
import com.zalnevan.uikit.R as UiKitR
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * Each entry maps to exactly one Pages constant, so adding a page means adding an entry, a divider
 * and a matching constant.
 */
@Composable
fun PageOptions(
    onPageOptionClick: (value: Pages) -> Unit,
) {
    // The Int overload of RoundedCornerShape takes a percentage of the shorter side, so the corner
    // radius grows with the card's height.
    Surface(
        color = UiKitColor.grey0,
        shape = RoundedCornerShape(5),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PageItem(
                title = stringResource(id = R.string.my_wallet_payment_options_title),
                icon = UiKitR.drawable.ic_wallet_payments,
                onClick = {
                    onPageOptionClick(Pages.PAYMENT_OPTIONS)
                }
            )
            // Dividers sit only between entries, giving two for three entries and none after the
            // last.
            Divider(
                color = UiKitColor.dividerGrey,
                thickness = dimensionResource(R.dimen.divider_thickness)
            )
            PageItem(
                title = stringResource(id = R.string.my_wallet_payments_payouts_history_title),
                icon = UiKitR.drawable.ic_wallet_payments_history,
                onClick = {
                    onPageOptionClick(Pages.PAYMENTS_HISTORY)
                }
            )
            Divider(
                color = UiKitColor.dividerGrey,
                thickness = dimensionResource(R.dimen.divider_thickness)
            )
            PageItem(
                title = stringResource(id = R.string.my_wallet_coupons_title),
                icon = UiKitR.drawable.ic_wallet_promo,
                onClick = {
                    onPageOptionClick(Pages.COUPONS)
                }
            )
        }
    }
}

@Composable
fun PageOptionsPreview() {
    // Taps do nothing here because the callback is an empty lambda.
    PageOptions(onPageOptionClick = {})
}
