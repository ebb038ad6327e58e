package com.zalnevan.debug.console.usecase

import io.reactivex.Observable

/**
 * Both GetDebugConsoleVisibility and UpdateDebugConsoleVisibility delegate to this store.
 */
interface DebugConsoleDataStore {
    /**
     * Sets whether to force show the debug console or not.
     * @param show - true to force show the debug console, false otherwise
     */
    fun setForceShowDebugConsole(show: Boolean)

    /**
     * Observes the visibility of the debug console.
     * @return true if the debug console is visible, false otherwise
     */
    fun observeVisibility(): Observable<Boolean>
}
