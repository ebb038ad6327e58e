/*
 * Holds composable lambdas as values of a single object, each created once, so the ticket transfer
 * screen reuses the same instances. They supply string-resource texts, a top app bar and
 * green-tinted icons.
 */
package com.zalnevan.mytickets.sell.transfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource

import com.zalnevan.uikit.compose.ZalneVanTopAppBar
import com.zalnevan.uikit.compose.theme.UiKitColor

import e0.e_2

import u.f1_2
import u.h1_2
import u.k1_2

// Shared composable content used by the ticket transfer screen.
object ComposableSingletonsTicketTransferScreenKt {
    /**
     * Shows the transfer page title and also serves as the top bar's title in lambda-2.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(stringResource(com.zalnevan.orders.R.string.ticket_transfer_page_title))
    }

    /**
     * Padding is computed during composition by passing f1_2.a through k1_2.b and then h1_2.b with
     * the current composer.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        ZalneVanTopAppBar(
            `lambda-1`,
            contentPadding = h1_2.b(k1_2.b(f1_2.a, currentComposer, 8), currentComposer, 0)
        )
    }

    /**
     * The RowScope receiver limits this lambda to slots that provide one; the text colour comes
     * from w0.h1_2.b.g().
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(stringResource(com.zalnevan.sell.R.string.sale_details_confirm_xfer_dlg_ok_btn), color = w0.h1_2.b.g())
    }

    /**
     * The null content description gives this icon no spoken label; lambda-7 is the same.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(e_2.a(Icons.Filled), null, tint = UiKitColor.green)
    }

    /**
     * lambda-8 shows this same placeholder string.
     */
    internal val `lambda-5`: @Composable () -> Unit = {
        Text(stringResource(com.zalnevan.orders.R.string.external_transfer_tickets_upload_paste_placeholder))
    }

    internal val `lambda-6`: @Composable () -> Unit = {
        Text(stringResource(com.zalnevan.core.R.string.global_seat))
    }

    internal val `lambda-7`: @Composable () -> Unit = {
        Icon(e_2.a(Icons.Filled), null, tint = UiKitColor.green)
    }

    internal val `lambda-8`: @Composable () -> Unit = {
        Text(stringResource(com.zalnevan.orders.R.string.external_transfer_tickets_upload_paste_placeholder))
    }

}
