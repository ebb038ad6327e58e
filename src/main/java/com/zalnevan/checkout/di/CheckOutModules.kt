/*
 * Registers Koin bindings for checkout: two view models, one shared log helper and two helpers
 * created anew per lookup. Koin resolves each get() from other registered definitions.
 */
package com.zalnevan.checkout.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.CheckoutViewModel
import com.zalnevan.checkout.OrderSuccessViewModel
import com.zalnevan.checkout.logging.CheckoutLogHelper
import com.zalnevan.checkout.utils.ProductIdHelper
import com.zalnevan.checkout.utils.TicketFulfillmentTypeHelper
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketTypeMapper
import com.zalnevan.payments.PaymentsManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val checkoutModules = module {

    viewModel { OrderSuccessViewModel(get(), get(), get()) }
    // Koin keeps the first instance it gets here and returns it on every later request.
    single { CheckoutLogHelper.getInstance() }
    factory { ProductIdHelper() }
    factory { TicketFulfillmentTypeHelper(DeliveryMethodTicketTypeMapper()) }
    // The user-id lambda reads the current user each time it is called and gives an empty string
    // when userGuid is null.
    viewModel {
        CheckoutViewModel(
            get(), get(), get(), { User.getInstance().userGuid ?: "" },
            get(), get(), get(), get(), get(), get(), get(), get(), PaymentsManager.getInstance(), get(), get()
        )
    }

}
