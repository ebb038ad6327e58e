/*
 * Builds the about section's navigation host, starting at the legal screen. Its up action pops the
 * back stack, and when nothing is left it passes a back press to the hosting activity.
 */
package com.zalnevan.about.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

@Composable
fun AboutNavHost() {
    val context = LocalContext.current
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = legalRoute()
    ) {
        legalComposable {
            // Nothing left to pop: leave the activity
            if (navController.popBackStack().not()) {
                // If the context is not an Activity, the up action does nothing once the stack is
                // empty.
                if (context is Activity) {
                    context.onBackPressed()
                }
            }
        }
    }
}
