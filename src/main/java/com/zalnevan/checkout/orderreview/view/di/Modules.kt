/*
 * Registers the order review screen with Koin through two definitions: a view model whose use
 * cases, config store, preferences and error reporter all come from the container, and a qualified
 * factory for the activity result contract that launches the screen. The contract turns an
 * OrderReviewContractInput into an intent for OrderReviewActivity. When the activity finishes, the
 * contract maps its result code back to an OrderReviewResult. A caller needs the
 * ORDER_REVIEW_RESULT_CONTRACT qualifier to get the contract, because the binding is registered
 * under that qualifier.
 */
package com.zalnevan.checkout.orderreview.view.di

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.orderreview.view.OrderReviewActivity
import com.zalnevan.checkout.orderreview.view.OrderReviewFragment
import com.zalnevan.checkout.orderreview.view.OrderReviewViewModel
import com.zalnevan.checkout.orderreview.view.models.OrderReviewContractInput
import com.zalnevan.checkout.orderreview.view.models.OrderReviewResult
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.usecase.IsReplacementListingsEnabled
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * The same qualifier object is used to register and to look up the contract, so its string must
 * match on both sides.
 */
val ORDER_REVIEW_RESULT_CONTRACT = StringQualifier("ORDER_REVIEW_RESULT_CONTRACT")

val orderReviewViewModule = module {
    // OrderReviewViewModel is registered as a factory definition in the root scope
    viewModel {
        // The user guid and name are passed as lambdas, not values, so User.getInstance() is read
        // each time the view model calls them. A missing guid becomes an empty string, while the
        // name is passed through as it is.
        OrderReviewViewModel(
            configDataStore = get<ConfigDataStore>(),
            getReplacementListings = get<GetReplacementListings>(),
            isReplacementListingsEnabled = get<IsReplacementListingsEnabled>(),
            getBraintreeClientToken = get<GetBraintreeClientToken>(),
            createBuyerPaymentInstrument = get<CreateBuyerPaymentInstrument>(),
            getUserGuid = { User.getInstance().userGuid ?: "" },
            getUserName = { User.getInstance().userName },
            getCart = get<GetCart>(),
            isCartV4UiEnabled = get<IsCartV4UiEnabled>(),
            getCarts = get<GetCarts>(),
            sendAccertifyLogs = get<SendAccertifyLogs>(),
            preferenceManager = get<PreferenceManager>(),
            errorReporter = get<ErrorReporter>()
        )
    }

    // The result contract is registered as a factory definition under ORDER_REVIEW_RESULT_CONTRACT.
    // Unlike the view model, it is found only with the qualifier.
    factory<ActivityResultContract<OrderReviewContractInput, OrderReviewResult>>(ORDER_REVIEW_RESULT_CONTRACT) {
        // A new anonymous contract object is built each time one is resolved, since it is a
        // factory definition.
        object : ActivityResultContract<OrderReviewContractInput, OrderReviewResult>() {
            override fun parseResult(resultCode: Int, intent: Intent?): OrderReviewResult {
                // Only the three fragment constants are matched, and every other result code falls
                // to Other. The returned intent is never read, so the result code is the only
                // thing that comes back.
                return when (resultCode) {
                    OrderReviewFragment.RESULT_CODE_INVALID_LISTING -> {
                        OrderReviewResult.InvalidListing
                    }
                    OrderReviewFragment.RESULT_CODE_REPLACEMENT_LISTINGS_FLOW -> {
                        OrderReviewResult.ReplacementListingsFlow
                    }
                    OrderReviewFragment.RESULT_CODE_ORDER_SUCCESSFUL -> {
                        OrderReviewResult.OrderSuccessful
                    }
                    else -> {
                        OrderReviewResult.Other
                    }
                }
            }

            override fun createIntent(
                context: Context,
                input: OrderReviewContractInput
            ): Intent {
                // Only cartId and items reach the activity, and items may be null.
                return OrderReviewActivity.newIntent(context, input.cartId, input.items)
            }
        }
    }
}
