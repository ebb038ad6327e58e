/*
 * Stands in for the experiment store without any backing service: initialization and overrides do
 * nothing, and every lookup gives back the caller's default, an empty string, an empty list or
 * false.
 */
package com.zalnevan.library.configs.data

import android.content.Context
import com.zalnevan.library.config.usecase.data.ExperimentsDataStore
import com.zalnevan.library.config.usecase.model.SHExperiment
import com.zalnevan.tracking.ZalneVanTrackManager

class DummyExperimentsDataStore(
    private val context: Context,
    private val zalneVanTrackManager: ZalneVanTrackManager
) : ExperimentsDataStore {
    /**
     * Never invokes initializeCallback, so code that waits on it to continue is not resumed.
     */
    override fun initialize(optimizelyUserId: String, initializeCallback: () -> Unit) {
    }

    override fun getVariationForTest(
        testName: String,
        defaultValue: String,
        additionalAttributes: Map<String, String>
    ): String {
        return defaultValue
    }

    override fun overrideVariant(testName: String, overrideValue: String) {
    }

    override fun getOverriddenValue(testName: String): String {
        return ""
    }

    override fun getExperiments(): Collection<SHExperiment> = emptyList()

    override fun isFeatureEnabled(
        feature: String,
        attributes: Map<String, Any>
    ): Boolean = false
}
