/*
 * Builds an agreement string with the two annotation keys as its format arguments and hands it to
 * ZalneVanClickableText, routing each clicked annotation to the matching callback. The same
 * constants are matched again in the click lambda, so the resource text and the when branches must
 * use identical keys.
 */
package com.zalnevan.sellpayment.view.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.zalnevan.sellpaymentview.R
import com.zalnevan.uikit.compose.ZalneVanClickableText
import com.zalnevan.uikit.compose.theme.UiKitColor
import com.zalnevan.uikit.compose.theme.materialTypography

private const val TERMS_OF_SERVICE_ANNOTATION = "TERMS_OF_SERVICE"
private const val PRIVACY_POLICY_ANNOTATION = "PRIVACY_POLICY"

@Composable
fun HyperWalletDisclaimer(
    modifier: Modifier = Modifier,
    onTermsOfServiceClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit
) {
    val agreementText = stringResource(
        R.string.sell_payment_hyperwallet_user_agreement,
        TERMS_OF_SERVICE_ANNOTATION,
        PRIVACY_POLICY_ANNOTATION
    )

    val annotatedSubstringStyle = SpanStyle(
        color = UiKitColor.grey6,
        textDecoration = TextDecoration.Underline
    )

    // Remembered with both callbacks as keys, so the lambda is rebuilt only when a callback
    // changes; any annotation other than the two constants falls through the when and does
    // nothing.
    val onAnnotatedSubstringClick = remember(onTermsOfServiceClick, onPrivacyPolicyClick) {
        { annotatedSubString: String ->
            when (annotatedSubString) {
                TERMS_OF_SERVICE_ANNOTATION -> onTermsOfServiceClick()
                PRIVACY_POLICY_ANNOTATION -> onPrivacyPolicyClick()
            }
        }
    }

    // Clickable spans get the underlined grey6 style, and the rest of the text uses steel on
    // normal-weight body1.
    ZalneVanClickableText(
        html = agreementText,
        modifier = modifier,
        color = UiKitColor.steel,
        style = materialTypography.body1.copy(fontWeight = FontWeight.Normal),
        clickableStyle = annotatedSubstringStyle,
        onClick = onAnnotatedSubstringClick
    )
}
