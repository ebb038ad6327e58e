/*
 * Read-only contract for experiment flags; callers depend on it while the DI module supplies the
 * implementation.
 */
package com.zalnevan.library.experiments.usecase

interface ExperimentsDataStore {
    val isCartEnabled: Boolean
    val isCartV4UiEnabled: Boolean
    val isAddonsEnabled: Boolean
    val isReplacementListingsEnabled: Boolean
}
