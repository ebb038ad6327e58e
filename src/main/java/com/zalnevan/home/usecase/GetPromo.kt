package com.zalnevan.home.usecase

import com.zalnevan.home.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Use case for fetching the promo card.
 * This use case determines whether to show the promo card and creates a home item for it.
 *
 * @param promoHelper The helper to determine if the promo card should be hidden.
 */
class GetPromo(private val promoHelper: PromoHelper) {

    /**
     * Invokes the use case to get the promo card.
     *
     * @param position The position of the promo card in the home items list.
     * @return A [Result] containing a promo home item or an exception.
     */
    operator fun invoke(position: Int = 10): Flow<Result<HomeItem>> {
        // The promo item carries no contents, only its type and order. By default it sits at
        // position 10.
        if (!promoHelper.shouldHidePromoCard()) {
            // Create a promo home item if the promo card should be shown.
            return flowOf(
                Result.success(
                    HomeItem(
                        data = null,
                        type = HomeItem.PROMO,
                        position = position
                    )
                )
            )
        } else {
            // A hidden promo is reported as a failure rather than null, so callers handle it like
            // any other optional section.
            return flowOf(Result.failure<HomeItem>(Exception("no promo")))
        }
    }
}
