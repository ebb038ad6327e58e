package com.zalnevan.checkout.orderreview.view.di

import android.content.Context
import android.content.Intent
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.orderreview.view.OrderReviewActivity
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

/**
 * Qualifier under which the result contract is registered below; lookups of that contract must use
 * this same value.
 */
val ORDER_REVIEW_RESULT_CONTRACT = vj.c_2("ORDER_REVIEW_RESULT_CONTRACT")

val orderReviewViewModule: tj.a_2 = zj.b_2.b {
    // OrderReviewViewModel is registered as a factory definition in the root scope
    val viewModelScopeQualifier = wj.c_2.e.a()
    val viewModelDefinition = pj.a_2(
        viewModelScopeQualifier,
        OrderReviewViewModel::class,
        null,
        {
            OrderReviewViewModel(
                configDataStore = g(ConfigDataStore::class, null, null),
                getReplacementListings = g(GetReplacementListings::class, null, null),
                isReplacementListingsEnabled = g(IsReplacementListingsEnabled::class, null, null),
                getBraintreeClientToken = g(GetBraintreeClientToken::class, null, null),
                createBuyerPaymentInstrument = g(CreateBuyerPaymentInstrument::class, null, null),
                getUserGuid = { User.getInstance().userGuid ?: "" },
                getUserName = { User.getInstance().userName },
                getCart = g(GetCart::class, null, null),
                isCartV4UiEnabled = g(IsCartV4UiEnabled::class, null, null),
                getCarts = g(GetCarts::class, null, null),
                sendAccertifyLogs = g(SendAccertifyLogs::class, null, null),
                preferenceManager = g(PreferenceManager::class, null, null),
                errorReporter = g(ErrorReporter::class, null, null)
            )
        },
        pj.d_2.Factory,
        emptyList()
    )
    val viewModelKey = pj.b_2.a(viewModelDefinition.b(), null, viewModelScopeQualifier)
    val viewModelFactory = rj.a_2(viewModelDefinition)
    f(viewModelKey, viewModelFactory)

    // The result contract is registered as a factory definition under ORDER_REVIEW_RESULT_CONTRACT
    val contractQualifier = ORDER_REVIEW_RESULT_CONTRACT
    val contractScopeQualifier = wj.c_2.e.a()
    val contractDefinition = pj.a_2(
        contractScopeQualifier,
        d.a_2::class,
        contractQualifier,
        {
            object :
                d.a_2<OrderReviewContractInput, OrderReviewResult>() {
                /**
                 * Only the result code decides the outcome; the returned intent is never read.
                 */
                override fun parseResult(resultCode: Int, intent: Intent?): OrderReviewResult {
                    return when (resultCode) {
                        1000 -> {
                            OrderReviewResult.InvalidListing
                        }
                        3000 -> {
                            OrderReviewResult.ReplacementListingsFlow
                        }
                        1001 -> {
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
                    // Items go through unchanged, so null reaches newIntent as null.
                    return OrderReviewActivity.newIntent(context, input.cartId, input.items)
                }
            }
        },
        pj.d_2.Factory,
        emptyList()
    )
    // Unlike the view model key, this key includes the qualifier, so an unqualified lookup will
    // not find the contract.
    val contractKey = pj.b_2.a(contractDefinition.b(), contractQualifier, contractScopeQualifier)
    val contractFactory = rj.a_2(contractDefinition)
    f(contractKey, contractFactory)
}
