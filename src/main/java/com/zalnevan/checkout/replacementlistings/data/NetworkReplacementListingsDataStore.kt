/*
 * Fetches replacement listings for one event listing and quantity over GraphQL and turns the
 * response into use-case model objects. getReplacementListings runs the query on the IO
 * dispatcher. It sorts the outcome into Success or one of three Failure kinds, and reports each
 * failure through reportError with the request arguments as context. The private extension
 * functions below convert each GraphQL type into its model counterpart. The listing mapper depends
 * on the caller first dropping entries that have a null id or eventId.
 */
package com.zalnevan.checkout.replacementlistings.data

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingDataStoreResult
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsDataStore
import com.zalnevan.checkout.replacementlistings.usecase.model.BuyerSeesPerProduct
import com.zalnevan.checkout.replacementlistings.usecase.model.PricePerProduct
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementDeliveryMethod
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementProduct
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.experiences.checkout.graphql.GetReplacementListingQuery
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkReplacementListingsDataStore(
    private val apolloClient: ApolloClient,
    private val errorReporter: ErrorReporter
) : ReplacementListingsDataStore {
    override suspend fun getReplacementListings(
        eventId: String,
        listingId: String,
        quantity: Int
    ): ReplacementListingDataStoreResult = withContext(Dispatchers.IO) {
        // This is declared outside the try so the second block can read it. If the query or await
        // throws, the catch returns before the variable is ever read.
        var apolloResponse: Response<GetReplacementListingQuery.Data>? = null

        try {
            apolloResponse = apolloClient.query(
                GetReplacementListingQuery(
                    eventId = eventId,
                    listingId = listingId,
                    quantity = quantity
                )
            ).await()
        } catch (e: Exception) {
            // Exceptions from sending the query or awaiting it are reported and become
            // Failure.Request.
            reportError(e, eventId, listingId, quantity)
            return@withContext ReplacementListingDataStoreResult.Failure.Request
        }

        return@withContext try {
            // Errors are checked before data, so a response that carries both errors and listings
            // still yields ResponseHasErrors.
            if (apolloResponse.hasErrors()) {
                reportError(Exception("Response has errors: ${apolloResponse.errors}"), eventId, listingId, quantity)
                ReplacementListingDataStoreResult.Failure.ResponseHasErrors
            } else {
                // Null data and a null replacementListings field both lead to MissingData. An
                // empty list is not null, so it yields Success with an empty list.
                val body = apolloResponse.data?.replacementListings

                if (body != null) {
                    // Null entries, and entries missing id or eventId, are dropped without being
                    // reported. This keeps the non-null assertions in toModel from throwing. For
                    // example, three entries where one has a null id give a Success holding two
                    // listings.
                    ReplacementListingDataStoreResult.Success(
                        body.filterNotNull().filter { dto -> dto.id != null && dto.eventId != null }
                            .map { dto -> dto.toModel() }
                    )
                } else {
                    reportError(Exception("Response body is null"), eventId, listingId, quantity)
                    ReplacementListingDataStoreResult.Failure.MissingData
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while reading or mapping the response is also reported as
            // Failure.Request. Callers therefore cannot tell a mapping problem from a failed
            // request.
            reportError(e, eventId, listingId, quantity)
            ReplacementListingDataStoreResult.Failure.Request
        }
    }

    private fun reportError(
        e: Exception,
        eventId: String,
        listingId: String,
        quantity: Int
    ) {
        // The three request arguments go in as context, with quantity kept as an Int next to the
        // two String ids.
        errorReporter.logHandledException(e, mapOf(
            "eventId" to eventId,
            "listingId" to listingId,
            "quantity" to quantity
        ))
    }
}

/** Maps a [GetReplacementListingQuery.ReplacementListing] GraphQL object to a [ReplacementListing] model object */
private fun GetReplacementListingQuery.ReplacementListing.toModel(): ReplacementListing {
    // A missing quantity becomes 1. Currency is read from pricePerProduct, so currency and
    // formattedPrice are both null when pricePerProduct is null.
    return ReplacementListing(
        inhandDate = this.inhandDate,
        id = this.id!!,
        hideSeats = this.hideSeats,
        businessGuid = this.businessGUID,
        eventId = this.eventId!!,
        deliveryOption = this.deliveryOption,
        deliveryMethods = this.deliveryMethods?.toDeliveryMethodListModel(),
        zalnevanMobileTicket = this.zalnevanMobileTicket,
        scrubbedSectionName = this.scrubbedSectionName,
        section = this.section,
        pricePerProduct = this.pricePerProduct?.toModel(),
        currency = this.pricePerProduct?.currency,
        products = this.products?.toProductListModel(),
        quantity = this.quantity ?: 1,
        quantityRemain = this.quantityRemain,
        splitOption = this.splitOption,
        splitQuantity = this.splitQuantity,
        splitVector = this.splitVector,
        formattedPrice = this.pricePerProduct?.toFormattedPrice(),
        buyerSeesPerProduct = this.buyerSeesPerProduct?.toModel()
    )
}

/** Maps a [GetReplacementListingQuery.PricePerProduct] GraphQL object to a [PricePerProduct] model object */
private fun GetReplacementListingQuery.PricePerProduct.toModel(): PricePerProduct {
    return PricePerProduct(
        amount = this.amount,
        currency = this.currency
    )
}

/** Maps a [GetReplacementListingQuery.BuyerSeesPerProduct] GraphQL object to a [BuyerSeesPerProduct] model object */
private fun GetReplacementListingQuery.BuyerSeesPerProduct.toModel(): BuyerSeesPerProduct {
    return BuyerSeesPerProduct(
        amount = this.amount,
        currency = this.currency
    )
}

/** Maps a list of [GetReplacementListingQuery.DeliveryMethod] GraphQL objects to a list of [ReplacementDeliveryMethod] model objects */
private fun List<GetReplacementListingQuery.DeliveryMethod?>.toDeliveryMethodListModel(): MutableList<ReplacementDeliveryMethod> {
    // Every element, including a null one, adds an entry; a null element becomes a method with all
    // fields null. The output is therefore always the same size as the input, unlike the filtered
    // listings.
    val deliveryMethods = mutableListOf<ReplacementDeliveryMethod>()

    for (item in this) {
        deliveryMethods.add(
            ReplacementDeliveryMethod(
                id = item?.id,
                name = item?.name,
                estimatedDeliveryTime = item?.estimatedDeliveryTime
            )
        )
    }

    return deliveryMethods
}

private fun GetReplacementListingQuery.PricePerProduct.toFormattedPrice(): String {
    // A missing amount formats as zero and a missing currency as USD. For example, null amount and
    // null currency give zero formatted as USD, a non-null string even though the mapped
    // PricePerProduct keeps null values.
    val priceDecimal = BigDecimal.valueOf(this.amount ?: 0.0)
    return CurrencyUtils.getNativeFormattedPrice(
        priceDecimal,
        this.currency ?: "USD"
    )
}

/** Maps a list of [GetReplacementListingQuery.Product] GraphQL objects to a list of [ReplacementProduct] model objects  */
private fun List<GetReplacementListingQuery.Product?>.toProductListModel(): MutableList<ReplacementProduct> {
    // As with delivery methods, null elements are kept as products with every field null, so the
    // row and seat order matches the response.
    val products = mutableListOf<ReplacementProduct>()

    for (item in this) {
        products.add(
            ReplacementProduct(
                row = item?.row,
                seat = item?.seat,
                productType = item?.productType,
                ga = item?.ga
            )
        )
    }

    return products
}
