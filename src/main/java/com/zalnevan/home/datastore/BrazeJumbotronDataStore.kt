/*
 * Turns Braze cards from BrazeService into home-screen jumbotron items. Each emitted list keeps
 * unexpired, undismissed cards that target home and this site and have the required images and a
 * URL. It sorts them by priority and maps the banner image cards, logging each card's impression
 * once. Clicks are sent back to BrazeService by id.
 */
package com.zalnevan.home.datastore

import com.braze.models.cards.BannerImageCard
import com.braze.models.cards.Card
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.localization.models.SHHome.SHHomeJumbotronItem
import com.zalnevan.core.localization.models.SHJumbotronImages
import com.zalnevan.thirdparty.braze.BrazeService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BrazeJumbotronDataStore(
    private val brazeService: BrazeService,
    configDataStore: ConfigDataStore
) : JumbotronDataStore {

    /**
     * Read once, when the store is built.
     */
    private val storeId: String = configDataStore.getSiteId()

    /**
     * A null card list yields an empty list.
     */
    override val jumbotron: Flow<List<SHHomeJumbotronItem>>
        get() = brazeService.getCards().map { cards ->
            cards.orEmpty().filterJumbotron()
                .filter { card ->
                    !card.isDismissed
                }.sortedByDescending { card ->
                    // Cards without a valid priority extra count as 0
                    try {
                        // A non-numeric value makes toInt() throw and counts as 0; the sort is
                        // stable, so priorities 5, none, 2 come out as 5, 2, none.
                        card.extras[KEY_PRIORITY]?.toInt() ?: 0
                    } catch (e: Exception) {
                        0
                    }
                }
                .map { card -> card.toSHHomeJumbotronItem() }.filterNotNull()
        }

    override fun logClickJumbotron(id: String) = brazeService.logCardClick(id)

    /**
     * filterByStore guarantees the small, medium and large keys; a missing extra-large path reuses
     * the large one.
     */
    private fun extractImagesExtras(card: Card) = SHJumbotronImages(
        BASE_IMAGE_URL + card.extras[KEY_IMAGE_SMALL],
        BASE_IMAGE_URL + card.extras[KEY_IMAGE_MEDIUM],
        BASE_IMAGE_URL + card.extras[KEY_IMAGE_LARGE],
        BASE_IMAGE_URL + (card.extras[KEY_IMAGE_XLARGE] ?: card.extras[KEY_IMAGE_LARGE])
    )

    /**
     * Filtering the braze cards by store/locations and the following conditions:
     * 1) Store location extra HAS the location value ("home")
     * 2) The small, medium and large images are included
     * 3) There is an action URL
     * 4) The store id is present in the store IDs extra (or the extra is missing)
     */
    private fun Card.filterByStore(): Boolean {
        // Without store_ids the site's own id is used, so the check passes; "12,34" matches only
        // sites 12 and 34.
        val storeIds = (extras[KEY_STORE_IDS] ?: storeId).split(",")
        val storeLocations = extras[KEY_STORE_LOCATIONS]?.split(",")
        // A missing store_locations extra gives null, so the card is dropped.
        return storeLocations?.contains(LOCATION_HOME_VALUE) == true
                && extras.containsKey(KEY_IMAGE_SMALL)
                && extras.containsKey(KEY_IMAGE_MEDIUM)
                && extras.containsKey(KEY_IMAGE_LARGE)
                && !url.isNullOrBlank()
                && storeIds.contains(storeId)
    }

    private fun Card.toSHHomeJumbotronItem(): SHHomeJumbotronItem? {
        // Other card types become null and are removed by filterNotNull.
        return if (this is BannerImageCard) {
            SHHomeJumbotronItem().also {
                // Setting viewed first stops later emissions from logging the same card object
                // again.
                if (!this.viewed) {
                    this.viewed = true
                    this.logImpression()
                }
                it.id = this.id
                it.jumbotronImages = extractImagesExtras(this)
                it.clickAction = this.url
            }
        } else null
    }

    /**
     * Dismissal is checked later, in jumbotron.
     */
    private fun List<Card>.filterJumbotron(): List<Card> = this.filter { !it.isExpired }
        .filter { it.filterByStore() }

}

private const val KEY_STORE_IDS = "store_ids"

private const val KEY_STORE_LOCATIONS = "store_locations"

private const val LOCATION_HOME_VALUE = "home"

private const val KEY_IMAGE_SMALL = "src_360"
private const val KEY_IMAGE_MEDIUM = "src_414"
private const val KEY_IMAGE_LARGE = "src_728"
private const val KEY_IMAGE_XLARGE = "src_1200"

private const val KEY_PRIORITY = "priority"

/**
 * URL complimentary to construct the different images for the Jumbotron
 */
private const val BASE_IMAGE_URL =
    "https://media.images.example/product/image/upload/"
