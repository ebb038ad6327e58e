package com.zalnevan.location.util;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;

/**
 * Class used to convert from and to meters depending if the localized settings wanted miles or kms as a unit of measure
 */
public class UnitConversionUtils {


    /**
     * One mile is 1609.344 meters, so this factor is 1 / 1609.344.
     */
    private static final double METERS_TO_MILES_FACTOR =  0.0006213709712028503;

    /**
     * Takes meters and returns kilometers, or miles when localization asks for miles. For example,
     * 5000 m gives 5.0 km or about 3.11 miles.
     */
    public static double getDistanceInAppropriateMeasure(double distance) {

        if (!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance()){
            distance /= 1000;
        } else {
            distance *= METERS_TO_MILES_FACTOR;
        }
        return distance;
    }

    /**
     * This is the inverse of the method above: 5 km gives 5000 m, and 1 mile gives 1609.344 m.
     */
    public static double getDistanceInMeters(double distance) {

        if (!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance()){
            distance *= 1000;
        } else {
            distance /= METERS_TO_MILES_FACTOR;
        }
        return distance;
    }
}
