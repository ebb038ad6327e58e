/*
 * Holds the cart screen's state and turns user actions into cart use-case calls. Each action
 * launches a coroutine in viewModelScope, awaits a use case and writes its result into a private
 * LiveData source. A MediatorLiveData merges those sources into one CartItemsState exposed as
 * `result`, keeping a local cache of the last successfully loaded cart. The separate progress-bar
 * flag is set and cleared by the actions themselves, not by the mediator.
 */
package com.zalnevan.checkout.cart.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.cart.usecase.AssignCartToUser
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCart
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCartResult
import com.zalnevan.checkout.cart.usecase.GetCartItems
import com.zalnevan.checkout.cart.usecase.GetCartItemsResult
import com.zalnevan.checkout.cart.usecase.IsAddonsEnabled
import com.zalnevan.checkout.cart.usecase.model.Item

class CartViewModel(
    private val getCartItems: GetCartItems,
    private val deleteItemsFromCart: DeleteItemsFromCart,
    private val assignCartToUser: AssignCartToUser,
    private val user: User,
    private val isAddonsEnabled: IsAddonsEnabled
) : ViewModel() {

    /**
     * Only the Success variant of this result replaces the cached cart; any other variant just
     * clears the loading flag.
     */
    private val getCartItemsLiveData = MutableLiveData<GetCartItemsResult>()
    private val deleteCartItemsLiveData = MutableLiveData<DeleteItemsFromCartResult>()
    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Written only by removeUnavailableAndGoToCheckout, after the cart was reloaded or cleaned.
     */
    private val goToCheckoutRequest = MutableLiveData<Boolean>()
    val isProgressBarLoading = MutableLiveData<Boolean>()
    /**
     * The mediator emits only while `result` has an active observer, because its sources are
     * observed only then. Every source change produces a fresh state built from `cache`.
     */
    val result: LiveData<CartItemsState> = MediatorLiveData<CartItemsState>().apply {
        // Last loaded cart state, reused when only the loading or checkout flags change
        var cache = CartItemsState()
        addSource(getCartItemsLiveData) { getCartItems ->
            when (getCartItems) {
                is GetCartItemsResult.Success -> {
                    val cartItems = getCartItems.availableItems.convertToCartItemList()
                    val unavailableItems = getCartItems.unavailableItems.convertToUnavailableCartItemList()
                    val subtotalQuantity = CartItemsState.SubtotalQuantity(
                        getCartItems.subtotal, getCartItems.totalQuantity
                    )
                    // With the addons flag off, this yields an empty list even when items carry
                    // addons.
                    val addons = getAddonsFromAvailable(getCartItems.availableItems)
                    cache = CartItemsState(
                        cartId = getCartItems.cartId,
                        availableItems = cartItems,
                        unavailableItems = unavailableItems,
                        subtotalQuantity = subtotalQuantity,
                        addons = addons,
                        isLoading = false
                    )
                    value = cache
                }
                else -> value = cache.copy(isLoading = false)
            }
        }
        addSource(deleteCartItemsLiveData) { deleteCartItems ->
            when (deleteCartItems) {
                is DeleteItemsFromCartResult.Success -> {
                    cache = CartItemsState(
                        cartId = deleteCartItems.cartId,
                        availableItems = deleteCartItems.availableItems.convertToCartItemList(),
                        unavailableItems = deleteCartItems.unavailableItems.convertToUnavailableCartItemList(),
                        subtotalQuantity = CartItemsState.SubtotalQuantity(
                            deleteCartItems.subtotal, deleteCartItems.totalQuantity
                        ),
                        addons = getAddonsFromAvailable(deleteCartItems.availableItems),
                        isLoading = false
                    )
                    value = cache
                }
                is DeleteItemsFromCartResult.SuccessEmptyCart -> {
                    cache = CartItemsState(
                        cartId = deleteCartItems.cartId,
                        availableItems = deleteCartItems.availableItems.convertToCartItemList(),
                        unavailableItems = deleteCartItems.unavailableItems.convertToUnavailableCartItemList(),
                        subtotalQuantity = CartItemsState.SubtotalQuantity(
                            deleteCartItems.subtotal, deleteCartItems.totalQuantity
                        ),
                        addons = getAddonsFromAvailable(deleteCartItems.availableItems),
                        isLoading = false
                    )
                    value = cache
                }
                is DeleteItemsFromCartResult.IllegalArguments -> value = cache.copy(isLoading = false)
                is DeleteItemsFromCartResult.UnknownFailure -> value = cache.copy(isLoading = false)
            }
        }
        // Any value written to isLoading, even false, emits isLoading = true. Only refreshItems
        // writes it, and only with true.
        addSource(isLoading) {
            val state = cache.copy(
                isLoading = true)
            value = state
        }
        // `cache` is not reassigned here, so the next cart load or delete emits `goToCheckoutRequest` at
        // its constructor default again.
        addSource(goToCheckoutRequest) {
            val state = cache.copy(
                goToCheckoutRequest = it!!
            )
            value = state
        }
    }
    /**
     * Before any load the state has no subtotal, so views get "0" and quantity 0. Repeated equal
     * values are dropped.
     */
    val subtotalQuantity = result.map {
        it.subtotalQuantity ?: CartItemsState.SubtotalQuantity("0", 0)
    }.distinctUntilChanged()

    /**
     * Deletes a single line by its id through the string overload.
     */
    fun removeItemFromCart(cartItem: CartItem) {
        removeItemFromCart(cartItem.cartItemId)
    }

    fun removeItemFromCart(cartItemId: String) {
        // The spinner stays on until the delete result has been pushed into the mediator.
        viewModelScope.launch {
            isProgressBarLoading.value = true
            val deleteItemsUseCaseResult = deleteItemsFromCart.invoke(cartItemIds = listOf(cartItemId))
            deleteCartItemsLiveData.value = deleteItemsUseCaseResult
            isProgressBarLoading.value = false
        }
    }

    /**
     * Delegates to the injected User, so it reflects the login state at call time.
     */
    fun isUserLoggedIn(): Boolean = user.isLoggedIn()

    /**
     * Evaluates the feature flag on every call, so a toggled flag takes effect at the next load or
     * delete.
     */
    fun getAddonsFromAvailable(availableItems: List<Item>): List<Addon> =
        if (isAddonsEnabled.invoke()) {
            availableItems.getAllAddons()
        } else {
            emptyList()
        }

    /**
     * Unlike refreshItems, the reload calls getCartItems with no guest flag and does not emit a
     * loading state first.
     */
    fun onResultOrderReview(shouldRefresh: Boolean) {
        if (shouldRefresh) {
            viewModelScope.launch {
                val getItemsUseCaseResult = getCartItems.invoke()
                getCartItemsLiveData.value = getItemsUseCaseResult
                isProgressBarLoading.value = false
            }

        } else {
            // With no refresh needed, only the spinner is cleared.
            isProgressBarLoading.value = false
        }
    }

    fun onResultReplacementListings() {
        // refreshItems only launches its coroutine, so the spinner is cleared while the reload is
        // still in flight.
        refreshItems()
        isProgressBarLoading.value = false
    }

    fun refreshItems() {
        viewModelScope.launch {
            // Emits the cached cart with the loading flag on; the arriving load result turns it
            // off again.
            isLoading.value = true
            val isGuest = !isUserLoggedIn()
            val getItemsUseCaseResult = getCartItems.invoke(isGuest)
            getCartItemsLiveData.value = getItemsUseCaseResult
        }
    }

    fun removeUnavailableAndGoToCheckout(unavailableItems: List<String>) {
        viewModelScope.launch {
            isProgressBarLoading.value = true
            if (unavailableItems.isNotEmpty()) {
                val deleteItemsUseCaseResult =
                    deleteItemsFromCart.invoke(cartItemIds = unavailableItems)
                deleteCartItemsLiveData.value = deleteItemsUseCaseResult
            } else {
                val getItemsUseCaseResult = getCartItems.invoke()
                getCartItemsLiveData.value = getItemsUseCaseResult
            }
            // `result` is read right after the source was set. With an active observer, the
            // mediator has already merged the new cart, so this sees the post-delete list. For
            // example, deleting the only unavailable id leaves an empty list and requests checkout
            // (true). If nothing observes `result`, this reads the state from before the call.
            val shouldGoToCheckout = result.value?.unavailableItems?.isEmpty() == true
            goToCheckoutRequest.value = shouldGoToCheckout
        }
    }

    /**
     * Links the current cart to the user's guid. The cart is not reloaded afterwards, and the use
     * case result is ignored.
     */
    fun userLoggedIn() {
        viewModelScope.launch {
            assignCartToUser.invoke(user.getUserGuid())
        }
    }
}
