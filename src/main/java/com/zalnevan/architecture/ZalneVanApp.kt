/*
 * Sets up the application process, except in the Accertify process, where only the base `onCreate`
 * runs. In the main process it starts Koin with every feature module, subscribes to Firebase
 * Remote Config updates so that each update runs the initializer again, and then calls the base
 * `onCreate`. After that it registers activity lifecycle callbacks and watches the process
 * lifecycle, passing foreground and background changes to the notification listener. Every lazy
 * field below resolves from Koin, so none may be read until `setupDi` has run.
 */
package com.zalnevan.architecture

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.zalnevan.ZalneVanSplashActivity
import com.zalnevan.accertify.data.di.accertifyDataModule
import com.zalnevan.accertify.view.AccertifyInitializer
import com.zalnevan.accertify.view.isAccertifyProcess
import com.zalnevan.accertify.usecase.di.accertifyUsecaseModule
import com.zalnevan.accertify.view.di.accertifyViewModule
import com.zalnevan.general.accountdetails.data.di.accountDetailsDataModule
import com.zalnevan.general.accountdetails.domain.di.accountDetailsDomainModule
import com.zalnevan.accountentry.di.accountEntryModule
import com.zalnevan.features.advisorycurrency.data.di.advisoryExchangeDataModule
import com.zalnevan.features.advisorycurrency.usecase.di.advisoryExchangeUsecaseModule
import com.zalnevan.features.advisorycurrency.view.di.advisoryExchangeViewModule
import com.zalnevan.architecture.di.architectureModule
import com.zalnevan.library.auth.data.di.authDataModule
import com.zalnevan.library.auth.usecase.di.authUsecaseModule
import com.zalnevan.features.biography.view.di.biographyViewModule
import com.zalnevan.core.calendars.calendarModule
import com.zalnevan.checkout.cart.data.di.cartDataModule
import com.zalnevan.checkout.cart.usecase.di.cartUsecaseModule
import com.zalnevan.checkout.cart.view.di.cartViewModule
import com.zalnevan.clients.impl.di.clientsImplModule
import com.zalnevan.clients.di.clientsModule
import com.zalnevan.checkout.di.checkoutModules
import com.zalnevan.library.config.usecase.di.configUsecaseModule
import com.zalnevan.library.configs.data.di.configDataModule
import com.zalnevan.contacts.data.di.contactsDataModule
import com.zalnevan.contacts.usecase.di.contactsUsecaseModule
import com.zalnevan.contacts.di.contactsModule
import com.zalnevan.cookiesconsent.di.cookiesConsentModule
import com.zalnevan.core.di.coreModule
import com.zalnevan.debug.console.data.di.debugConsoleDataModule
import com.zalnevan.library.registration.data.di.deviceRegistrationDataStoreModule
import com.zalnevan.library.registration.usecase.di.deviceRegistrationUseCaseModule
import com.zalnevan.library.diagnostics.data.di.diagnosticsDataModule
import com.zalnevan.library.diagnostics.view.di.diagnosticsViewModule
import com.zalnevan.checkout.discounts.di.discountsModule
import com.zalnevan.library.environment.data.di.environmentDataModule
import com.zalnevan.library.environment.usecase.di.environmentUsecaseModule
import com.zalnevan.buy.event.di.eventModule
import com.zalnevan.widgets.events.data.di.eventsWidgetDataModule
import com.zalnevan.widgets.events.usecase.di.eventsWidgetUseCaseModule
import com.zalnevan.library.experiments.data.di.experimentsDataModule
import com.zalnevan.explore.di.exploreUtilitiesModule
import com.zalnevan.library.facebook.data.di.facebookDataModule
import com.zalnevan.library.facebook.usecase.di.facebookUsecaseModule
import com.zalnevan.sell.di.formsModule
import com.zalnevan.general.di.generalModule
import com.zalnevan.home.di.homeModule
import com.zalnevan.inventory.data.di.inventoryDataModule
import com.zalnevan.inventory.usecase.di.inventoryUsecaseModule
import com.zalnevan.sell.di.listingsModule
import com.zalnevan.location.di.locationDomainModule
import com.zalnevan.feature.login.data.di.loginDataModule
import com.zalnevan.feature.login.usecase.di.loginUsecaseModule
import com.zalnevan.di.loginViewDiModule
import com.zalnevan.feature.login.view.di.loginViewModule
import com.zalnevan.network.di.networkModule
import com.zalnevan.onboarding.di.onboardingModule
import com.zalnevan.orders.di.ordersModule
import com.zalnevan.di.orderDetailViewDiModule
import com.zalnevan.pricealerts.di.priceAlertModule
import com.zalnevan.sell.pricingguidance.data.di.pricingGuidanceDataModule
import com.zalnevan.sell.pricingguidance.usecase.di.pricingGuidanceUsecaseModule
import com.zalnevan.sell.pricingguidance.view.di.pricingGuidanceViewModule
import com.zalnevan.feature.orderlookup.data.di.orderLookupDataModule
import com.zalnevan.feature.orderlookup.usecase.di.orderLookupUsecaseModule
import com.zalnevan.feature.orderlookup.view.di.orderLookupViewModule
import com.zalnevan.checkout.orderreview.data.di.orderReviewDataModule
import com.zalnevan.checkout.orderreview.usecase.di.orderReviewUsecaseModule
import com.zalnevan.checkout.orderreview.view.di.orderReviewViewModule
import com.zalnevan.payments.di.paymentsModule
import com.zalnevan.payments.data.di.paymentsDataModule
import com.zalnevan.payments.usecase.di.paymentsUsecaseModule
import com.zalnevan.discover.pencilbanner.data.di.pencilBannerDataModule
import com.zalnevan.discover.pencilbanner.usecase.di.pencilBannerUserCaseModule
import com.zalnevan.discover.pencilbanner.view.di.pencilBannerViewModule
import com.zalnevan.discover.recommendations.data.di.recommendationsDataModule
import com.zalnevan.discover.recommendations.usecase.di.recommendationsUsecaseModule
import com.zalnevan.discover.recommendations.view.di.recommendationsViewModule
import com.zalnevan.library.regions.data.di.regionsDataModule
import com.zalnevan.library.regions.usecase.di.regionsUsecaseModule
import com.zalnevan.library.regions.view.di.regionsViewModule
import com.zalnevan.checkout.replacementlistings.data.di.replacementListingsDataModule
import com.zalnevan.checkout.replacementlistings.usecase.di.replacementListingsUsecaseModule
import com.zalnevan.checkout.replacementlistings.view.di.replacementListingsViewModule
import com.zalnevan.product.di.rxModule
import com.zalnevan.mytickets.sell.di.saleDetailsModule
import com.zalnevan.sell.di.salesTaxesModule
import com.zalnevan.search.di.searchModule
import com.zalnevan.sell.di.sellModule
import com.zalnevan.feature.seatmap.data.di.seatMapDataModule
import com.zalnevan.seatmap.di.seatMapModule
import com.zalnevan.feature.seatmap.usecase.di.seatMapUseCaseModule
import com.zalnevan.core.di.sharedPrefsModule
import com.zalnevan.checkout.shoppingcart.data.di.shoppingCartDataModule
import com.zalnevan.checkout.shoppingcart.usecase.di.shoppingCartUsecaseModule
import com.zalnevan.checkout.shoppingcart.view.di.shoppingCartViewModule
import com.zalnevan.trafficrouting.di.shTrafficRoutingModule
import com.zalnevan.di.zalneVanAppModule
import com.zalnevan.thirdparty.di.thirdPartyModule
import com.zalnevan.accountentry.token.di.tokenModule
import com.zalnevan.tracking.di.trackingModule
import com.zalnevan.trafficrouter.di.trafficRouterModule
import com.zalnevan.uxcamintegration.di.uxCamModule
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity
import com.zalnevan.clients.usecase.BotDetector
import com.braze.BrazeActivityLifecycleCallbackListener
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Application class that supplies the splash intent and initializer to its base class. It also
 * implements `LifecycleEventObserver` so it can receive `ProcessLifecycleOwner` events, which
 * `onStateChanged` routes to the three `onApp*` methods.
 */
class ZalneVanApp : Hilt_ZalneVanApp(), LifecycleEventObserver {

    companion object {
        /**
         * Log tag for `logger` calls, which is the class's simple name, "ZalneVanApp".
         */
        private val TAG = ZalneVanApp::class.java.simpleName
    }

    /**
     * Resolved from Koin on first read and cached, with synchronized initialisation so concurrent
     * first reads get one instance. Reading it before `startKoin` would fail, which is why it is
     * first used only after `setupDi`.
     */
    private val logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Logger>()
    }

    /**
     * Registered as activity lifecycle callbacks in `onCreate`; its behaviour lives in the
     * resolved class.
     */
    private val offlineModeObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<OfflineModeActivityLifecycleObserver>()
    }

    /**
     * Registered as activity lifecycle callbacks in `onCreate`, right after the offline mode
     * observer.
     */
    private val orientationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin()
            .get<ActivityOrientationHelper>()
    }

    /**
     * Used in two roles: as activity lifecycle callbacks and as the target of process foreground
     * and background events. The lazy cache makes both roles share one reference.
     */
    private val notificationListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin()
            .get<ActivityForegroundNotificationListener>()
    }

    /**
     * Initialised from `onAppCreated` when the process lifecycle reports `ON_CREATE`.
     */
    private val errorReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ErrorReporter>()
    }

    /**
     * Registered in `onCreate` as the last of the lazily held activity callbacks, before the Braze
     * listener.
     */
    private val eventsActivityHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ActivityEventsHelper>()
    }

    /**
     * Initialised at the very end of `onCreate`, outside the measured loading time.
     */
    private val botDetector by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BotDetector>()
    }

    /**
     * Uses the `get` extension rather than `getKoin().get`, but resolves from the same global Koin
     * container. It is first read in `setupFirebaseRemoteConfigListener`, which is why that call
     * must follow `setupDi`.
     */
    private val remoteConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<FirebaseRemoteConfig>() }

    /**
     * One-argument form, which always asks for a reinitialization intent by passing
     * `isReinitialization = true` to the overload below.
     */
    override fun getInitializerActivityIntent(context: Context): Intent {
        return getInitializerActivityIntent(
            context = context,
            isReinitialization = true
        )
    }

    /**
     * Builds the splash activity intent, passing the reinitialization flag through to
     * `ZalneVanSplashActivity.newIntent`.
     */
    override fun getInitializerActivityIntent(context: Context, isReinitialization: Boolean): Intent {
        return ZalneVanSplashActivity.newIntent(context, isReinitialization)
    }

    /**
     * Returns a new `ZalneVanInitializer` on every call, so each Remote Config update gets its own
     * instance.
     */
    override fun getInitializer(): Initializer {
        return ZalneVanInitializer()
    }

    /**
     * Runs on the process `ON_STOP` event.
     */
    private fun onAppBackgrounded() {
        notificationListener.onApplicationBackgrounded()
    }

    /**
     * Runs on the process `ON_CREATE` event, which `ProcessLifecycleOwner` sends once per process.
     */
    private fun onAppCreated() {
        errorReporter.init()
    }

    /**
     * Runs on the process `ON_START` event, which fires each time the app returns to the
     * foreground.
     */
    private fun onAppForegrounded() {
        notificationListener.onApplicationForegrounded()
    }

    /**
     * Starts the global Koin container. Koin rejects a second start in the same process, so this
     * must run at most once, from `onCreate`.
     */
    private fun setupDi() = startKoin {
        // Binds the application as the Android context that modules can inject.
        androidContext(this@ZalneVanApp)
        // Turns off Koin's own logging.
        androidLogger(Level.NONE)
        // Every module the app's injections resolve from. A definition missing from these modules
        // fails only when it is first requested, not here.
        modules(
            listOf(
                accertifyDataModule,
                accertifyUsecaseModule,
                accertifyViewModule,
                accountDetailsDataModule,
                accountDetailsDomainModule,
                accountEntryModule,
                advisoryExchangeDataModule,
                advisoryExchangeUsecaseModule,
                advisoryExchangeViewModule,
                architectureModule,
                authDataModule,
                authUsecaseModule,
                biographyViewModule,
                calendarModule,
                cartDataModule,
                cartUsecaseModule,
                cartViewModule,
                clientsImplModule,
                clientsModule,
                checkoutModules,
                configUsecaseModule,
                configDataModule,
                contactsDataModule,
                contactsUsecaseModule,
                contactsModule,
                cookiesConsentModule,
                coreModule,
                debugConsoleDataModule,
                deviceRegistrationDataStoreModule,
                deviceRegistrationUseCaseModule,
                diagnosticsDataModule,
                diagnosticsViewModule,
                discountsModule,
                environmentDataModule,
                environmentUsecaseModule,
                eventModule,
                eventsWidgetDataModule,
                eventsWidgetUseCaseModule,
                experimentsDataModule,
                exploreUtilitiesModule,
                facebookDataModule,
                facebookUsecaseModule,
                formsModule,
                generalModule,
                homeModule,
                inventoryDataModule,
                inventoryUsecaseModule,
                listingsModule,
                locationDomainModule,
                loginDataModule,
                loginUsecaseModule,
                loginViewDiModule,
                loginViewModule,
                networkModule,
                onboardingModule,
                ordersModule,
                orderDetailViewDiModule,
                priceAlertModule,
                pricingGuidanceDataModule,
                pricingGuidanceUsecaseModule,
                pricingGuidanceViewModule,
                orderLookupDataModule,
                orderLookupUsecaseModule,
                orderLookupViewModule,
                orderReviewDataModule,
                orderReviewUsecaseModule,
                orderReviewViewModule,
                paymentsModule,
                paymentsDataModule,
                paymentsUsecaseModule,
                pencilBannerDataModule,
                pencilBannerUserCaseModule,
                pencilBannerViewModule,
                recommendationsDataModule,
                recommendationsUsecaseModule,
                recommendationsViewModule,
                regionsDataModule,
                regionsUsecaseModule,
                regionsViewModule,
                replacementListingsDataModule,
                replacementListingsUsecaseModule,
                replacementListingsViewModule,
                rxModule,
                saleDetailsModule,
                salesTaxesModule,
                searchModule,
                sellModule,
                seatMapDataModule,
                seatMapModule,
                seatMapUseCaseModule,
                sharedPrefsModule,
                shoppingCartDataModule,
                shoppingCartUsecaseModule,
                shoppingCartViewModule,
                shTrafficRoutingModule,
                zalneVanAppModule,
                thirdPartyModule,
                tokenModule,
                trackingModule,
                trafficRouterModule,
                uxCamModule,
            )
        )
    }

    /**
     * Subscribes to real-time Remote Config updates for the life of the process; the returned
     * registration is not kept, so the listener is never removed.
     */
    private fun setupFirebaseRemoteConfigListener() {
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Each update creates a fresh initializer through `getInitializer` and runs it
                // again, so the initializer must tolerate being run several times in one process.
                getInitializer().onInitialize()
            }

            // Update errors leave current state untouched; no reinitialization is attempted.
            override fun onError(error: FirebaseRemoteConfigException) {
                // Errors are ignored
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The Accertify process never starts Koin, so this early return keeps any later logic here
        // from touching Koin-backed fields in that process.
        if (isAccertifyProcess()) {
            return
        }
    }

    override fun onCreate() {
        // The Accertify process gets only the base `onCreate`, with no DI, listeners or callbacks.
        // Any code added below must stay after this check.
        if (isAccertifyProcess()) {
            super.onCreate()
            return
        }
        // Koin must start before the next line, because `remoteConfig` is resolved lazily from it.
        setupDi()
        setupFirebaseRemoteConfigListener()
        // The base `onCreate` runs only after Koin is started and the Remote Config listener is
        // attached.
        super.onCreate()

        // On registration, `LifecycleRegistry` replays events up to the current state, so
        // `ON_CREATE` is delivered and `onAppCreated` initialises the error reporter.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        logger.internal(Severity.DEBUG, TAG, "=== onCreate() ===")
        // Starts a timer under the key "APP_LOADING_TIME". The timer covers the instant
        // initialization and all callback registrations, up to the matching stop below.
        NetworkDataBridge.startTimer("APP_LOADING_TIME")
        // Runs the initializer's immediate setup with the application as its argument, before any
        // activity callbacks are registered.
        ZalneVanInitializer.instantInitialization(this)
        // Android calls activity lifecycle callbacks in the order they were registered, so this
        // sequence sets which callback sees each activity event first.
        registerActivityLifecycleCallbacks(offlineModeObserver)
        registerActivityLifecycleCallbacks(orientationHelper)
        registerActivityLifecycleCallbacks(
            getKoin().get<AccertifyInitializer>()
        )
        registerActivityLifecycleCallbacks(notificationListener)
        registerActivityLifecycleCallbacks(eventsActivityHelper)
        // Braze's activity callback, created directly rather than through Koin and registered
        // last.
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))
        // Stops the "APP_LOADING_TIME" timer and logs its data with the same key, so the bot
        // detector setup below is not counted.
        NetworkDataBridge.stopTimerLogData("APP_LOADING_TIME")

        // Initialised last, after every callback is registered and the timer has stopped.
        botDetector.init()
    }

    /**
     * Only `ON_CREATE`, `ON_START` and `ON_STOP` are acted on; `ON_RESUME`, `ON_PAUSE` and any
     * other event fall through to `Unit`.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onAppCreated()
            Lifecycle.Event.ON_START -> onAppForegrounded()
            Lifecycle.Event.ON_STOP -> onAppBackgrounded()
            else -> Unit
        }
    }
}
