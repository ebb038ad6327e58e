/*
 * Runs platform initialization on an IO coroutine and logs any exception. It then signals
 * completion both locally and to the initialize service.
 */
package com.zalnevan.architecture

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun ZalneVanInitializer.startInitialization() {
    GlobalScope.launch(Dispatchers.IO) {
        try {
            shPlatformInitialization(ZalneVanApplication.getAppInstance())
        } catch (e: Exception) {
            Log.e("ZalneVanInitializer", "Initialization timeout.", e)
        } finally {
            // Placed in finally, so waiters are released even when initialization throws.
            onInitializeFinished()
            ZalneVanInitializeService.notifyInitializationFinished(ZalneVanApplication.getAppContext())
        }
    }
}
