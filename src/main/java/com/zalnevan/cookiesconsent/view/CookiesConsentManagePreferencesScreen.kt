/*
 * Builds the cookie consent preferences screen as three collapsible cards: essential, analytics
 * and marketing. Each card holds a labelled switch. The screen keeps the analytics and marketing
 * choices as local state, seeded from its parameters. It reports a decision through one of three
 * callbacks when a button is pressed. ExpandableContent owns each card's open or closed flag.
 * PreferenceItem only draws the switch it is given and passes taps back up, so the toggle values
 * live here and persist while cards collapse.
 */
package com.zalnevan.cookiesconsent.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.cookiesconsent.R
import com.zalnevan.uikit.compose.ZalneVanButtonSecondary
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun CookiesConsentManagePreferencesScreen(
    analyticsCookiesInitialState: Boolean,
    marketingCookiesInitialState: Boolean,
    acceptAll: () -> Unit,
    rejectAll: () -> Unit,
    acceptSelectedCookies: (isAnalyticsSelected: Boolean, isMarketingSelected: Boolean) -> Unit,
) {
    // remember runs its initializer on first composition only, so later changes to the
    // initial-state parameters do not reset a toggle the user has already changed. Unlike
    // rememberSaveable below, this state is held only while the screen stays in composition.
    var analyticsCookies by remember { mutableStateOf(analyticsCookiesInitialState) }
    var marketingCookies by remember { mutableStateOf(marketingCookiesInitialState) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState(), enabled = true),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(id = R.string.cookie_consent_custom_configuration_title),
            color = MaterialTheme.colors.primaryVariant,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SFProTextFontFamily
        )
        Spacer(modifier = Modifier.height(30.dp))
        ExpandableContent(
            title = stringResource(id = R.string.cookie_consent_essential_title),
        ) {
            // The essential switch is always shown on and is disabled, and it gets the no-op
            // default callback, so nothing the user does can change it or reach the callbacks.
            PreferenceItem(
                description = stringResource(id = R.string.cookie_consent_essential_message),
                switchEnabled = false,
                switchState = true
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        ExpandableContent(title = stringResource(id = R.string.cookie_consent_analytics_title)) {
            PreferenceItem(
                description = stringResource(id = R.string.cookie_consent_analytics_message),
                switchState = analyticsCookies,
                onSwitchStateChanged = { analyticsCookies = !analyticsCookies }
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        ExpandableContent(title = stringResource(id = R.string.cookie_consent_marketing_title)) {
            PreferenceItem(
                description = stringResource(id = R.string.cookie_consent_marketing_message),
                switchState = marketingCookies,
                onSwitchStateChanged = { marketingCookies = !marketingCookies }
            )
        }

        Column(modifier = Modifier.padding(top = 32.dp)) {
            // Accept all and reject all pass no toggle values, so the caller decides what those
            // choices mean regardless of the switches.
            ZalneVanButtonSecondary(onClick = { acceptAll() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(id = R.string.cookie_consent_accept_all_option))
            }
            Spacer(modifier = Modifier.height(12.dp))
            ZalneVanButtonSecondary(onClick = { rejectAll() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(id = R.string.cookie_consent_reject_all_option))
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Sends the current switch values in the order analytics, then marketing. Starting
            // from false/false and turning only marketing on sends (false, true).
            ZalneVanButtonSecondary(
                onClick = {
                    acceptSelectedCookies(
                        analyticsCookies,
                        marketingCookies
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(id = R.string.cookie_consent_custom_configuration_confirm_preferences_option))
            }
        }
    }
}

/**
 * Renders the screen with both optional categories off and callbacks that do nothing.
 */
@Preview
@Composable
fun DefaultPreview() {
    CookiesConsentManagePreferencesScreen(
        analyticsCookiesInitialState = false,
        marketingCookiesInitialState = false,
        acceptAll = {},
        rejectAll = {},
        acceptSelectedCookies = { _, _ -> },
    )
}

/**
 * Shows a bordered card with a title row and an expand/collapse icon. The card renders its content
 * only while it is expanded.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExpandableContent(
    title: String,
    initiallyExpanded: Boolean = false,
    content: @Composable () -> Unit,
) {
    // rememberSaveable keeps each card's expanded flag across recreation. initiallyExpanded is
    // read only when no saved value exists, and each card instance has its own flag.
    var expanded by rememberSaveable { mutableStateOf(initiallyExpanded) }
    val expandButtonIcon =
        if (expanded) painterResource(R.drawable.ic_preference_collapse) else painterResource(R.drawable.ic_preference_expand)
    // Tapping the card and tapping the icon button both flip the same flag. Either one opens or
    // closes the card.
    Card(
        onClick = { expanded = !expanded },
        border = BorderStroke(1.dp, UiKitColor.dividerGrey)
    ) {
        // animateContentSize animates the height change when the divider and content appear or
        // disappear below.
        Column(modifier = Modifier.animateContentSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = UiKitColor.neutralDarken,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = SFProTextFontFamily
                )
                IconButton(
                    onClick = {
                        expanded = !expanded
                    }
                ) {
                    Icon(
                        expandButtonIcon, "",
                        modifier = Modifier
                            .size(30.dp)
                    )
                }
            }
            // Collapsing removes the content from composition. Switch values survive because they
            // are held by the caller, not by the content.
            if (expanded) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    color = UiKitColor.dividerGrey,
                    thickness = 1.dp
                )
                content()
            }
        }
    }
}

/**
 * Stateless row showing a fixed toggle title, a switch and a description. The switch displays
 * switchState as given and reports taps through onSwitchStateChanged. The default callback does
 * nothing, so a caller must supply one for the switch to have any effect.
 */
@Composable
fun PreferenceItem(
    description: String,
    switchEnabled: Boolean = true,
    switchState: Boolean,
    onSwitchStateChanged: (Boolean) -> Unit = { },
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every item uses the same toggle title; only the description below differs between
            // categories.
            Text(
                text = stringResource(id = R.string.cookie_consent_toggle_title),
                color = UiKitColor.neutralDarken,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SFProTextFontFamily
            )
            // The weighted spacer takes the remaining width, pushing the switch to the row's right
            // edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // When switchEnabled is false, the Switch ignores taps. Only the checked thumb and
            // track colors are overridden; unchecked and disabled states keep the SwitchDefaults
            // colors.
            Switch(
                checked = switchState,
                onCheckedChange = onSwitchStateChanged,
                enabled = switchEnabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = UiKitColor.white,
                    checkedTrackColor = MaterialTheme.colors.secondary
                )
            )
        }

        // The bottom padding gives the space between the description and the card's lower border.
        Text(
            text = description,
            modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
            color = UiKitColor.steel,
            fontSize = 15.sp
        )
    }
}
