/*
 * Renders one row of the add-payment-option list in Compose. AddPaymentOptionItem builds a 50dp
 * full-width strip that holds OptionItem on the left and a right-arrow icon on the right.
 * OptionItem shows the option's icon and title, each looked up from the PaymentItem enum by its
 * own exhaustive when mapping. When disabled, the row gets no click handler and is drawn at half
 * opacity.
 */
package com.zalnevan.mywalletview.ui.screens.add_payment_option

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel.PaymentItem
import com.zalnevan.uikit.compose.ShapedBox
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun AddPaymentOptionItem(
    paymentItem: AddPaymentOptionViewModel.PaymentItem,
    onClick: () -> Unit,
    isEnabled: Boolean = true
) {
    val itemModifier = Modifier
        .height(50.dp)
        .fillMaxWidth()

    // Only the enabled branch attaches clickable, so a disabled row ignores taps and onClick is
    // never invoked; the disabled branch just dims it. The interaction source is remembered so
    // ripple state survives recomposition.
    val clickableModifier = if (isEnabled) {
        itemModifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = rememberRipple(bounded = true),
            onClick = { onClick() }
        )
    } else {
        itemModifier.alpha(0.5f) // Reduce opacity for disabled state
    }

    // The background is chained after the clickable or alpha modifier, so in the disabled case the
    // grey fill is dimmed together with the content.
    ShapedBox(
        clickableModifier
            .background(UiKitColor.grey0),
        Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 1.5 and 0.5 split the row 3:1, giving the option content three quarters of
            // the width and the arrow one quarter.
            Box(
                Modifier
                    .weight(1.5f)
            ) {
                OptionItem(paymentItem)
            }
            Box(
                Modifier
                    .weight(0.5f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The 16dp end padding is applied inside the 28dp size, so the glyph is drawn in
                // the remaining 12dp-wide area, pushed toward the start of its box.
                Icon(
                    painter = painterResource(com.zalnevan.uikit.R.drawable.ic_right),
                    modifier = Modifier
                        .size(28.dp)
                        .padding(end = 16.dp),
                    tint = UiKitColor.steel,
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Uses the default isEnabled of true, so the preview shows the clickable, fully opaque state.
 */
@Preview
@Composable
fun AddPaymentOptionItemPreview() {
    AddPaymentOptionItem(
        paymentItem = AddPaymentOptionViewModel.PaymentItem.CREDIT_CARD,
        onClick = {}
    )
}


@Composable
fun OptionIcon(paymentItem: AddPaymentOptionViewModel.PaymentItem) {

    Image(
        painter = painterResource(getOptionIconResource(paymentItem)),
        contentDescription = null,
        modifier = Modifier.size(34.dp)
    )
}

@Composable
fun OptionItem(paymentItem: AddPaymentOptionViewModel.PaymentItem) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 0.7 and 2 give the icon box about 26% of the row (0.7 / 2.7) and the title
        // column the remaining 74%.
        Box(
            modifier = Modifier
                .weight(.7f)
                .padding(2.dp),
            contentAlignment = Alignment.Center
        ) {
            OptionIcon(paymentItem)
        }
        Column(
            modifier = Modifier
                .weight(2f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                stringResource(getOptionTitleResource(paymentItem)),
                color = UiKitColor.grey6,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        }
    }

}

/**
 * The when has no else branch, so adding a PaymentItem constant fails compilation until it is
 * given a drawable here.
 */
private fun getOptionIconResource(paymentItem: AddPaymentOptionViewModel.PaymentItem): Int {
    return when (paymentItem) {
        PaymentItem.CREDIT_CARD -> R.drawable.ic_card_default
        PaymentItem.PAYPAL -> R.drawable.ic_paypal
        PaymentItem.BANK_ACCOUNT -> R.drawable.ic_bank
    }
}


/**
 * Same exhaustive mapping as the icon lookup, but to string resources; a new PaymentItem also
 * needs a title branch here.
 */
private fun getOptionTitleResource(paymentItem: AddPaymentOptionViewModel.PaymentItem): Int {
    return when (paymentItem) {
        PaymentItem.CREDIT_CARD -> R.string.add_payment_option_credit_card
        PaymentItem.PAYPAL -> R.string.add_payment_option_paypal
        PaymentItem.BANK_ACCOUNT -> R.string.add_payment_option_bank
    }
}
