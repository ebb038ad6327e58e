/*
 * Builds and sends analytics for a landing page identified by an integer page type and an entity
 * id. Three parallel when-tables map page types 0 to 3 to performer, venue, grouping and category
 * names and property keys; any other value falls back to generic ones. Screen views go to both the
 * screen-tracking helper and the track manager. view_item events carry a one-element bundle array
 * describing the entity. A separate visit event is logged through Analytics with site and country
 * from the configuration store.
 */
package com.zalnevan.landings.logging

import android.os.Bundle
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.tracking.analytics.Analytics
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder
import com.zalnevan.tracking.utils.getEncodeBase64
import com.zalnevan.uxcamintegration.UxCamTrackingHelper

class LandingLogHelper(
    private val zalneVanTrackManager: ZalneVanTrackManager,
    private val configDataStore: ConfigDataStore,
    private val uxCamTrackingHelper: UxCamTrackingHelper
) {

    /**
     * Describes the landed entity as one item; item_name joins landing type and id, so category 42
     * gives sh-category-42, the same item_name that trackScreenView sends.
     */
    private fun getBundle(
        landingType: String,
        entityId: String,
        entityName: String?,
        parentCategory: String?,
        categoryTree: String?,
        pictureUrl: String?
    ): Bundle {
        val item = Bundle()

        item.putString("item_name", "sh-$landingType-$entityId")
        item.putString("item_id", entityId)
        // The safe call keeps entity_name null when no name is given; otherwise the name is stored
        // Base64-encoded.
        item.putString("entity_name", entityName?.getEncodeBase64())
        item.putString("parent_gcp_id", parentCategory)
        item.putString("gcp_tree", categoryTree)
        item.putString("picture_url", pictureUrl)
        return item
    }

    /**
     * Chooses the key under which the visit event logs the entity id; unknown page types use
     * entity_id.
     */
    private fun getEntityIdKey(pageType: Int): String {
        return when (pageType) {
            0 -> "performer_id"
            1 -> "venue_id"
            2 -> "grouping_id"
            3 -> "category_id"
            else -> "entity_id"
        }
    }

    /**
     * Mirrors getEntityIdKey for the name key, with entity_name as the fallback.
     */
    private fun getEntityNameKey(pageType: Int): String {
        return when (pageType) {
            0 -> "performer_name"
            1 -> "venue_name"
            2 -> "grouping_name"
            3 -> "category_name"
            else -> "entity_name"
        }
    }

    /**
     * Unknown page types become other, so screen names then read browse_other.
     */
    private fun getLandingType(pageType: Int): String {
        return when (pageType) {
            0 -> "performer"
            1 -> "venue"
            2 -> "grouping"
            3 -> "category"
            else -> "other"
        }
    }

    /**
     * Wraps the single bundle from getBundle in a nullable array, so the result always has exactly
     * one element.
     */
    private fun getViewItemBundleArray(
        landingType: String,
        entityId: String,
        entityName: String?,
        parentCategory: String?,
        categoryTree: String?,
        pictureUrl: String?
    ): Array<Bundle?> {
        val items = ArrayList<Bundle>()

        val bundle = getBundle(landingType, entityId, entityName, parentCategory, categoryTree, pictureUrl)
        items.add(bundle)

        // The array is sized from the list and every slot is then filled, so no slot stays null.
        val bundleArr = arrayOfNulls<Bundle>(items.size)
        for (i in bundleArr.indices) {
            bundleArr[i] = items[i]
        }
        return bundleArr
    }

    /**
     * Unlike the other two tracking methods, this one logs even when entityId is null. It prefixes
     * the landing type with visit_, so page type 1 gives visit_venue. The id and name keys change
     * with the page type.
     */
    fun trackEventVisitLandingPageBraze(pageType: Int, entityId: String?, name: String?, categoryTree: String?, pictureUrl: String?) {
        val landingType = "visit_${getLandingType(pageType)}"

        Analytics.log(
            AnalyticsEventBuilder().forTag("EventVisitEntityView")
                .addProperty("landing_type", landingType)
                .addProperty("store_id", configDataStore.getSiteId())
                .addProperty("store_country", configDataStore.getCountryCode())
                .addProperty("visit_platform", "sh-android")
                .addProperty(getEntityIdKey(pageType), entityId)
                .addProperty(getEntityNameKey(pageType), name)
                .addProperty("picture_url", pictureUrl)
                .addProperty("gcp_tree", categoryTree)
                .build()
        )
    }

    /**
     * Track Screen View
     */
    fun trackScreenView(pageType: Int, entityId: String?) {
        // A null entityId means nothing is tracked at all.
        entityId?.let {
            val landingType = getLandingType(pageType)
            val screenName = "browse_$landingType"
            val itemName = "sh-$landingType-$entityId"

            val event = TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", screenName)
                .addProperty("item_id", entityId)
                .addProperty("item_name", itemName)
                .addProperty("user_id", User.getInstance().userGuid)
                .addProperty("visit_guid", User.getInstance().userGuid)

            // The screen name reaches the screen-tracking helper before the event is sent to the
            // track manager.
            uxCamTrackingHelper.trackScreenView(screenName)
            zalneVanTrackManager.trackAnalyticsEvent(event)
        }
    }

    /**
     * Track view_item
     */
    fun trackViewItem(pageType: Int, entityId: String?, name: String?, parentCategory: String?, categoryTree: String?, pictureUrl: String?) {
        // Skipped for a null entityId; item_list_id and screen_name share the same browse_ name.
        entityId?.let {
            val landingType = getLandingType(pageType)
            val screenName = "browse_$landingType"

            // The items property holds the one-element bundle array built from the same entity
            // data.
            val event = TrackAnalyticsEvent()
                .logName("view_item")
                .addProperty("item_list_id", screenName)
                .addProperty("screen_name", screenName)
                .addProperty("user_id", User.getInstance().userGuid)
                .addProperty("visit_guid", User.getInstance().userGuid)
                .addProperty("items", getViewItemBundleArray(landingType, entityId, name, parentCategory, categoryTree, pictureUrl))

            zalneVanTrackManager.trackAnalyticsEvent(event)
        }
    }
}
