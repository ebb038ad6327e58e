package com.zalnevan.sell.pricingguidance.data

import a7.toDeferred

import ci.Dispatchers
import ci.withContext

import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingDataStore
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingQuery
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendation
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendationResult

import s6.ApolloClient

import t6.i_2

class PricingRecommendationGraphQLDataSource(
    private val apolloClient: ApolloClient,
    private val logger: Logger,
) : AutoPricingDataStore {
    /**
     * Every failure path returns Error rather than throwing, so callers only ever branch on the
     * result type.
     */
    override suspend fun getAutoPricing(autoPricingQuery: AutoPricingQuery): PricingRecommendationResult {
        return withContext(Dispatchers.b()) {
            try {
                apolloClient.query(
                    GetPricingRecommendationQuery(
                        listingId = i_2.c(autoPricingQuery.listingId),
                        eventId = i_2.c(autoPricingQuery.eventId),
                        parentSectionId = i_2.c(autoPricingQuery.sectionId),
                        sectionName = i_2.c(autoPricingQuery.section),
                        rowName = i_2.c(autoPricingQuery.row),
                        deliveryTypeId = i_2.c(autoPricingQuery.deliveryTypeId),
                        currencyCode = i_2.c(autoPricingQuery.currency),
                        fulfillmentType = i_2.c(autoPricingQuery.fulfillmentType)
                    )
                ).toDeferred().await().run {
                    // A response that carries any GraphQL errors counts as Error, even when
                    // partial data came back.
                    if (!hasErrors() && data != null) {
                        // Success only guarantees that data is present. Each field inside may
                        // still be null, because every step of the path is read with safe calls.
                        PricingRecommendationResult.Success(
                            PricingRecommendation(
                                suggestedPrice = data?.pricingRecommendation?.suggestedPrice,
                                eventId = data?.pricingRecommendation?.autoPricing?.eventId,
                                autoPricingAvailable = data?.pricingRecommendation?.autoPricing?.autoPricingAvailable,
                                experimentVariant = data?.pricingRecommendation?.autoPricing?.experimentVariant,
                                message = data?.pricingRecommendation?.autoPricing?.message,
                                payOut = data?.pricingRecommendation?.totalPayout?.payout?.amount,
                                payOutCurrency = data?.pricingRecommendation?.totalPayout?.payout?.currency
                            )
                        )
                    } else {
                        PricingRecommendationResult.Error
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
                // The exception is passed to the logger so the failure cause is kept.
                logger.external(Severity.ERROR, "PricingRecommendationGraphQLDataSource","Fetching autopricing recommendation fails",e)
                return@withContext PricingRecommendationResult.Error
            }
        }
    }
}
