/*
 * Renders the payment instruments as a lazily composed vertical list inside a full-width shaped
 * box, with one PaymentOptionItem per instrument and a grey divider between neighbouring rows.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.zalnevan.mywalletview.R
import com.zalnevan.payments.usecase.entities.PaymentInstrument
import com.zalnevan.uikit.compose.ShapedBox
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun PaymentOptionsList(
    paymentInstruments: List<PaymentInstrument>,
    onItemClick: (PaymentInstrument) -> Unit,
    isLoading: Boolean = false
) {
    ShapedBox(
        modifier = Modifier.fillMaxWidth()
    ) {
        LazyColumn {
            items(paymentInstruments.size) { index ->
                val paymentInstrument = paymentInstruments[index]
                // Every row gets the same isLoading flag and click callback, so the loading state
                // covers the whole list at once.
                PaymentOptionItem(paymentInstrument, onItemClick, isLoading = isLoading)
                // Dividers go only between rows. With three instruments, indices 0 and 1 get one
                // and index 2 does not, and an empty list draws nothing.
                if (index < paymentInstruments.size - 1) {
                    Divider(
                        color = UiKitColor.dividerGrey,
                        thickness = dimensionResource(id = R.dimen.divider_thickness)
                    )
                }
            }
        }
    }
}
