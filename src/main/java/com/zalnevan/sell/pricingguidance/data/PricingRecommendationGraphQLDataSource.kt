/*
 * Fetches a pricing recommendation over GraphQL for the auto-pricing use case and maps the reply
 * into a Success or Error result. Every query field is passed as an optional input. The call runs
 * on the IO dispatcher and is awaited as a deferred. Any Exception raised along the way is logged
 * and becomes Error.
 */
package com.zalnevan.sell.pricingguidance.data

import com.apollographql.apollo.coroutines.toDeferred

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingDataStore
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingQuery
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendation
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendationResult

import com.apollographql.apollo.ApolloClient

import com.apollographql.apollo.api.Input

class PricingRecommendationGraphQLDataSource(
    private val apolloClient: ApolloClient,
    private val logger: Logger,
) : AutoPricingDataStore {
    override suspend fun getAutoPricing(autoPricingQuery: AutoPricingQuery): PricingRecommendationResult {
        // Switches to the IO dispatcher for the network call, and the value of the try block
        // becomes the function result.
        return withContext(Dispatchers.IO) {
            try {
                apolloClient.query(
                    GetPricingRecommendationQuery(
                        listingId = Input.optional(autoPricingQuery.listingId),
                        eventId = Input.optional(autoPricingQuery.eventId),
                        sectionId = Input.optional(autoPricingQuery.sectionId),
                        section = Input.optional(autoPricingQuery.section),
                        row = Input.optional(autoPricingQuery.row),
                        deliveryTypeIds = Input.optional(autoPricingQuery.deliveryTypeId),
                        currency = Input.optional(autoPricingQuery.currency),
                        fulfillmentType = Input.optional(autoPricingQuery.fulfillmentType)
                    )
                ).toDeferred().await().run {
                    // A reply counts as success only when it has no GraphQL errors and carries
                    // data, so a partial reply with both data and errors is reported as Error.
                    if (!hasErrors() && data != null) {
                        // Each field is copied through safe calls, so a missing
                        // pricingRecommendation or nested object gives null fields inside Success
                        // rather than an Error.
                        PricingRecommendationResult.Success(
                            PricingRecommendation(
                                suggestedPrice = data?.pricingRecommendation?.suggestedPrice,
                                eventId = data?.pricingRecommendation?.autoPricing?.eventId,
                                autoPricingAvailable = data?.pricingRecommendation?.autoPricing?.autoPricingAvailable,
                                experimentVariant = data?.pricingRecommendation?.autoPricing?.experimentVariant,
                                message = data?.pricingRecommendation?.autoPricing?.message,
                                payoutAmount = data?.pricingRecommendation?.totalPayout?.payout?.amount,
                                payoutCurrency = data?.pricingRecommendation?.totalPayout?.payout?.currency
                            )
                        )
                    } else {
                        PricingRecommendationResult.Error
                    }
                }
            }catch (e: Exception) {
                // Any Exception thrown by the query or the await is printed, reported to the
                // logger at ERROR severity, and mapped to Error instead of propagating.
                e.printStackTrace()
                logger.external(Severity.ERROR, "PricingRecommendationGraphQLDataSource","Fetching autopricing recommendation fails",e)
                return@withContext PricingRecommendationResult.Error
            }
        }
    }
}
