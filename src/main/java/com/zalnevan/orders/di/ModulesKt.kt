/*
 * Wires the orders feature into Koin. Services, the shared Gson, the progress dialog and the
 * application object are singletons, created once on first request. Repositories are factories, so
 * each injection gets a new one wrapping the shared service. View models use Koin's viewModel
 * scope. Each get() is resolved by the parameter type it fills.
 */
package com.zalnevan.orders.di

import com.zalnevan.architecture.ZalneVanApplication
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfiguration
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.network.request.BasicHawkGuestRequest
import com.zalnevan.network.retrofit.RetrofitServices
import com.zalnevan.orders.acceptticket.AcceptTicketViewModel
import com.zalnevan.orders.acceptticket.data.AcceptTicketRepository
import com.zalnevan.orders.acceptticket.data.AcceptTicketService
import com.zalnevan.orders.details.OrderDetailsViewModel
import com.zalnevan.orders.details.data.OrderDetailsApi
import com.zalnevan.orders.details.data.OrderDetailsLocalDataSource
import com.zalnevan.orders.details.data.OrderDetailsNetworkDataSource
import com.zalnevan.orders.details.data.OrderDetailsRepository
import com.zalnevan.orders.guest.GuestOrderFindViewModel
import com.zalnevan.orders.guest.data.GuestOrderFindRepository
import com.zalnevan.orders.guest.data.GuestOrderFindService
import com.zalnevan.orders.persistentdata.PendingOrderService
import com.zalnevan.orders.persistentdata.secureEntryPrefs
import com.zalnevan.orders.tickettransfer.TicketTransferViewModel
import com.zalnevan.orders.tickettransfer.data.TicketTransferRepository
import com.zalnevan.orders.tickettransfer.data.TicketTransferService
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val ordersModule = module {
    // The qualifier string must match the one OrderDetailsLocalDataSource requests below, or
    // resolution fails at runtime.
    single(named("SECURE_ENTRY_TOKENS")) { androidContext().secureEntryPrefs() }
    single { ZalneVanGson.getInstance() }
    single { GuestOrderFindService() }
    single { AcceptTicketService() }
    single { ZalneVanProgressDialog.getInstance() }
    factory { GuestOrderFindRepository(get()) }
    factory { AcceptTicketRepository(get()) }
    viewModel { GuestOrderFindViewModel(get(), get()) }
    viewModel { AcceptTicketViewModel(get()) }
    // The two constructor arguments are resolved by type when this singleton is first requested.
    single {
        PendingOrderService(
            get(),
            get()
        )
    }

    single {
        TicketTransferService()
    }
    factory { TicketTransferRepository(get()) }
    viewModel { TicketTransferViewModel(get()) }

    // The network data source is built inline, so a new API proxy and a new header set are created
    // for each repository instance. That instance keeps those headers for its lifetime.
    factory {
        OrderDetailsRepository(
            OrderDetailsNetworkDataSource(
                RetrofitServices.getApi(OrderDetailsApi::class.java),
                BasicHawkGuestRequest().generateHeaders()
            ),
            OrderDetailsLocalDataSource(get(), get(named("SECURE_ENTRY_TOKENS")))
        )
    }
    // The repository comes from the factory above, so each view model gets its own copy.
    viewModel { OrderDetailsViewModel(get(), get(), get(), get()) }

    // The explicit type binds the helper's result to the LocalizationConfiguration type, so get()
    // for that type resolves. The configuration is re-read on each injection.
    factory<LocalizationConfiguration> {
        LocalizationConfigurationHelper.getLocalizationConfiguration()
    }

    single { ZalneVanApplication.getAppInstance() }
}
