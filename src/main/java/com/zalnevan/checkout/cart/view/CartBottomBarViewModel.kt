/*
 * Supplies cart state to the bottom bar and responds to session changes. Most actions run only
 * when the cart feature is on and the V4 UI flag is off. observeCart starts a load and returns
 * LiveData built from the data store's observable, so results from getCart reach the bar through
 * the store. Logging in assigns the cart to the user, and logging out clears it.
 */
package com.zalnevan.checkout.cart.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.toLiveData
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.cart.usecase.AssignCartToUser
import com.zalnevan.checkout.cart.usecase.AssignCartToUserResult
import com.zalnevan.checkout.cart.usecase.ClearCart
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.IsCartEnabled
import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.Cart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.BackpressureStrategy

class CartBottomBarViewModel(
    private val getCart: GetCart,
    private val isCartEnabled: IsCartEnabled,
    private val isCartV4UiEnabled: IsCartV4UiEnabled,
    private val cartDataStore: CartDataStore,
    private val assignCartToUser: AssignCartToUser,
    private val user: User,
    private val clearCart: ClearCart,
) : ViewModel() {

    fun isCartV4UiFeatureEnabled() = isCartV4UiEnabled()

    /**
     * Each call starts a new fetch when the flags allow it. BackpressureStrategy.LATEST keeps only
     * the newest cart when emissions arrive faster than they are consumed.
     */
    fun observeCart(): LiveData<Cart> {
        if (isCartEnabled() && !isCartV4UiFeatureEnabled()) {
            viewModelScope.launch { getCart(!user.isLoggedIn) }
        }

        return cartDataStore.cartObservable.toFlowable(BackpressureStrategy.LATEST).toLiveData()
    }

    fun refreshCart() {
        // Unlike the other actions, this checks only isCartEnabled, so the fragment checks the V4
        // flag before calling it.
        if (isCartEnabled()) viewModelScope.launch { getCart(!user.isLoggedIn) }
    }

    fun userLoggedIn() {
        if (isCartEnabled() && !isCartV4UiFeatureEnabled()) {
            viewModelScope.launch {
                // Only an EmptyCartFailure result leads to a follow-up getCart() with no argument;
                // any other result triggers no fetch here.
                val isEmptyCartError = assignCartToUser(user.userGuid) is AssignCartToUserResult.EmptyCartFailure
                if (isEmptyCartError) getCart.invoke()
            }
        }
    }

    fun userLoggedOut() {
        if (isCartEnabled() && !isCartV4UiFeatureEnabled()) {
            // Not tied to the view model's scope, so clearing finishes even after it is cleared.
            GlobalScope.launch { clearCart() }
        }
    }
}
