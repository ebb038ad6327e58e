package com.zalnevan.debug.console.usecase

import io.reactivex.Observable

/**
 * Passes the store's visibility stream through unchanged, adding no filtering.
 */
class GetDebugConsoleVisibility(private val dataStore: DebugConsoleDataStore) {
    /**
     * Observes the visibility of the debug console.
     * @return true if the debug console is visible, false otherwise
     */
    fun observerVisibility(): Observable<Boolean> = dataStore.observeVisibility()
}
