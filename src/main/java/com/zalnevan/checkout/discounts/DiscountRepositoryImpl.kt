/*
 * Fetches discounts and buyer-pays totals from remote services, converts the responses to models,
 * and wraps every failure in a RequestException. The Rx methods subscribe on the injected I/O
 * scheduler, so callers only choose where to observe. createDiscount suspends on the coroutine IO
 * dispatcher instead.
 */
package com.zalnevan.checkout.discounts

import io.reactivex.Scheduler
import io.reactivex.Single
import com.zalnevan.checkout.api.CartServices
import com.zalnevan.checkout.api.GetBuyerPaysReq
import com.zalnevan.checkout.api.toModel
import com.zalnevan.checkout.discounts.api.DiscountService
import com.zalnevan.checkout.discounts.api.toModel
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.BuyerPays
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

class DiscountRepositoryImpl(private val service: DiscountService, private val ioScheduler: Scheduler) : DiscountRepository {

    override fun refreshDiscounts(userGuid: String): Single<List<Discount>> {
        // subscribeOn moves the network call off the caller's thread, and onErrorResumeNext turns
        // any error, including one thrown while mapping, into a RequestException.
        return service.listDiscounts(userGuid)
            .subscribeOn(ioScheduler)
            .map { it.toModel() }
            .onErrorResumeNext { Single.error(RequestException.create(it)) }
    }

    override fun refreshDiscounts(
        requestItems: ArrayList<GetBuyerPaysReq.ListingItemReq>,
        paymentType: String?,
        contactId: String?
    ): Single<BuyerPays> {
        // Calls CartServices directly rather than the injected service, and passes null for its
        // last two arguments.
        return CartServices.getBuyerPays(requestItems, paymentType, contactId, null, null)
            .subscribeOn(ioScheduler)
            .map { it.toModel() }
            .onErrorResumeNext { Single.error(RequestException.create(it)) }
    }

    override suspend fun createDiscount(userGuid: String, code: String)= withContext(IO) {
        try {
            service.createDiscount(userGuid, code).toModel()

        } catch (e: Throwable) {
            // Gives coroutine callers the same error mapping as the Rx methods.
            throw RequestException.create(e)
        }
    }

    override fun getDiscount(userGuid: String, discountId: String): Single<Discount>  {
        return service.getDiscount(userGuid, discountId)
            .subscribeOn(ioScheduler)
            .map { it.toModel() }
            .onErrorResumeNext { Single.error(RequestException.create(it)) }
    }

}
