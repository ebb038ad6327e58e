/*
 * Contract for an experiments source covering setup with a user id, feature flags, test variations
 * with manual overrides, and listing experiments.
 */
package com.zalnevan.library.config.usecase.data

import com.zalnevan.library.config.usecase.model.SHExperiment

interface ExperimentsDataStore {
    /**
     * initializeCallback takes no arguments and returns Unit, so it carries no result back to the
     * caller.
     */
    fun initialize(
        optimizelyUserId: String,
        initializeCallback: () -> Unit)

    fun isFeatureEnabled(feature: String, attributes: Map<String, Any>): Boolean

    fun getVariationForTest(testName: String, defaultValue: String, additionalAttributes: Map<String, String>): String

    fun getOverriddenValue(testName: String): String
    /**
     * Takes the test name and the override value as plain strings.
     */
    fun overrideVariant(testName: String, overrideValue: String)

    fun getExperiments(): Collection<SHExperiment>
}
