/*
 * Builds a payments history screen: a Scaffold whose top bar is a MainAppBar wired to onBackClick,
 * and a column holding a title and subtitle from string resources, a 20dp gap and a line of text
 * showing the received id.
 */
package com.zalnevan.mywalletview.ui.screens.payments_history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.ui.common.MainAppBar
import com.zalnevan.uikit.compose.TitleSubtitle

@Composable
fun PaymentsHistoryScreen(id: String, onBackClick: () -> Unit) {

    // The id is captured once on first composition. Because remember has no key, a later
    // recomposition with a different id keeps showing the first value.
    val argId = remember { id }

    Scaffold(topBar = {
        MainAppBar(
            onBackClick = onBackClick
        )
    }) {
        Column {
            TitleSubtitle(
                title = stringResource(id = R.string.my_wallet_payments_payouts_history_title),
                subtitle = stringResource(R.string.my_wallet_payments_payouts_history_subtitle)
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text("This is the Payments history screen: $argId")
        }
    }
}
