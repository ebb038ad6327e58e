/*
 * Reads feature values from Firebase Remote Config and returns the caller's default whenever a key
 * is absent. JSON values also fall back to the default when the stored string fails to parse.
 */
package com.zalnevan.library.configs.data

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.library.config.usecase.FeatureManager

internal class FirebaseFeatureManager(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val gson: ZalneVanGson
) : FeatureManager {

    /**
     * Checks presence in getAll, which includes in-app defaults, so a key set only in the defaults
     * still counts as present.
     */
    private fun hasFeature(key: String) = firebaseRemoteConfig.all[key] != null

    private fun parseToJson(jsonString: String): Map<String, Any>? {
        // Any parse exception becomes null, which getFeatureJsonValue replaces with the caller's
        // default.
        return try {
            gson.fromJson(jsonString, HashMap<String, Any>().javaClass)
        } catch (exception: Exception) {
            null
        }
    }

    override fun getFeatureBooleanValue(key: String, defaultValue: Boolean): Boolean =
        if (hasFeature(key)) firebaseRemoteConfig.getBoolean(key) else defaultValue

    override fun getFeatureDoubleValue(key: String, defaultValue: Double): Double =
        if (hasFeature(key)) firebaseRemoteConfig.getDouble(key) else defaultValue

    override fun getFeatureJsonValue(key: String, defaultValue: Map<String, Any>): Map<String, Any> =
        when (hasFeature(key)) {
            true -> parseToJson(jsonString = firebaseRemoteConfig.getValue(key).asString()) ?: defaultValue
            false -> defaultValue
        }

    override fun getFeatureStringValue(key: String, defaultValue: String): String =
        if (hasFeature(key)) firebaseRemoteConfig.getString(key) else defaultValue
}
