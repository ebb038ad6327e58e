/*
 * Static helpers that read Performer data: partner branding parsed from dynamic attributes, the
 * team role, grouping and category membership, and whether a real biography exists. The partner
 * helpers scan the performer's dynamic attributes by name. getPartnerConfig parses its JSON value
 * with the shared Gson instance, and buildPartnerImageUrl turns the parsed config into an image
 * URL. The membership checks prefer ancestor data and fall back to the performer's own lists.
 */
package com.zalnevan.core.models.extensions;

import android.text.TextUtils;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.R;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.models.Biography;
import com.zalnevan.core.models.Category;
import com.zalnevan.core.models.DynamicAttribute;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.PartnerConfig;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.util.StringUtils;

import java.util.List;

import kotlin.Lazy;

public class PerformerUtils {
    private static final String NO_BIOGRAPHY_DESCRIPTION = "Unable to find or extract Summary";
    private static final String PARTNER_CONFIGURATION_NAME = "partnerConfig";
    private static final String PARTNER_TAGLINE_NAME = "tagline";
    private static final String PARTNER_URL_TEMPLATE = "https://%1$s/%2$s/%3$s.png";
    private static final String DEFAULT_CACHE_11_URL = "https://cache11.stubcloudstatic.com";
    private static final String ROLE_HOME = "HOME_TEAM";
    private static final String ROLE_AWAY = "AWAY_TEAM";
    private static final String ROLE_NEUTRAL = "NEUTRAL_TEAM";
    /**
     * Koin resolves this lazily, so the StringUtils instance is looked up on the first getValue()
     * call.
     */
    private static Lazy<StringUtils> stringUtils = KoinJavaComponent.inject(StringUtils.class);

    public static String buildPartnerImageUrl(PartnerConfig partnerConfig, String imageName) {
        String partnerImageUrl = String.format(PARTNER_URL_TEMPLATE, partnerConfig.getBaseUrl(), partnerConfig.getName(), imageName);
        if (partnerImageUrl.contains(DEFAULT_CACHE_11_URL)) {
            // If the default cache host appears, every occurrence is replaced by
            // Switchboard.getImageBaseUrl(), which keeps the path but swaps the host.
            partnerImageUrl = partnerImageUrl.replace(DEFAULT_CACHE_11_URL, Switchboard.getImageBaseUrl());

        }
        return partnerImageUrl;
    }

    public static PartnerConfig getPartnerConfig(Performer performer) {
        for (DynamicAttribute attribute : performer.getDynamicAttributes()) {
            if (TextUtils.equals(attribute.getName(), PARTNER_CONFIGURATION_NAME)) {
                try {
                    // The first partnerConfig attribute that parses wins. A value that throws
                    // while parsing is skipped, and the loop moves on to later attributes; null
                    // means none parsed.
                    return ZalneVanGson.getInstance().fromJson(attribute.getValue(), PartnerConfig.class);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public static String getPartnerTagLine(Performer performer) {
        for (DynamicAttribute attribute : performer.getDynamicAttributes()) {
            if (TextUtils.equals(attribute.getName(), PARTNER_TAGLINE_NAME)) {
                // Returns the first tagline attribute's value as-is, or null when no attribute has
                // that name.
                return attribute.getValue();
            }
        }
        return null;
    }

    public static String getPerformerName(final String performerName) {
        return stringUtils.getValue().removeWord(performerName, R.string.global_noun_tickets);
    }

    public static boolean isAwayPerformer(final Performer performer) {
        return TextUtils.equals(performer.getRole(), ROLE_AWAY);
    }

    public static boolean isHomePerformer(final Performer performer) {
        // A null or empty role counts as home, so performers without a role are treated as home
        // teams.
        return TextUtils.isEmpty(performer.getRole()) || TextUtils.equals(performer.getRole(), ROLE_HOME);
    }

    public static boolean isNeutralPerformer(final Performer performer) {
        return TextUtils.equals(performer.getRole(), ROLE_NEUTRAL);
    }

    public static boolean isPartneredPerformer(Performer performer) {
        // The ancestor list is used whenever it is non-null, even if empty; an empty list gives
        // false without looking at the performer's own groupings.
        List<Grouping> groupingList = (performer.getAncestorsGroupings() != null) ? performer.getAncestorsGroupings()
                : performer.getGroupings();

        for (Grouping grouping : groupingList) {
            if (grouping.isPartneredGrouping()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isPerformerInGrouping(Performer performer, String groupingId) {
        // Same source choice as isPartneredPerformer: any non-null ancestor list, even an empty
        // one, takes precedence.
        List<Grouping> groupingList = (performer.getAncestorsGroupings() != null) ? performer.getAncestorsGroupings()
                : performer.getGroupings();

        for (Grouping grouping : groupingList) {
            if (TextUtils.equals(grouping.getId(), groupingId)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSportPerformer(Performer performer) {
        List<Category> categories;
        // Unlike the grouping checks, this falls back to the performer's own categories when the
        // ancestor categories are empty, not only when the ancestors are null.
        if (performer.getAncestors() != null && !performer.getAncestors().getCategories().isEmpty()) {
            categories = performer.getAncestors().getCategories();
        } else {
            categories = performer.getCategories();
        }
        for (Category category : categories) {
            // 28 is the sports category id
            if (category.getId() == 28) {
                return true;
            }
        }
        return false;
    }

    public static boolean performerHasBiography(final Performer performer) {
        // Only the first biography is checked. A description equal to the placeholder text means
        // no usable biography, and an empty list gives false.
        if (performer.getBiographies().isEmpty()) {
            return false;
        }
        Biography biography = performer.getBiographies().get(0);
        return !TextUtils.equals(biography.getDescription(), NO_BIOGRAPHY_DESCRIPTION);
    }
}
