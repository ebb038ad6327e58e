/*
 * Turns user actions on the checkout and buy-later carts into use-case calls and merges their
 * results into one CartItemsState LiveData for the view. Each action method launches a coroutine
 * in viewModelScope. It first raises a loading flag, then posts the use case's result into a
 * private MutableLiveData. A MediatorLiveData observes all of these and derives the next state
 * from a shared cache. Results for one cart go through createSuccessState, while results covering
 * both carts rebuild the state from scratch. Checked buy-later items are tracked in a set outside
 * the state and emitted through eventChecked.
 */
package com.zalnevan.checkout.shoppingcart.view.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.data.Event
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.DeleteItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.checkout.shoppingcart.usecase.model.MoveItem
import com.zalnevan.checkout.shoppingcart.usecase.model.UpdateItem
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AssignCartToUser
import com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartItemsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GoToCheckoutRequest
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GoToCheckoutRequestResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.MoveItemsBetweenCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.MoveItemsBetweenCartsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCartResult
import com.zalnevan.checkout.shoppingcart.view.models.CartItem
import com.zalnevan.checkout.shoppingcart.view.models.getAllAddons
import com.zalnevan.checkout.shoppingcart.view.models.toCartItemList
import com.zalnevan.checkout.shoppingcart.view.models.toUnavailableCartItemList
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState.SubtotalQuantity
import kotlinx.coroutines.launch

// Toggles the item: removes it if present, otherwise adds it.
fun <T> MutableSet<T>.update(item: T) {
    // Short-circuit makes add run only when remove returned false; membership depends on the
    // element's equals and hashCode, and the Boolean result is discarded.
    remove(item) || add(item)
}

class CartTabHostViewModel(
    private val assignCartToUser: AssignCartToUser,
    private val getCarts: GetCarts,
    private val goToCheckoutRequest: GoToCheckoutRequest,
    private val deleteItemsFromCart: DeleteItemsFromCart,
    private val moveItemsBetweenCarts: MoveItemsBetweenCarts,
    private val updateItemsInCart: UpdateItemsInCart,
    private val user: User
) : ViewModel() {

    private val getCartItemsLiveData = MutableLiveData<GetCartItemsResult>()
    private val getCartsLiveData = MutableLiveData<GetCartsResult>()
    private val deleteItemsFromCartLiveData = MutableLiveData<DeleteItemsFromCartResult>()
    private val goToCheckoutRequestLiveData = MutableLiveData<GoToCheckoutRequestResult>()
    private val moveItemsBetweenCartsLiveData = MutableLiveData<MoveItemsBetweenCartsResult>()
    private val updateItemsInCartLiveData = MutableLiveData<UpdateItemsInCartResult>()
    /**
     * Trigger inputs for the mediator: action methods set them to true before a request, while
     * result sources clear the matching flag only in the published state, never in these LiveData.
     */
    private val isLoading = MutableLiveData<Boolean>()
    private val isProgressBarLoading = MutableLiveData<Boolean>()

    /**
     * Emits an Event wrapping the checked buy-later set after every toggle in buyLaterItemChecked.
     */
    val eventChecked = MutableLiveData<Event<Set<CartItem>>>()

    private val _onTicketDetailsRequestedLiveData = MutableLiveData<CartItem>()

    /**
     * Retrieves the details for a [CartItem] that should be navigated to
     */
    val onTicketDetailsRequested: LiveData<CartItem>
        get() = _onTicketDetailsRequestedLiveData

    private val _onEventViewRequestedLiveData = MutableLiveData<String>()

    /**
     * Emits the id of the event whose view should be opened
     */
    val onEventViewRequested: LiveData<String>
        get() = _onEventViewRequestedLiveData


    /**
     * Buy-later items the user has checked; toggled one at a time and trimmed when items are moved
     * to checkout.
     */
    private val _checkedItems = mutableSetOf<CartItem>()

    /**
     * Carries the listingId of the last item removed from the checkout cart through the CartItem
     * overload of removeItemFromCart, whether or not the delete succeeds.
     */
    val removeFromCheckoutCartListingId = MutableLiveData<String>()

    /**
     * Every source callback builds its next value from cache, not from value, so the outcome
     * depends on which callbacks wrote cache last.
     */
    val state: LiveData<CartItemsState> =
        MediatorLiveData<CartItemsState>().apply {

            // Shared by all source lambdas below. Success branches write the new state back here
            // before publishing it. Failure and loading branches publish only a copy, so cache
            // keeps the flags of the last success. Example: after isLoading turns true,
            // value.isLoading is true while cache.isLoading stays false.
            var cache = CartItemsState()

            // Single-cart load result, routed by its cartType through createSuccessState with the
            // progress bar off.
            addSource(getCartItemsLiveData) { result ->
                if (result is GetCartItemsResult.Success) {
                    cache = cache.createSuccessState(
                        cartType = result.cartType,
                        cartId = result.cartId,
                        items = result.availableItems,
                        unavailableItems = result.unavailableItems,
                        totalPrice = result.subtotal,
                        totalQuantity = result.totalQuantity,
                        isProgressBarLoading = false,
                        goToCheckoutRequest = false
                    )
                    value = cache
                } else {
                    // A failed result leaves the published state unchanged
                    CartItemsState(isLoading = false, isProgressBarLoading = false)
                }
            }

            // Two-cart result: the state is rebuilt from scratch rather than copied, so
            // goToCheckoutRequest falls back to its default false.
            addSource(getCartsLiveData) { result ->
                if (result is GetCartsResult.Success) {
                    // A CHECKOUT entry of type Success is required here; a missing entry fails the
                    // non-null assertion.
                    val checkoutCart = result.carts[CartType.CHECKOUT]!! as GetCartItemsResult.Success
                    // The buy-later entry is optional; when it is absent the lists below become
                    // empty and buyLaterTotalQuantity becomes 0.
                    val buyLaterCart = result.carts[CartType.BUY_LATER] as GetCartItemsResult.Success?

                    cache = CartItemsState(
                        cartId = checkoutCart.cartId,
                        availableItems = checkoutCart.availableItems.toCartItemList(),
                        unavailableItems = checkoutCart.unavailableItems.toUnavailableCartItemList(),
                        subtotalQuantity = SubtotalQuantity(
                            checkoutCart.subtotal,
                            checkoutCart.totalQuantity
                        ),
                        addons = checkoutCart.availableItems.getAllAddons(),
                        buyLaterItems = buyLaterCart?.availableItems?.toCartItemList()
                            ?: listOf(),
                        unavailableBuyLaterItems = buyLaterCart?.unavailableItems?.toUnavailableCartItemList()
                            ?: listOf(),
                        checkoutTotalQuantity = checkoutCart.totalQuantity,
                        buyLaterTotalQuantity = buyLaterCart?.totalQuantity ?: 0,
                        isLoading = false,
                        isProgressBarLoading = false
                    )
                    value = cache
                } else {
                    value = cache.copy(isLoading = false, isProgressBarLoading = false)
                }
            }

            // A checkout request result is always applied as the CHECKOUT cart. On success it
            // keeps the progress bar on and sets goToCheckoutRequest to true, so the view sees
            // both together.
            addSource(goToCheckoutRequestLiveData) { result ->
                if (result is GoToCheckoutRequestResult.Success) {
                    cache = cache.createSuccessState(
                        cartType = CartType.CHECKOUT,
                        cartId = result.cartId,
                        items = result.availableItems,
                        unavailableItems = result.unavailableItems,
                        totalPrice = result.subtotal,
                        totalQuantity = result.totalQuantity,
                        isProgressBarLoading = true,
                        goToCheckoutRequest = true
                    )
                    value = cache
                } else {
                    value = cache.copy(isLoading = false, isProgressBarLoading = false)
                }
            }

            // Delete results may be for either cart; the cartType inside the result picks which
            // fields change.
            addSource(deleteItemsFromCartLiveData) { result ->
                if (result is DeleteItemsFromCartResult.Success) {
                    cache = cache.createSuccessState(
                        cartType = result.cartType,
                        cartId = result.cartId,
                        items = result.availableItems,
                        unavailableItems = result.unavailableItems,
                        totalPrice = result.subtotal,
                        totalQuantity = result.totalQuantity,
                        isProgressBarLoading = false,
                        goToCheckoutRequest = false
                    )
                    value = cache
                } else if (result is DeleteItemsFromCartResult.Success.EmptyCart) {
                    cache = cache.createSuccessState(
                        cartType = result.cartType,
                        cartId = result.cartId,
                        items = result.availableItems,
                        unavailableItems = result.unavailableItems,
                        totalPrice = result.subtotal,
                        totalQuantity = result.totalQuantity,
                        isProgressBarLoading = false,
                        goToCheckoutRequest = false
                    )
                    value = cache
                } else {
                    // A failed result keeps the previous lists and only clears both loading flags
                    value = cache.copy(isLoading = false, isProgressBarLoading = false)
                }
            }

            // Moves span both carts, so a success has to carry a holder for each cart type; either
            // one missing fails the non-null assertion.
            addSource(moveItemsBetweenCartsLiveData) { result ->
                if (result is MoveItemsBetweenCartsResult.Success) {
                    val checkoutCart =
                        result.carts[CartType.CHECKOUT]!! as MoveItemsBetweenCartsResult.Success.MoveItemsCartHolder
                    val buyLaterCart =
                        result.carts[CartType.BUY_LATER]!! as MoveItemsBetweenCartsResult.Success.MoveItemsCartHolder

                    // Also built fresh, so addons and goToCheckoutRequest take their defaults
                    // instead of keeping earlier values.
                    cache = CartItemsState(
                        cartId = checkoutCart.id,
                        availableItems = checkoutCart.availableItems.toCartItemList(),
                        unavailableItems = checkoutCart.unavailableItems.toUnavailableCartItemList(),
                        subtotalQuantity = SubtotalQuantity(
                            checkoutCart.subtotal,
                            checkoutCart.totalQuantity
                        ),
                        buyLaterItems = buyLaterCart.availableItems.toCartItemList(),
                        unavailableBuyLaterItems = buyLaterCart.unavailableItems.toUnavailableCartItemList(),
                        checkoutTotalQuantity = checkoutCart.totalQuantity,
                        buyLaterTotalQuantity = buyLaterCart.totalQuantity,
                        isLoading = false,
                        isProgressBarLoading = false
                    )
                    value = cache
                } else {
                    // A failed result keeps the previous lists and only clears both loading flags
                    value = cache.copy(isLoading = false, isProgressBarLoading = false)
                }
            }

            // Quantity updates follow the same single-cart path as deletes.
            addSource(updateItemsInCartLiveData) { result ->
                if (result is UpdateItemsInCartResult.Success) {
                    cache = cache.createSuccessState(
                        cartType = result.cartType,
                        cartId = result.cartId,
                        items = result.availableItems,
                        unavailableItems = result.unavailableItems,
                        totalPrice = result.subtotal,
                        totalQuantity = result.totalQuantity,
                        isProgressBarLoading = false,
                        goToCheckoutRequest = false
                    )
                    value = cache
                } else {
                    // A failed result keeps the previous lists and only clears both loading flags
                    value = cache.copy(isLoading = false, isProgressBarLoading = false)
                }
            }

            // No duplicate check here, so each assignment republishes. The copy also resets
            // isProgressBarLoading and goToCheckoutRequest to whatever cache holds.
            addSource(isLoading) {
                value = cache.copy(isLoading = it!!)
            }

            addSource(isProgressBarLoading) {
                // Compared with the published state, not with the flag's last value. Result
                // sources clear isProgressBarLoading in the state but leave this LiveData at true,
                // so a second true must still republish. A repeated value that already matches is
                // dropped, so it cannot wipe goToCheckoutRequest.
                if (it != value?.isProgressBarLoading) {
                    // Turning the bar on or off always clears goToCheckoutRequest. dismissProgressBar
                    // after a checkout success therefore removes the ready flag.
                    value = cache.copy(
                        isLoading = false,
                        isProgressBarLoading = it!!,
                        goToCheckoutRequest = false
                    )
                }
            }
        }

    /**
     * A CHECKOUT result replaces the checkout fields, cartId and addons. Any other cart type
     * replaces only the buy-later fields and keeps cartId and goToCheckoutRequest as they were.
     */
    private fun CartItemsState.createSuccessState(
        cartType: CartType,
        cartId: String,
        items: List<Item>,
        unavailableItems: List<Item>,
        totalPrice: String,
        totalQuantity: Int,
        isProgressBarLoading: Boolean,
        goToCheckoutRequest: Boolean
    ): CartItemsState {
        // Example: a BUY_LATER delete result with totalQuantity 2 sets buyLaterTotalQuantity to 2
        // and leaves checkoutTotalQuantity, subtotalQuantity and addons from the receiver
        // untouched.
        return if (cartType == CartType.CHECKOUT) {
            copy(
                cartId = cartId,
                availableItems = items.toCartItemList(),
                unavailableItems = unavailableItems.toUnavailableCartItemList(),
                subtotalQuantity = SubtotalQuantity(totalPrice, totalQuantity),
                addons = items.getAllAddons(),
                checkoutTotalQuantity = totalQuantity,
                isLoading = false,
                isProgressBarLoading = isProgressBarLoading,
                goToCheckoutRequest = goToCheckoutRequest
            )
        } else {
            // The goToCheckoutRequest argument is not used in this branch, and the checkout
            // subtotal stays as it was.
            copy(
                buyLaterItems = items.toCartItemList(),
                unavailableBuyLaterItems = unavailableItems.toUnavailableCartItemList(),
                buyLaterTotalQuantity = totalQuantity,
                isLoading = false,
                isProgressBarLoading = isProgressBarLoading
            )
        }
    }

    /**
     * SubtotalQuantity is a data class, so distinctUntilChanged compares subtotal and quantity by
     * value. Toggling loading flags or changing buy-later lists does not re-emit here.
     */
    val subtotalQuantity = state.map {
        it.subtotalQuantity
    }.distinctUntilChanged()

    /**
     * Starts the delete through the id overload, then, for the checkout cart only, publishes the
     * item's listingId straight away without waiting for the result.
     */
    fun removeItemFromCart(cartItem: CartItem, cartType: CartType = CartType.CHECKOUT) {
        removeItemFromCart(cartItem.cartItemId, cartType)
        if (cartType == CartType.CHECKOUT) {
            removeFromCheckoutCartListingId.value = cartItem.listingId
        }
    }

    /**
     * Wraps the single id in a one-element delete list. The result posted to
     * deleteItemsFromCartLiveData is what clears the progress flag in state.
     */
    fun removeItemFromCart(cartItemId: String, cartType: CartType = CartType.CHECKOUT) {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            val itemsToRemove = listOf(DeleteItem(cartItemId))
            deleteItemsFromCartLiveData.value = deleteItemsFromCart(itemsToRemove, cartType)
        }
    }

    /**
     * Calling this twice with the same item unchecks it again.
     */
    fun buyLaterItemChecked(cartItem: CartItem) {
        _checkedItems.update(cartItem)
        eventChecked.value = Event(_checkedItems)
    }

    /**
     * Goes through the isProgressBarLoading source, whose rules decide whether the state is
     * republished.
     */
    fun dismissProgressBar() {
        viewModelScope.launch {
            isProgressBarLoading.value = false
        }
    }

    /**
     * The id list is passed unchanged to the use case. On success the state keeps the bar shown
     * with goToCheckoutRequest set until dismissProgressBar turns it off.
     */
    fun handleGoToCheckoutRequest(itemsToDelete: List<String>) {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            goToCheckoutRequestLiveData.value = goToCheckoutRequest(itemsToDelete)
        }
    }

    /**
     * Looks only at available items in the checkout cart and matches by listingId. It returns
     * false before any state has been published, because the null chain compares unequal to true.
     */
    fun isItemInCart(buyLaterListingId: String): Boolean {
        return state.value?.availableItems?.any { it.listingId == buyLaterListingId } == true
    }

    /**
     * Also decides the argument to getCarts: that call receives true when the user is not logged
     * in.
     */
    fun isUserLoggedIn(): Boolean {
        return user.isLoggedIn()
    }

    /**
     * Moves one item from checkout to buy-later. The move result rebuilds both carts in the
     * mediator.
     */
    fun moveToBuyLater(cartItem: CartItem) {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            val itemsToMove = listOf(MoveItem(cartItem.cartItemId))
            moveItemsBetweenCartsLiveData.value = moveItemsBetweenCarts(
                CartType.CHECKOUT,
                CartType.BUY_LATER,
                itemsToMove
            )
        }
    }

    /**
     * Moves every given item from buy-later to checkout in one request.
     */
    fun moveToCheckout(items: List<CartItem>) {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            val itemsToMove = items.map { MoveItem(it.cartItemId) }
            moveItemsBetweenCartsLiveData.value = moveItemsBetweenCarts(
                CartType.BUY_LATER,
                CartType.CHECKOUT,
                itemsToMove
            )
        }
        // Runs right after the launch call, whatever the move's outcome, and emits no new
        // eventChecked.
        _checkedItems.removeAll(items)
    }

    fun onEventViewRequested(eventId: String) {
        _onEventViewRequestedLiveData.value = eventId
    }

    /**
     * Reloads both carts behind the progress bar instead of the full loading flag.
     */
    fun onOrderSuccess() {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            getCartsLiveData.value = getCarts(!isUserLoggedIn())
        }
    }

    fun onTicketDetailsRequested(cartItem: CartItem) {
        _onTicketDetailsRequestedLiveData.value = cartItem
    }

    /**
     * getCarts runs only after assignCartToUser returns, and it reads the login state at that
     * point.
     */
    fun onUserLoggedIn() {
        viewModelScope.launch {
            isLoading.value = true
            assignCartToUser(user.getUserGuid())
            getCartsLiveData.value = getCarts(!isUserLoggedIn())
        }
    }

    /**
     * Uses the full-screen isLoading flag. A failed result still clears it through the failure
     * branch of the getCarts source.
     */
    fun refreshItems() {
        viewModelScope.launch {
            isLoading.value = true
            getCartsLiveData.value = getCarts(!isUserLoggedIn())
        }
    }

    /**
     * newQuantity is forwarded as is; this code applies no range check.
     */
    fun updateListingQuantity(
        cartItem: CartItem,
        newQuantity: Int,
        cartType: CartType = CartType.CHECKOUT
    ) {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            val itemsToUpdate = listOf(UpdateItem(cartItem.cartItemId, quantity = newQuantity))
            updateItemsInCartLiveData.value = updateItemsInCart(itemsToUpdate, cartType)
        }
    }
}
