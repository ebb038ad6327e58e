/*
 * Shows the logo of a payment card network as a 34dp image. It maps a CardType to a drawable and
 * draws a shimmering placeholder over the image while isLoading is true.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import com.zalnevan.mywalletview.R
import com.zalnevan.payments.usecase.entities.CardType

@Composable
fun CardBrand(cardType: CardType, isLoading: Boolean) {
    // contentDescription is null, so accessibility services treat the logo as decorative.
    Image(
        painter = painterResource(id = getCardResource(cardType)),
        contentDescription = null,
        modifier = Modifier
            .size(34.dp)
            .placeholder(
                visible = isLoading,
                highlight = PlaceholderHighlight.shimmer()
            )
    )
}

/**
 * Maps the four recognised networks to their own logos. Every other CardType value falls back to a
 * generic card drawable, so this when needs no change when CardType gains entries.
 */
private fun getCardResource(cardType: CardType): Int {
    return when (cardType) {
        CardType.MASTERCARD -> R.drawable.ic_mastercard
        CardType.VISA -> R.drawable.ic_visa
        CardType.AMERICAN_EXPRESS -> R.drawable.ic_amex
        CardType.DISCOVER -> R.drawable.ic_discover
        else -> R.drawable.ic_card_default
    }
}
