/*
 * Builds the Koin dependency graph for the home screen. View models at the top pull in use cases,
 * and the use cases pull in repositories, helpers and the network service; each one is resolved by
 * type through get() when it is first requested. Use cases and repositories are factories, so
 * every consumer gets a new instance. Notification state, the jumbotron data store, helpers and
 * the service are singles shared across the container. Types such as errorReporter,
 * preferenceManager or featureManager have no definition here, so the container must hold them as
 * well or get() fails at resolution time.
 */
package com.zalnevan.home.di

import com.zalnevan.explore.EventListSeeAllViewModel
import com.zalnevan.home.HomeRepository
import com.zalnevan.home.HomeService
import com.zalnevan.home.HomeViewModel
import com.zalnevan.home.adapters.NotificationCardState
import com.zalnevan.home.datastore.BrazeJumbotronDataStore
import com.zalnevan.home.datastore.JumbotronDataStore
import com.zalnevan.home.log.HomeLogHelper
import com.zalnevan.home.usecase.BuildCategory
import com.zalnevan.home.usecase.BuildExplore
import com.zalnevan.home.usecase.BuildPencilBanner
import com.zalnevan.home.usecase.ClickJumbotron
import com.zalnevan.home.usecase.GetEventList
import com.zalnevan.home.usecase.GetEventsForYou
import com.zalnevan.home.usecase.GetJumbotron
import com.zalnevan.home.usecase.GetOptInNotification
import com.zalnevan.home.usecase.GetPerformerList
import com.zalnevan.home.usecase.GetPlansForFunEvents
import com.zalnevan.home.usecase.GetPopularEvents
import com.zalnevan.home.usecase.GetPromo
import com.zalnevan.home.usecase.GetRecentlyViewedEvents
import com.zalnevan.home.usecase.GetRecommendedEvents
import com.zalnevan.home.usecase.GetSearchEvent
import com.zalnevan.home.usecase.GetTopEvents
import com.zalnevan.home.usecase.GetZatca
import com.zalnevan.home.usecase.PromoHelper
import com.zalnevan.home.views.cards.category.CategorySelectionViewModel
import com.zalnevan.network.retrofit.RetrofitServices
import com.zalnevan.network.util.FileDownloader
import com.zalnevan.architecture.ZalneVanApplication
import com.zalnevan.zatca.ShouldShowZatca
import com.zalnevan.zatca.ZatcaFileHelper
import com.zalnevan.zatca.ZatcaViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier used both for the data store binding and for every lookup of it. A lookup with another
 * name, or with no name, does not match this binding.
 */
val BRAZE_DATASTORE = named("BRAZE_DATASTORE")

val homeModule = module {
    // One NotificationCardState exists per container, so every consumer reads and writes the same
    // state object.
    single { NotificationCardState() }

    // Declared with Koin's viewModel DSL, so the instance lives as long as its
    // ViewModelStoreOwner. Each named argument is filled by the definition matching its parameter
    // type.
    viewModel {
        HomeViewModel(
            errorReporter = get(),
            getJumbotron = get(),
            getOptInNotification = get(),
            buildPencilBanner = get(),
            getPromo = get(),
            getSearchEvent = get(),
            googleSEMManager = get(),
            getTopEvents = get(),
            getEventList = get(),
            clickPencilBanner = get(),
            clickJumbotron = get(),
            getZatca = get(),
            configDataStore = get(),
            getCurrencyConversion = get(),
            getDefaultCurrency = get(),
            buildExplore = get(),
            getEventsForYou = get(),
            getRecentlyViewedEvents = get(),
            getPopularEvents = get(),
            getRecommendedEvents = get(),
            getPlansForFun = get(),
            buildCategory = get(),
            preferenceManager = get(),
            exploreUtilities = get(),
            homeLogHelper = get()
        )
    }

    viewModel {
        ZatcaViewModel(
            zatcaFileHelper = get()
        )
    }

    viewModel {
        CategorySelectionViewModel(
            preferenceManager = get(),
            exploreUtilities = get(),
            getPerformerList = get(),
        )
    }

    // Bound as the JumbotronDataStore interface under BRAZE_DATASTORE, not as the concrete class.
    // Because it is a single, GetJumbotron and ClickJumbotron share one store.
    single<JumbotronDataStore>(BRAZE_DATASTORE) {
        BrazeJumbotronDataStore(
            brazeService = get(),
            configDataStore = get(),
        )
    }

    // The lookup must pass BRAZE_DATASTORE, because in this module the store is bound only under
    // that qualifier.
    factory {
        ClickJumbotron(jumbotronDataStore = get(BRAZE_DATASTORE))
    }

    factory {
        BuildPencilBanner(
            get(),
        )
    }

    factory {
        GetJumbotron(
            jumbotronDataStore = get(BRAZE_DATASTORE),
            jumbotronUtils = get(),
        )
    }

    factory {
        GetOptInNotification(
            configDataStore = get(),
        )
    }

    // A new ShouldShowZatca is made on each request. GetZatca below is a single, though, so it
    // keeps the first instance it received for the life of the container.
    factory {
        ShouldShowZatca(featureManager = get())
    }

    factory {
        GetTopEvents(
            repository = get(),
            errorReporter = get(),
        )
    }

    factory {
        GetPromo(
            promoHelper = get()
        )
    }

    factory {
        GetSearchEvent(
            repository = get(),
            errorReporter = get(),
        )
    }

    // GetSearchEvent is itself a factory, so each GetEventList wraps its own search use case.
    factory {
        GetEventList(
            getSearchEvent = get(),
        )
    }

    factory {
        BuildExplore()
    }

    factory {
        BuildCategory(
            getPerformerList = get(),
        )
    }

    factory {
        GetPerformerList(
            repository = get(),
            errorReporter = get(),
        )
    }

    factory {
        GetEventsForYou(
            repository = get(),
            errorReporter = get(),
        )
    }

    factory {
        GetRecentlyViewedEvents(
            repository = get(),
            errorReporter = get(),
            preferenceManager = get(),
        )
    }

    factory {
        GetPopularEvents(
            repository = get(),
            errorReporter = get(),
        )
    }

    factory {
        GetRecommendedEvents(
            repository = get(),
            errorReporter = get(),
        )
    }

    factory {
        GetPlansForFunEvents(
            repository = get(),
            errorReporter = get()
        )
    }

    // One PromoHelper is shared by every GetPromo the factory above creates.
    single {
        PromoHelper()
    }

    single {
        GetZatca(shouldShowZatca = get())
    }

    // androidContext() works only if Koin was started with an Android context; otherwise resolving
    // this single throws.
    single {
        ZatcaFileHelper(featureManager = get(), fileDownloader = get(), context = androidContext())
    }

    // The files directory path is read as a string from the application's static context when this
    // single is first created. That path is then kept for the life of the container.
    single {
        FileDownloader(
            client = get(),
            filesDir = ZalneVanApplication.getAppContext().filesDir.toString(),
        )
    }

    // As a factory, this gives each use case that asks for a repository its own HomeRepository.
    factory {
        HomeRepository(
            homeApiService = get(),
            locationRulesIntlEvents = get()
        )
    }

    // Registered as a plain factory, so each get() builds a new instance that is not tied to any
    // ViewModelStore.
    factory {
        EventListSeeAllViewModel(homeRepository = get())
    }

    // RetrofitServices.getApi creates the HomeService implementation once, and every consumer
    // reuses it.
    single<HomeService> {
        RetrofitServices.getApi(HomeService::class.java)
    }

    // One tracking helper is shared by HomeViewModel and any other consumer in the container.
    single {
        HomeLogHelper(
            zalneVanTrackManager = get(),
            getCurrencyConversion = get(),
            uxCamTrackingHelper = get()
        )
    }

}
