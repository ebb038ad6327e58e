/*
 * Draws one 65dp row of a payment list in Jetpack Compose: the row splits its width by weights 1.5
 * to 0.8, with card or PayPal details in the first part and the options button plus a tag in the
 * second. The details part is chosen by the instrument's paymentType. The isLoading flag is passed
 * to every child, where it lays a shimmer placeholder over text and icons instead of removing
 * them, so the row keeps its shape while data loads. PaymentOptions forces right-to-left layout
 * for its own children and passes clicks back through onClick together with the instrument the row
 * was built from.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.ext.formatExpirationMonth
import com.zalnevan.mywalletview.ext.formatExpirationYear
import com.zalnevan.payments.usecase.entities.CardDetails
import com.zalnevan.payments.usecase.entities.PaymentInstrument
import com.zalnevan.payments.usecase.entities.PaymentType
import com.zalnevan.payments.usecase.entities.PaypalDetails
import com.zalnevan.uikit.compose.ItemOptions
import com.zalnevan.uikit.compose.ItemTag
import com.zalnevan.uikit.compose.theme.UiKitColor
import java.util.Locale

/**
 * When showExtraDetails is false, the 0.8-weight box is still laid out but stays empty, so the
 * details keep about 1.5 of 2.3 shares of the width, roughly 65 percent.
 */
@Composable
internal fun PaymentOptionItem(
    paymentInstrument: PaymentInstrument,
    onClick: (PaymentInstrument) -> Unit,
    showExtraDetails: Boolean = true,
    isLoading: Boolean = false
) {
    Box(
        modifier = Modifier
            .height(65.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.weight(1.5f)
            ) {
                // Each branch reads only the details field that matches the type, and the ?.let
                // means a null field draws nothing. Any other payment type also leaves this box
                // blank.
                when (paymentInstrument.paymentType) {
                    PaymentType.creditcard -> paymentInstrument.cardDetails?.let {
                        CardDetails(
                            it,
                            isLoading
                        )
                    }
                    PaymentType.paypal -> paymentInstrument.paypalDetails?.let {
                        PaypalDetails(
                            it,
                            isLoading
                        )
                    }
                    else -> {
                        // Nothing
                    }
                }
            }
            Box(
                modifier = Modifier.weight(0.8f)
            ) {
                if (showExtraDetails) {
                    PaymentOptions(paymentInstrument, onClick, isLoading)
                }
            }
        }
    }
}

/**
 * The second preview renders under the Arabic locale, a right-to-left layout, so both directions
 * can be checked next to each other.
 */
@Preview()
@Preview(locale = "ar")
@Composable
fun CardPaymentOptionPreview() {
    PaymentOptionItem(
        paymentInstrument = CardPaymentOption.paymentOptionMock,
        onClick = {},
        isLoading = false
    )
}

@Composable
fun PaymentOptions(
    paymentInstrument: PaymentInstrument,
    onClick: (PaymentInstrument) -> Unit,
    isLoading: Boolean
) {
    // Inside this provider, start means the right edge. The first child, ItemOptions, is placed
    // rightmost, any tag sits to its left, and the 16dp start padding lands on the right side.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp)
            ) {
                // The lambda captures paymentInstrument, so the caller learns which row was tapped
                // without keeping its own mapping.
                ItemOptions(
                    isLoading = isLoading,
                    onClick = { onClick(paymentInstrument) }
                )
            }


            // The tag appears only when the instrument is the default and is also a credit card. A
            // default PayPal account gets no tag, and ItemOptions then has the options area to
            // itself.
            if (paymentInstrument.defaultPaymentInd) {
                if (paymentInstrument.paymentType == PaymentType.creditcard) {
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Locale.ROOT keeps the uppercasing independent of device locale rules,
                        // such as the Turkish dotted and dotless i.
                        val mainButton = stringResource(R.string.main_button).uppercase(Locale.ROOT)
                        ItemTag(
                            text = mainButton
                        )
                    }
                }

            }

        }
    }
}

@Composable
fun CardDetails(
    cardDetails: CardDetails,
    isLoading: Boolean
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Weights 1 and 2 give the brand icon a third of the details width and the two text lines
        // two thirds. PaypalDetails uses the same split, so both kinds of row line up.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(all = 2.dp),
            contentAlignment = Alignment.Center
        ) {
            CardBrand(
                cardDetails.getCardType(),
                isLoading = isLoading
            )
        }

        Column(
            modifier = Modifier.weight(2f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The last four digits are inserted into a string resource, which lets each locale
            // decide how they are framed.
            Text(
                text = stringResource(
                    R.string.card_last_four_digits,
                    cardDetails.lastFourDigits
                ),
                color = UiKitColor.grey6,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                modifier = Modifier.placeholder(
                    visible = isLoading,
                    highlight = PlaceholderHighlight.shimmer()
                )
            )
            // Month and year go through the formatExpiration extensions before being placed into
            // the localized expiration format string.
            Text(
                text = stringResource(
                    R.string.card_expiration_date,
                    cardDetails.expirationDate.month.formatExpirationMonth(),
                    cardDetails.expirationDate.year.formatExpirationYear()
                ),
                color = UiKitColor.grey4,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                modifier = Modifier.placeholder(
                    visible = isLoading,
                    highlight = PlaceholderHighlight.shimmer()
                )
            )
        }
    }

}

@Composable
fun PaypalDetails(paypalDetails: PaypalDetails, isLoading: Boolean) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Box(
            modifier = Modifier
                .weight(1f)
                .padding(all = 2.dp),
            contentAlignment = Alignment.Center
        ) {
            // With contentDescription null, accessibility services skip the logo, and the email
            // text next to it carries the information. The placeholder is sized to the fixed 34dp
            // icon.
            Image(
                painter = painterResource(id = R.drawable.ic_paypal),
                contentDescription = null,
                modifier = Modifier
                    .size(34.dp)
                    .placeholder(
                        visible = isLoading,
                        highlight = PlaceholderHighlight.shimmer()
                    )
            )
        }

        Column(
            modifier = Modifier.weight(2f)
        ) {
            Text(
                text = paypalDetails.emailAddress ?: "",
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = UiKitColor.grey6,
                textAlign = TextAlign.Start,
                modifier = Modifier.placeholder(
                    visible = isLoading,
                    highlight = PlaceholderHighlight.shimmer()
                )
            )
        }
    }
}
