/*
 * Backs a discount list screen that runs in a plain mode or in a selection mode tied to a listing
 * or to cart items, chosen by what setup reads from the screen's extras. In plain mode only the
 * user's discounts are fetched. In selection mode those discounts are fetched together with a
 * buyer-pays eligibility response, and the two are combined so that discounts that cannot be
 * applied are flagged. Results and Loading/Success/Error states reach LiveData fields through the
 * main-thread scheduler, and all subscriptions live in one CompositeDisposable that is released in
 * onCleared. setup must run before loadAll or addDiscount, because the mode comes from fields that
 * setup fills.
 */
package com.zalnevan.checkout.discounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Scheduler
import io.reactivex.Single

import com.zalnevan.checkout.api.GetBuyerPaysReq
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.utils.DiscountUtils
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.inventory.BlendedManager

import io.reactivex.disposables.CompositeDisposable

class DiscountListViewModel constructor(
    private val discountRepository: DiscountRepository,
    private val mainThreadScheduler: Scheduler
) : ViewModel() {

    var previouslySelectedDiscounts: String? = null
    /**
     * Once true, changes to numItemsSelected no longer turn isApplySelectedEnabled off, so apply
     * stays enabled even with zero items selected; only loadAll sets it, and only when earlier
     * selections were passed in.
     */
    private var canAlwaysApply: Boolean = false
    val listData = MutableLiveData<List<Discount>>()
    val isApplySelectedAvailable = MutableLiveData<Boolean>()
    val isApplySelectedEnabled = MutableLiveData<Boolean>()
    val isApplySelectedMultiple = MutableLiveData<Boolean>()
    val discountsUpdateStatus = MutableLiveData<RequestStatus>()
    val fetchedDiscount = MutableLiveData<Discount>()
    val discountLoadingStatus = MutableLiveData<RequestStatus>()
    val updatedListData = MutableLiveData<List<Discount>>()
    private var listing: BlendedManager? = null
    private var quantity: Int = 0
    private var deliveryMethodId: String? = null
    private var cartListingItems: ArrayList<DiscountListActivity.CartItem>? = null
    private var paymentType: String? = null
    private var contactId: String? = null
    private val disposable = CompositeDisposable()

    /**
     * Each change to the count recomputes the apply states: 0 gives enabled false (unless
     * canAlwaysApply is set) and multiple false, 1 gives enabled true and multiple false, and 2
     * gives both true.
     */
    var numItemsSelected: Int = 0
        set(value) {
            field = value
            if (!canAlwaysApply) {
                isApplySelectedEnabled.value = value > 0
            }
            isApplySelectedMultiple.value = value > 1
        }

    fun setup(extras: HashMap<String, Any?>) {
        if (extras.isNotEmpty()) {
            // Cart items take precedence: when they are present, the listing, quantity and
            // delivery method extras are never read, so quantity stays 0 and deliveryMethodId
            // stays null.
            if (extras.containsKey("arg_items")) {
                cartListingItems = extras["arg_items"] as ArrayList<DiscountListActivity.CartItem>
            } else {
                // The listing arrives as a JSON string and is deserialized with the shared Gson
                // instance; if the value is absent, listing stays null.
                val strBlendedManager = extras["arg_listing"] as String?
                if (null != strBlendedManager) {
                    listing = ZalneVanGson.getInstance()
                        .fromJson(strBlendedManager, BlendedManager::class.java)
                }
                quantity = extras["arg_quantity"] as Int? ?: 0
                deliveryMethodId = extras["arg_delivery_method_id"] as String? ?: ""
            }

            // Absent string extras become empty strings; an empty extras map leaves every field at
            // its default, which keeps the model in plain mode.
            paymentType = extras["arg_payment_type"] as String? ?: ""
            contactId = extras["arg_contact_id"] as String? ?: ""
            previouslySelectedDiscounts = extras["arg_previously_selected_discounts"] as String? ?: ""
        }
    }


    private fun getDiscount(
        userGuid: String,
        newDiscountFriendlyName: String
    ) {
        // doOnSubscribe posts Loading before the request runs, and any failure becomes the generic
        // UNKNOWN_ERROR status.
        disposable.add(discountRepository.getDiscount(userGuid, newDiscountFriendlyName)
            .observeOn(mainThreadScheduler)
            .doOnSubscribe {
                discountLoadingStatus.value =
                    RequestStatus.Loading
            }
            .subscribe({
                fetchedDiscount.value = it
                discountLoadingStatus.value =
                    RequestStatus.Success
            }, {
                discountLoadingStatus.value =
                    RequestStatus.Error("UNKNOWN_ERROR")
            }))
    }

    private fun updateDiscounts(
        userGuid: String
    ) {
        disposable.add(discountRepository.refreshDiscounts(userGuid)
            .observeOn(mainThreadScheduler)
            .doOnSubscribe {
                discountsUpdateStatus.value =
                    RequestStatus.Loading
            }
            .subscribe({
                listData.value = it
                discountsUpdateStatus.value =
                    RequestStatus.Success
            }, {
                discountsUpdateStatus.value = RequestStatus.Error((it as RequestException).errorString)
            }))
    }

    fun loadAll(userGuid: String) {
        // Selection mode also shows the apply action; when earlier selections exist, apply is
        // enabled at once and marked multiple if the helper finds more than one pre-selected.
        if (isInSelectionMode()) {
            updateDiscountsWithListing(userGuid, false)
            isApplySelectedAvailable.value = true
            if (!previouslySelectedDiscounts.isNullOrEmpty()) {
                canAlwaysApply = true
                isApplySelectedEnabled.value = true

                if (DiscountUtils.hasMultiplePreSelected(previouslySelectedDiscounts)) {
                    isApplySelectedMultiple.value = true
                }
            }
        } else {
            updateDiscounts(userGuid)
            isApplySelectedAvailable.value = false
        }
    }

    fun isInSelectionMode(): Boolean {
        return isWithListingMode()
    }

    private fun isWithListingMode(): Boolean {
        return listing != null || cartListingItems != null
    }

    /**
     * Builds the eligibility request: each cart item maps to one entry with its own quantity and
     * delivery method; otherwise a listing with several ids gets one entry per unique id with that
     * id's seat quantity, and a single listing gets one entry using the quantity from setup.
     */
    private fun updateDiscountsWithListing(
        userGuid: String,
        addingDiscount: Boolean
    ) {
        val requestItems = ArrayList<GetBuyerPaysReq.ListingItemReq>()
        cartListingItems?.let { requestItems.addAll(it.map { item ->
            GetBuyerPaysReq.ListingItemReq(
                item.listingId,
                item.quantity,
                item.deliveryMethodId
            )
        }) } ?: listing?.let {
            if (it.hasMultipleListings()) {
                for (listingId in it.uniqueListingIds) {
                    requestItems.add(
                        GetBuyerPaysReq.ListingItemReq(
                            listingId,
                            it.getSeatQuantityOfListing(listingId),
                            deliveryMethodId
                        )
                    )
                }
            } else {
                requestItems.add(
                    GetBuyerPaysReq.ListingItemReq(
                        it.mainListingId,
                        quantity,
                        deliveryMethodId
                    )
                )
            }
        }
        flagIneligibleDiscounts(userGuid, addingDiscount, requestItems)
    }

    private fun flagIneligibleDiscounts(
        userGuid: String,
        addingDiscount: Boolean,
        requestItems: ArrayList<GetBuyerPaysReq.ListingItemReq>
    ) {
        // Combines all discounts with the buyer-pays eligibility to flag the ones that cannot be applied
        disposable.add(
            Single.zip(
                discountRepository.refreshDiscounts(userGuid),
                discountRepository.refreshDiscounts(requestItems, paymentType, contactId)
            ) { discounts: List<Discount>, getBuyerPaysRes: BuyerPays ->
                DiscountUtils.flagInvalidDiscounts(
                    discounts,
                    getBuyerPaysRes.eligibleDiscounts
                )
            }
                .observeOn(mainThreadScheduler)
                .doOnSubscribe {
                    discountsUpdateStatus.value =
                        RequestStatus.Loading
                }
                .subscribe({
                    // zip emits only after both requests succeed and fails if either one fails;
                    // addingDiscount sends the flagged list to updatedListData, so the main
                    // listData is left as it was.
                    if (addingDiscount) {
                        updatedListData.value = it
                    } else {
                        listData.value = it
                    }
                    discountsUpdateStatus.value =
                        RequestStatus.Success
                }, {
                    discountsUpdateStatus.value =
                        RequestStatus.Error((it as RequestException).errorString)
                })
        )
    }

    /**
     * In listing mode the new discount is not fetched by id; instead the whole list is fetched and
     * flagged again and published through updatedListData, while plain mode fetches only that one
     * discount into fetchedDiscount.
     */
    fun addDiscount(
        userGuid: String,
        discountId: String
    ) {
        if (isWithListingMode()) {
            updateDiscountsWithListing(userGuid, true)
        } else {
            getDiscount(userGuid, discountId)
        }
    }

    /**
     * Disposing cancels in-flight requests, so no result reaches the LiveData fields after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
