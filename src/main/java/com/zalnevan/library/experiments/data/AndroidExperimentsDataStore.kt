/*
 * Implements ExperimentsDataStore with fixed values: every flag is hard-coded to false, and
 * nothing in this class can switch one on at run time.
 */
package com.zalnevan.library.experiments.data

import com.zalnevan.library.experiments.usecase.ExperimentsDataStore

class AndroidExperimentsDataStore : ExperimentsDataStore {
    override val isCartEnabled = false
    override val isCartV4UiEnabled = false
    override val isAddonsEnabled = false
    override val isReplacementListingsEnabled = false
}
