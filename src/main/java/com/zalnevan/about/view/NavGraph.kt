/*
 * Registers the legal screen under a fixed route and exposes that route, so the host can use it as
 * its start.
 */
package com.zalnevan.about.view

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.zalnevan.about.view.legal.LegalScreen

private const val LEGAL_ROUTE = "/about/legal"

fun NavGraphBuilder.legalComposable(navigateUp: () -> Unit) {
    composable(LEGAL_ROUTE) {
        LegalScreen(navigateUp)
    }
}

fun legalRoute() = LEGAL_ROUTE
