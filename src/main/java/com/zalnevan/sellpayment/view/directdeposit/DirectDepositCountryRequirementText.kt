/*
 * Composable column content that shows the country requirement string resource, formatted with the
 * captured currency code, in bodyMedium typography.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnevan.sellpaymentview.R
import com.zalnevan.uikit.compose.theme.materialTypography

internal class DirectDepositCountryRequirementText(private val currencyCode: String) : @Composable ColumnScope.() -> Unit {
    /**
     * A class implementing the extension type ColumnScope.() -> Unit receives the receiver as its
     * first parameter.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // stringResource substitutes currencyCode into the resource's format argument.
        Text(
            text = stringResource(id = R.string.sell_payment_direct_deposit_country_requirement, currencyCode),
            style = materialTypography.bodyMedium
        )
    }
}
