/*
 * Loads the user's current orders for a tickets view page by page, drops cancelled duplicates,
 * fetches each order's details in parallel and hands the finished list to the view. When the view
 * is online, orders come from ordersDataSource on the IO dispatcher inside the view's
 * lifecycleScope. When offline, they come from OrdersServices through mGetCurrentOrdersListener.
 * Both paths then run the same filtering, pending-id cleanup and detail fetching.
 * totalNumberOfRequests gates paging, and totalTicketsFound decides between the list and the empty
 * state.
 */
package com.zalnevan.mytickets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.maps.model.LatLng
import com.google.common.base.Preconditions
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.orders.api.GetCurrentOrdersResp
import com.zalnevan.orders.api.OrdersServices
import com.zalnevan.orders.data.OrdersDataSource
import com.zalnevan.orders.persistentdata.PendingOrderService
import com.zalnevan.orders.util.OrderUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent

const val ORDER_CANCELLED_STATUS = "cancelled"

/**
 * The view must also be a LifecycleOwner, because the scope initializer casts it; any other view
 * fails with ClassCastException at construction.
 */
class MyTicketsPresenter(myTicketsView: MyTicketsContract.View, private val ordersDataSource: OrdersDataSource)
    : MyTicketsContract.Presenter {

    companion object {
        const val ORDERS_PER_PAGE = 10
        private const val DEFAULT_START_INDEX = 0
        private const val EVENTS_PER_PAGE = 10
        /**
         * Page size sent to retrieveBFNOrders, and the step used by the paging check in
         * loadMoreOrders.
         */
        private const val PAGE_SIZE = 35
    }

    /**
     * Pages requested since the last reset; multiplied by PAGE_SIZE it gives the smallest start
     * offset loadMoreOrders will still accept.
     */
    private var totalNumberOfRequests = 0
    /**
     * Running total across pages; once it is nonzero, an empty page still takes the list path
     * instead of the empty-state path.
     */
    private var totalTicketsFound = 0
    private var mLatLng: LatLng? = null
    private var mRadius: Int? = null
    private val coroutineIODispatcher = Dispatchers.IO
    private val scope = (myTicketsView as LifecycleOwner).lifecycleScope
    /**
     * Resolved through Koin on the first .value access, so the service is looked up only when an
     * order needs its pending id cleared.
     */
    private val pendingOrderServiceLazy: Lazy<PendingOrderService> =
        KoinJavaComponent.inject(PendingOrderService::class.java)

    override fun subscribe() {
        getCurrentOrders()
    }

    override fun unsubscribe() {
        totalNumberOfRequests = 0
    }

    private val mMyTicketsView: MyTicketsContract.View =
        Preconditions.checkNotNull(myTicketsView, "myTicketsView cannot be null!")

    // Among orders sharing an id, drops the ones whose principal item is cancelled.
    private fun filterCancelledOrders(orders: List<GetCurrentOrdersResp.Order>): List<GetCurrentOrdersResp.Order> {
        // groupBy keeps ids in first-seen order, so orders [A, A, B] come out as both A entries
        // minus any with a cancelled principal item, followed by B, which is kept even if
        // cancelled.
        val pendingPurchases = orders.groupBy { it.id }.values.map { pendingPurchases ->
            if (pendingPurchases.count() <= 1)
                pendingPurchases
            else
                pendingPurchases.filterNot { it.items[it.principalItemIndex].status == "cancelled" }
        }.flatten()

        return pendingPurchases
    }

    override fun getCurrentOrders() {
        totalNumberOfRequests += 1
        mMyTicketsView.startLoadingOrders()

        if (mMyTicketsView.isOffline()) {
            OrdersServices.getOrdersIncludingDetails(mMyTicketsView, mGetCurrentOrdersListener)
        }
        else {
            scope.launch {
                // A null result shows the visibility state instead of a list.
                val bfnOrders = withContext(coroutineIODispatcher) { ordersDataSource.retrieveBFNOrders(true, true, PAGE_SIZE, DEFAULT_START_INDEX) }
                bfnOrders?.let { handleOrders(it) } ?: mMyTicketsView.updateOrderViewsVisibility()
            }
        }
    }

    override fun loadMoreOrders(start: Int) {
        // Example: after the first load the counter is 1, so start 35 passes and raises it to 2; a
        // repeated call with 35 then fails because 35 < 70, which ignores duplicate scroll
        // triggers.
        if(start >= totalNumberOfRequests * PAGE_SIZE) {
            totalNumberOfRequests += 1

            scope.launch {
                val bfnOrders = withContext(coroutineIODispatcher) { ordersDataSource.retrieveBFNOrders(true, true, PAGE_SIZE, start) }
                bfnOrders?.let { handleOrders(it) } ?: mMyTicketsView.updateOrderViewsVisibility()
            }
        }
    }

    override fun refreshOrders() {
        mMyTicketsView.startLoadingOrders()
        // Set to 1 rather than incremented, because a refresh starts again from index 0 and counts
        // as the first page.
        totalNumberOfRequests = 1

        if (mMyTicketsView.isOffline()) {
            OrdersServices.getOrdersIncludingDetails(mMyTicketsView, mGetCurrentOrdersListener)
        }
        else {
            scope.launch {
                val bfnOrders = withContext(coroutineIODispatcher) { ordersDataSource.retrieveBFNOrders(true, true, PAGE_SIZE, DEFAULT_START_INDEX) }
                bfnOrders?.let { handleOrders(it) } ?: mMyTicketsView.updateOrderViewsVisibility()
            }
        }
    }

    private fun handleOrders(bfnOrders: List<GetCurrentOrdersResp.Order>) {
        val filteredOrders = filterCancelledOrders(bfnOrders)
        // Counts orders left after filtering, unlike the listener, which adds the server's
        // numFound.
        totalTicketsFound += filteredOrders.size

        if (filteredOrders.isNotEmpty() || totalTicketsFound != 0) {
            for (order in filteredOrders) {
                if(!order.isPending) {
                    pendingOrderServiceLazy.value.removePendingOrderId(order.id)
                }
            }

            // Every detail request starts at once on the IO dispatcher, so the fetches run in
            // parallel.
            val listOfAsyncs = filteredOrders.mapIndexed { _, order ->
                scope.async(coroutineIODispatcher) {
                    OrdersServices.getBFNTicketDetailV2Sync(order.id, order.saleId, true, true, false)
                }
            }

            scope.launch {
                // awaitAll returns results in launch order, so each index lines up with
                // filteredOrders; if any fetch throws, the whole launch fails and the view gets
                // neither the list nor finishLoadingOrders.
                val allOrdersDetails = listOfAsyncs.awaitAll()
                val finalOrderList = filteredOrders.mapIndexed { index, order ->
                    order.details = allOrdersDetails[index]
                    OrderUtils.mergeRelevantOrderDetailsFromItems(order)
                    order
                }
                mMyTicketsView.addCurrentOrdersToList(finalOrderList)
                mMyTicketsView.finishLoadingOrders()
            }
        } else {
            mMyTicketsView.updateOrderViewsVisibility()
        }
    }

    private val mGetCurrentOrdersListener = object : SHApiResponseListener<GetCurrentOrdersResp>() {
        override fun onSuccess(response: GetCurrentOrdersResp) {
            val filteredOrders = filterCancelledOrders(response.orders)
            // Adds the server's reported count rather than the filtered count, so removed
            // duplicates still count toward totalTicketsFound.
            totalTicketsFound += response.numFound

            if (filteredOrders.isNotEmpty() || totalTicketsFound != 0) {
                for (order in filteredOrders) {
                    if(!order.isPending) {
                        pendingOrderServiceLazy.value.removePendingOrderId(order.id)
                    }
                }

                val listOfAsyncs = filteredOrders.map { order ->
                    scope.async(coroutineIODispatcher) {
                        OrdersServices.getBFNTicketDetailV2Sync(order.id, order.saleId, true, true, false)
                    }
                }

                scope.launch {
                    val allOrdersDetails = listOfAsyncs.awaitAll()
                    val finalOrderList = filteredOrders.mapIndexed { index, order ->
                        order.details = allOrdersDetails[index]
                        OrderUtils.mergeRelevantOrderDetailsFromItems(order)
                        order }

                    mMyTicketsView.addCurrentOrdersToList(finalOrderList)
                    mMyTicketsView.finishLoadingOrders()
                }
            } else
                mMyTicketsView.updateOrderViewsVisibility()
        }

        // On failure the view only refreshes its visibility; nothing is retried.
        override fun onFailure(response: SHApiErrorResponse) {
            mMyTicketsView.updateOrderViewsVisibility()
        }
    }

    init {
        // The init block runs after all property initializers above, so the view can call back
        // into the presenter immediately.
        myTicketsView.setPresenter(this)
    }
}
