/*
 * Pairs a drawable resource id with a list of description strings for one feature.
 */
package com.zalnevan.checkout.composeviews

import androidx.annotation.DrawableRes

internal data class FeatureInformation(@DrawableRes val icon: Int, val featureDescriptions: List<String>)
