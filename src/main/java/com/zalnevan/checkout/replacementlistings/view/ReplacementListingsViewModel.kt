/*
 * Backs a screen that offers replacement listings for a sold-out listing and gathers checkout data
 * for the one chosen. refreshReplacementListings writes each lookup result into a private
 * MutableLiveData. A MediatorLiveData maps that result to the public list and also stores it for
 * count. fetchNonCartCheckoutData starts four independent coroutines that fill the shared
 * NonCartValues holder. Callers set isCartFlow, the matching event id, quantity and
 * soldOutListingId before refreshing.
 */
package com.zalnevan.checkout.replacementlistings.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCart
import com.zalnevan.checkout.cart.usecase.ReplacementListingAddToCart
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.replacementlistings.usecase.GetBuyerPays
import com.zalnevan.checkout.replacementlistings.usecase.GetFulfillmentForListing
import com.zalnevan.checkout.replacementlistings.usecase.GetLegalBuyer
import com.zalnevan.checkout.replacementlistings.usecase.GetListing
import com.zalnevan.checkout.replacementlistings.usecase.GetListingDetails
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.usecase.GetBuyerPaysResult
import com.zalnevan.checkout.replacementlistings.usecase.GetFulfillmentResult
import com.zalnevan.checkout.replacementlistings.usecase.GetLegalBuyerResult
import com.zalnevan.checkout.replacementlistings.usecase.GetListingDetailsResult
import com.zalnevan.checkout.replacementlistings.usecase.GetListingResult
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingDataStoreResult
import com.zalnevan.checkout.replacementlistings.usecase.model.AttendeeTypeInfo
import com.zalnevan.checkout.replacementlistings.usecase.model.BlendedManager
import com.zalnevan.checkout.replacementlistings.usecase.model.CreateGetListingsReq
import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentWindow
import com.zalnevan.checkout.replacementlistings.usecase.model.Listing
import com.zalnevan.checkout.replacementlistings.usecase.model.Product
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing
import com.zalnevan.contacts.usecase.GetAllContacts
import com.zalnevan.contacts.usecase.GetAllContactsResult
import com.zalnevan.contacts.usecase.model.Contact
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.Event
import kotlinx.coroutines.launch

class ReplacementListingsViewModel(
    private val deleteItemsFromCart: DeleteItemsFromCart,
    private val getAllContacts: GetAllContacts,
    private val getBuyerPays: GetBuyerPays,
    private val getFulfillmentForListing: GetFulfillmentForListing,
    private val getLegalBuyer: GetLegalBuyer,
    private val getListing: GetListing,
    private val getListingDetails: GetListingDetails,
    private val getReplacementListings: GetReplacementListings,
    private val getUserGuid: () -> String,
    private val replacementListingAddToCart: ReplacementListingAddToCart
) : ViewModel() {


    /**
     * Only the mediator in result reads this source; refreshReplacementListings is its only
     * writer.
     */
    private val getReplacementListingsLiveData = MutableLiveData<ReplacementListingDataStoreResult>()
    /**
     * Unset until the mediator handles its first result, so count throws
     * UninitializedPropertyAccessException before then.
     */
    private lateinit var replacementListings: List<ReplacementListing>
    internal var quantity: Int = 0
    internal var soldOutListingId: String = ""
    internal var nonCartValues: NonCartValues = NonCartValues()
    internal var cartFlowValues: CartFlowValues = CartFlowValues()
    internal var isCartFlow = false

    /**
     * The addSource callback runs only while result has an active observer, so replacementListings
     * is not set when nothing observes result.
     */
    internal val result: LiveData<List<ReplacementListing>?> =
        MediatorLiveData<List<ReplacementListing>?>().apply {
            addSource(getReplacementListingsLiveData) {
                // Success publishes the items; Failure publishes null and stores an empty list so
                // count returns 0 instead of an earlier list's size.
                value = when (it) {
                    is ReplacementListingDataStoreResult.Success -> {
                        setItems(it.items)
                        it.items
                    }

                    is ReplacementListingDataStoreResult.Failure -> {
                        setItems(emptyList())
                        null
                    }

                }
            }
        }

    val count
        get() = replacementListings.count()

    /**
     * In the non-cart flow nonCartValues.event must already be assigned, or reading this throws
     * because event is lateinit.
     */
    internal val eventId: String
        get() = when {
            isCartFlow -> cartFlowValues.eventId
            else -> nonCartValues.event.id
        }

    /**
     * A failed lookup keeps whatever attendeesTypeInfo held before.
     */
    private fun getAttendeesTypeInfo() {
        viewModelScope.launch {
            val response = getLegalBuyer(nonCartValues.event.id)
            if (response is GetLegalBuyerResult.Success) {
                nonCartValues.attendeesTypeInfo = response.attendeeTypeInfo
            }
        }
    }

    private fun getDetailedListing(replacementListingId: String) {
        viewModelScope.launch {
            val response = getListingDetails(replacementListingId)
            if (response is GetListingDetailsResult.Success) {
                // Success appends to the products already held, so two successful calls accumulate
                // both sets; any other result empties the list.
                nonCartValues.seatProducts.addAll(response.products)
            } else
                nonCartValues.seatProducts.clear()
        }
    }

    private fun getFulfillmentAndBuyerPays(replacementListingId: String, appVersionName: String) {

        viewModelScope.launch {
            // Uses the first default contact loaded by getContacts; if contacts have not arrived
            // yet, the lookup gets a null contact id.
            val contact = nonCartValues.defaultContacts.firstOrNull()
            val fulfillmentResult = getFulfillmentForListing(replacementListingId, contact?.id)
            // Only the first fulfillment window is kept; a failed lookup resets it to null.
            nonCartValues.selectedFulfillmentWindow =
                if (fulfillmentResult is GetFulfillmentResult.Success) fulfillmentResult.fulfillmentWindows[0] else null
            // With no window, an empty delivery method id is passed to the buyer-pays lookup.
            val deliveryMethodId = nonCartValues.selectedFulfillmentWindow?.deliveryMethod?.id ?: ""
            val buyerPaysResult = getBuyerPays(
                replacementListingId,
                quantity,
                appVersionName,
                deliveryMethodId
            )
            // Published through LiveData so the screen can observe the total; null means the price
            // lookup failed.
            nonCartValues.totalOrderAmount.value =
                if (buyerPaysResult is GetBuyerPaysResult.Success) buyerPaysResult.totalOrderAmount else null
        }
    }

    private fun getOldListing(replacementListingId: String, appVersionName: String) {
        viewModelScope.launch {
            // The query pairs the replacement listing id with the current event id and the store
            // id from localization settings.
            val req = CreateGetListingsReq()
            val getListingsQuery = req.getListingsQuery(
                replacementListingId, nonCartValues.event.id,
                appVersionName, LocalizationConfigurationHelper.getSHStoreId()
            )
            val response = getListing(getListingsQuery)
            // A failed lookup leaves listing unchanged, so blendedManger keeps reflecting the
            // earlier listing or stays null.
            if (response is GetListingResult.Success)
                nonCartValues.listing = response.listing
        }
    }

    /**
     * The liveData builder runs when observed and emits one add-to-cart result for a single item
     * built from the listing's event, quantity and id.
     */
    internal fun addToCart(listing: ReplacementListing) = liveData {
        val cartItems = listOf(
            CartItem(
                eventId = listing.eventId,
                quantity = listing.quantity,
                listingId = listing.id
            )
        )
        emit(replacementListingAddToCart(cartItems, listing.currency))
    }

    /**
     * These four launches run concurrently with no ordering between them. Each writes a different
     * NonCartValues field, except that the fulfillment step reads defaultContacts as they stand
     * when it runs.
     */
    internal fun fetchNonCartCheckoutData(replacementListingId: String, appVersionName: String) {
        getAttendeesTypeInfo()
        getDetailedListing(replacementListingId)
        getOldListing(replacementListingId, appVersionName)
        getFulfillmentAndBuyerPays(replacementListingId, appVersionName)
    }

    internal fun getContacts() {

        viewModelScope.launch {

            // getUserGuid is called on each request, so the current user at call time is used.
            val response = getAllContacts(getUserGuid())
            if (response is GetAllContactsResult.Success)
                // Only contacts flagged as default are kept; a failure leaves the previous list.
                nonCartValues.defaultContacts = response.contacts.filter { it.isDefaultContact }
        }
    }

    fun refreshReplacementListings() {
        viewModelScope.launch {
            // eventId, soldOutListingId and quantity are read when the coroutine runs. Assigning
            // value here triggers the mediator, which updates result and count.
            getReplacementListingsLiveData.value =
                getReplacementListings(eventId, soldOutListingId, quantity)
        }
    }

    internal fun removeCartItem(cartItemId: String) {
        viewModelScope.launch {
            // The id is wrapped in a one-element list.
            deleteItemsFromCart(listOf(cartItemId))
        }
    }

    internal fun setItems(items: List<ReplacementListing>) {
        replacementListings = items
    }

    /**
     * Holds the only value the cart flow needs: its event id, read by eventId when isCartFlow is
     * true.
     */
    class CartFlowValues {
        var eventId = ""
    }

    /**
     * Mutable holder filled by the coroutines above and read by the screen; event must be set by
     * the caller before any non-cart fetch.
     */
    class NonCartValues {
        lateinit var event: Event
        internal var listing: Listing? = null
        internal var seatProducts: ArrayList<Product> = ArrayList()
        internal var totalOrderAmount = MutableLiveData<Double?>()
        internal var selectedFulfillmentWindow: FulfillmentWindow? = null
        internal var defaultContacts: List<Contact> = emptyList()
        internal var attendeesTypeInfo: AttendeeTypeInfo? = null
        /**
         * Builds a new BlendedManager on every read from the current listing, or returns null
         * while no listing has loaded.
         */
        internal val blendedManger: BlendedManager?
            get() = listing?.let { BlendedManager(it) }
    }
}
