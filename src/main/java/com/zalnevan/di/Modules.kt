/*
 * Registers Koin dependency definitions for the app's screens, helpers and activity-result
 * contracts, split into an app-wide module and two small modules for the login and order-detail
 * views. Definitions marked single are created once and shared, while factory and viewModel
 * definitions build a new object on each lookup. Most constructors pull their arguments from the
 * container with get(), so every type they ask for must be bound in some loaded module. Two
 * activity-result contracts turn typed inputs into intents and map the result codes that come back
 * into typed results.
 */
package com.zalnevan.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalnevan.HomeTabbedViewModel
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.ActivityEventsHelper
import com.zalnevan.architecture.ActivityForegroundNotificationListener
import com.zalnevan.architecture.ActivityOrientationHelper
import com.zalnevan.architecture.FragmentEventsHelper
import com.zalnevan.architecture.OfflineModeActivityLifecycleObserver
import com.zalnevan.architecture.di.BUILD_VERSION_QUALIFIER
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.logging.EventLogHelper
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.zalnevan.buy.ticketdetails.TicketDetailsViewModel
import com.zalnevan.checkout.cart.usecase.AddItemToCart
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCart
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.IsCartEnabled
import com.zalnevan.checkout.cart.usecase.UpdateItemInCart
import com.zalnevan.checkout.discounts.DiscountListActivity
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetBuyNowItems
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCart
import com.zalnevan.checkout.shoppingcart.view.models.EventContractInput
import com.zalnevan.checkout.shoppingcart.view.models.EventResult
import com.zalnevan.checkout.shoppingcart.view.models.TicketDetailsContractInput
import com.zalnevan.checkout.shoppingcart.view.models.TicketDetailsResult
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.debug.DebugViewModel
import com.zalnevan.feature.login.view.OnSettingsClickAction
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.general.SettingsFragment
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.landings.logging.LandingLogHelper
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.mytickets.TicketInfoCardMapper
import com.zalnevan.mytickets.contact.ContactUsViewModel
import com.zalnevan.orders.data.OrdersDataSource
import com.zalnevan.orders.details.OpenCouponsPage
import com.zalnevan.orders.usecase.HasOrdersWithPendingActionsUseCase
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.payments.usecase.GetPayPalLaterMessages
import com.zalnevan.payments.usecase.GetPayPalLaterToken
import com.zalnevan.tracking.analytics.MarketingAnalyticsManager
import com.zalnevan.tracking.configuration.DummyAnalyticsManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Koin keys a definition by its class and qualifier; generic arguments are erased, so this
 * qualifier keeps the event contract from clashing with the unqualified ticket details contract of
 * the same raw type.
 */
private val EVENT_RESULT_CONTRACT = StringQualifier("EVENT_RESULT_CONTRACT")

val zalneVanAppModule = module {
    single { OfflineModeActivityLifecycleObserver(get()) }
    single { ActivityOrientationHelper() }
    // androidContext() only works once an Android context has been given to Koin at startup; the
    // broadcast manager is fetched for that context.
    single { ActivityForegroundNotificationListener(LocalBroadcastManager.getInstance(androidContext())) }
    viewModel { ContactUsViewModel(get(), get(), get()) }
    viewModel { DebugViewModel(get(), get(), get(), get(), get(), get()) }
    // Any injection site that asks for an Int with BUILD_VERSION_QUALIFIER receives this literal.
    single(BUILD_VERSION_QUALIFIER) { 6220020 }
    single { OrdersDataSource() }
    // As a factory, each injection gets its own mapper rather than a shared one.
    factory { TicketInfoCardMapper(get()) }
    single { ActivityEventsHelper(get()) }
    single { FragmentEventsHelper() }
    // Registered without a qualifier, so a plain lookup of this contract type returns it; each
    // lookup creates a new anonymous contract.
    factory<ActivityResultContract<TicketDetailsContractInput, TicketDetailsResult>> {
        object : ActivityResultContract<TicketDetailsContractInput, TicketDetailsResult>() {
            /**
             * Passes the cart item's listing id and quantity plus the flow enum's name string to
             * the ticket details screen.
             */
            override fun createIntent(context: Context, input: TicketDetailsContractInput): Intent =
                TicketDetailsActivity.newIntent(context, input.cartItem.listingId, input.cartItem.quantity, input.flow.name)

            /**
             * Only the result code is read and the intent is ignored; for example 7001 yields
             * CartModified, while RESULT_OK (-1) falls to Other.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): TicketDetailsResult =
                when (resultCode) {
                    7000 -> TicketDetailsResult.EmptyCart
                    7001 -> TicketDetailsResult.CartModified
                    else -> TicketDetailsResult.Other
                }
        }
    }
    factory<ActivityResultContract<EventContractInput, EventResult>>(EVENT_RESULT_CONTRACT) {
        object : ActivityResultContract<EventContractInput, EventResult>() {
            override fun createIntent(context: Context, input: EventContractInput): Intent =
                EventActivity.newIntent(context, input.eventId, input.flow.name)

            /**
             * Only RESULT_CANCELED (0) means no result; any other code, RESULT_OK included, yields
             * Result, and the returned intent is not read.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): EventResult =
                when (resultCode) {
                    Activity.RESULT_CANCELED -> EventResult.None
                    else -> EventResult.Result
                }
        }
    }
    viewModel {
        // Dependencies are resolved in this order before the view model is built.
        val addItemToCart: AddItemToCart = get()
        val getCart: GetCart = get()
        val deleteItemsFromCart: DeleteItemsFromCart = get()
        val updateItemInCart: UpdateItemInCart = get()
        val isCartEnabled: IsCartEnabled = get()
        val isCartV4UiEnabled: IsCartV4UiEnabled = get()
        val user: User = get()
        val configDataStore: ConfigDataStore = get()
        // Fully qualified because the imported GetCart is a different class from the shopping cart
        // package's GetCart, and both are needed.
        val getShoppingCart: com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCart = get()
        val getCarts: GetCarts = get()
        val getBuyNowItems: GetBuyNowItems = get()
        val addItemsToCart: AddItemsToCart = get()
        // Likewise, a second DeleteItemsFromCart from the shopping cart package, distinct from the
        // imported one.
        val deleteItemsFromShoppingCart: com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCart = get()
        val updateItemsInCart: UpdateItemsInCart = get()
        val getCurrencyConversion: GetCurrencyConversion = get()
        val getDefaultCurrency: GetDefaultCurrency = get()
        val getBraintreeClientToken: GetBraintreeClientToken = get()
        val getPayPalLaterToken: GetPayPalLaterToken = get()
        val getPayPalLaterMessages: GetPayPalLaterMessages = get()
        val eventLogHelper: EventLogHelper = get()
        val errorReporter: ErrorReporter = get()
        // Arguments are passed by position in an order that differs from the lookups above
        // (addItemsToCart comes before getShoppingCart, getBuyNowItems after updateItemsInCart),
        // so any edit must follow the constructor's parameter order.
        TicketDetailsViewModel(addItemToCart, getCart, deleteItemsFromCart, updateItemInCart, isCartEnabled,
            isCartV4UiEnabled, user, configDataStore, addItemsToCart, getShoppingCart, getCarts,
            deleteItemsFromShoppingCart, updateItemsInCart, getBuyNowItems, getCurrencyConversion, getDefaultCurrency,
            getBraintreeClientToken, getPayPalLaterToken, getPayPalLaterMessages, eventLogHelper, errorReporter)
    }
    viewModel {
        HomeTabbedViewModel(
            User.getInstance(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory { HasOrdersWithPendingActionsUseCase(get()) }
    // Anyone who asks for MarketingAnalyticsManager receives one shared DummyAnalyticsManager.
    single<MarketingAnalyticsManager> { DummyAnalyticsManager() }
    single { LandingLogHelper(get(), get(), get()) }
}

/**
 * Supplies the settings click action for the login view; each invoke builds a fresh
 * SettingsFragment and hands it to the home navigation manager to show full screen.
 */
val loginViewDiModule = module {
    factory<OnSettingsClickAction> {
        object : OnSettingsClickAction {
            override fun invoke(context: Context) {
                HomeNavigationManager.openContentFullScreen(
                    context,
                    SettingsFragment.newInstance()
                )
            }
        }
    }
}

/**
 * Supplies the coupons action for order details, which starts DiscountListActivity with an
 * explicit intent from the given context.
 */
val orderDetailViewDiModule = module {
    factory<OpenCouponsPage> {
        object : OpenCouponsPage {
            override fun invoke(context: Context) {
                context.startActivity(Intent(context, DiscountListActivity::class.java))
            }
        }
    }
}
