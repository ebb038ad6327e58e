/*
 * Checks a Grouping against two sets of grouping ids: one written into this class and one read
 * from the localization configuration. Both checks compare the grouping's string id and return
 * false for a null grouping.
 */
package com.zalnevan.core.models.extensions;

import android.text.TextUtils;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Grouping;

public class GroupingUtils {
    public static final String GROUPING_NFL = "121";
    public static final String GROUPING_MLB = "81";
    public static final String GROUPING_NHL = "144";
    public static final String GROUPING_NBA = "115";
    public static final String GROUPING_MLS = "142";
    public static final String GROUPING_NCAA_BASKETBALL = "333";
    public static final String GROUPING_NCAA_BASEBALL = "8148";
    public static final String GROUPING_NCAA_FOOTBALL = "122";

    public static boolean isPartnerGroupingBlacklisted(Grouping grouping) {
        if (grouping == null) {
            return false;
        }
        else {
            // The blacklist is fetched from the current localization configuration on every call,
            // so nothing is cached here.
            return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHExplore()
                    .getPartnerBrandingGroupingBlacklist().contains(grouping.getId());
        }
    }

    public static boolean isPartneredGrouping(Grouping grouping) {
        if (grouping == null) {
            return false;
        }
        else {
            // Only the MLB and NFL ids count as partnered. TextUtils.equals returns false for a
            // null id against these non-null constants.
            return TextUtils.equals(GROUPING_MLB, grouping.getId()) || TextUtils.equals(GROUPING_NFL, grouping.getId());
        }
    }
}
