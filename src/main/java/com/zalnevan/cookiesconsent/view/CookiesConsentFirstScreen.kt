/*
 * Builds the first cookie-consent screen as a stateless Compose layout: an illustration, title and
 * description at the top, a tappable privacy-policy line, and three stacked buttons at the bottom.
 * The screen keeps no state and makes no decisions itself. Each tap is passed straight to one of
 * the four caller-supplied callbacks, so the caller owns what accepting, rejecting, opening the
 * policy or managing preferences actually does.
 */
package com.zalnevan.cookiesconsent.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.uikit.compose.ZalneVanButtonDefaults
import com.zalnevan.uikit.compose.ZalneVanButtonSecondary
import com.zalnevan.uikit.compose.ZalneVanOutlinedButton
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * Each callback is called with no arguments, and only from its own control. Because nothing is
 * remembered here, the same screen is drawn again on every recomposition, and callers must handle
 * repeated taps themselves.
 */
@Composable
fun CookieConsentFirstScreen(
    acceptAll: () -> Unit,
    rejectAll: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    manageCustomPreferencesHandler: () -> Unit
) {
    // Only the top corners are rounded (8dp), so the bottom edge stays square.
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        color = Color.White,
    ) {
        // Padding is applied before fillMaxSize, so the children get the full area minus 16dp on
        // the sides and bottom and 64dp on top. SpaceBetween splits the leftover height equally
        // among the three gaps between this column's four children. For example, with 90dp spare
        // each gap gets 30dp, so the link sits 30dp below the description and 32 + 60 = 92dp above
        // the buttons.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 64.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                // The 40dp top padding adds to the column's 64dp, so the illustration starts 104dp
                // below the top of the surface. It has a fixed width of 156dp and is centred.
                Image(
                    painter = painterResource(id = com.zalnevan.cookiesconsent.R.drawable.cookies_consent),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 40.dp)
                        .width(156.dp)
                        .align(Alignment.CenterHorizontally),
                )

                Text(
                    text = stringResource(id = com.zalnevan.cookiesconsent.R.string.cookie_consent_title),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = UiKitColor.grey6,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = SFProTextFontFamily
                )

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(id = com.zalnevan.cookiesconsent.R.string.cookie_consent_description),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = UiKitColor.grey6,
                    fontSize = 15.sp,
                    fontFamily = SFProTextFontFamily
                )
            }

            // The click lambda ignores the character offset that ClickableText passes in. A tap
            // anywhere on the underlined text therefore opens the privacy policy.
            ClickableText(
                text = AnnotatedString(
                    stringResource(id = com.zalnevan.cookiesconsent.R.string.cookie_consent_privacy_policies_link)
                ),
                modifier = Modifier.align(Alignment.Start),
                style = TextStyle(
                    color = UiKitColor.grey6,
                    fontSize = 15.sp,
                    fontFamily = SFProTextFontFamily,
                    textDecoration = TextDecoration.Underline
                ),
                onClick = { onPrivacyPolicyClick() }
            )

            // This spacer is itself a child of the SpaceBetween column, so it is a minimum
            // distance between the link and the buttons, not the exact one.
            Spacer(modifier = Modifier.height(32.dp))

            Column {
                ZalneVanButtonSecondary(
                    onClick = { acceptAll() },
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(
                            text = stringResource(id = com.zalnevan.cookiesconsent.R.string.cookie_consent_accept_all_option),
                        )
                    }
                )
                Spacer(modifier = Modifier.height(12.dp))
                ZalneVanButtonSecondary(
                    onClick = { rejectAll() },
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(
                            text = stringResource(id = com.zalnevan.cookiesconsent.R.string.cookie_consent_reject_all_option),
                        )
                    }
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Only this outlined button gets an explicit height,
                // ZalneVanButtonDefaults.MinHeightDefault. The two secondary buttons above get no
                // height modifier here.
                ZalneVanOutlinedButton(
                    onClick = { manageCustomPreferencesHandler() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ZalneVanButtonDefaults.MinHeightDefault),
                ) {
                    Text(
                        text = stringResource(id = com.zalnevan.cookiesconsent.R.string.cookie_consent_manage_preferences_option),
                    )
                }
            } // Buttons Column
        }
    }
}

@Preview
@Composable
fun PreviewCookieConsentFirstScreen() {
    // The no-op callbacks let the layout render in the preview, where taps do nothing.
    CookieConsentFirstScreen(
        acceptAll = {},
        rejectAll = {},
        onPrivacyPolicyClick = {},
        manageCustomPreferencesHandler = {}
    )
}
