package com.zalnevan.debug.console.usecase

/**
 * Write-side counterpart to GetDebugConsoleVisibility, wrapping the same store interface.
 */
class UpdateDebugConsoleVisibility(private val dataStore: DebugConsoleDataStore) {
    /**
     * Updates the visibility of the debug console.
     * @param show - true to show the debug console, false to hide it
     */
    fun updateVisibility(show: Boolean) {
        dataStore.setForceShowDebugConsole(show)
    }
}
