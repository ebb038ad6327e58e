/*
 * Wraps a radius and prints it with a unit suffix, read from the localization configuration each
 * time toString runs.
 */
package com.zalnevan.location.models

import com.zalnevan.core.localization.LocalizationConfigurationHelper
import java.util.Locale

class RadiusPreference(
        val radius: Float
) {
    private enum class DistanceUnit{
        KM,
        MI
    }

    private fun getDistanceUnitBasedOnLocation(): DistanceUnit {
        return try {
            if(!LocalizationConfigurationHelper.getLocalizationConfiguration().shUtilities.isUseMilesForDistance) {
                DistanceUnit.KM
            } else {
                val country = Locale.US.country
                DistanceUnit.MI
            }
        } catch (e: Throwable) {
            DistanceUnit.MI
        }
    }

    override fun toString(): String {
        // Number then unit name with no space, e.g. 50f in kilometres gives "50.0KM".
        return radius.toString() + getDistanceUnitBasedOnLocation().name
    }



}
