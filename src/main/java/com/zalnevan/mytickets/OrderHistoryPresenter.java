/*
 * Loads past orders into an OrderHistoryContract view. subscribe starts the request. The listener
 * appends any returned orders, updates visibility when the list is empty or the request fails, and
 * hides the loader in onResponse.
 */
package com.zalnevan.mytickets;

import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.orders.api.OrdersServices;

import com.google.common.base.Preconditions;

public class OrderHistoryPresenter implements OrderHistoryContract.Presenter {

	/**
	 * Amount of Orders that will be fetched each time
	 */
	private static final int ITEMS_TO_REQUEST = 35;

	private final OrderHistoryContract.View mOrderHistoryView;

	/**
	 * Listener for Past Order request
	 */
	private final SHApiResponseListener<GetCurrentOrdersResp> mGetPastOrdersListener = new SHApiResponseListener<GetCurrentOrdersResp>() {
		@Override
		public void onSuccess(GetCurrentOrdersResp resp) {
			// An empty list is not appended; the view only updates visibility, the same path taken
			// on failure.
			if (resp.getOrders().isEmpty()) {
				mOrderHistoryView.updateViewsVisibility();
			} else {
				mOrderHistoryView.addPastOrdersToList(resp.getOrders());
			}
		}

		@Override
		public void onFailure(SHApiErrorResponse response) {
			mOrderHistoryView.updateViewsVisibility();
		}

		@Override
		public void onResponse() {
			mOrderHistoryView.finishLoading();
		}
	};

	public OrderHistoryPresenter(OrderHistoryContract.View view) {
		// Rejects a null view, then registers itself with that view so the view can call subscribe
		// and unsubscribe.
		mOrderHistoryView = Preconditions.checkNotNull(view, "orderHistoryView cannot be null!");
		mOrderHistoryView.setPresenter(this);
	}

	@Override
	public void subscribe() {
		getPastOrders();
	}

	@Override
	public void unsubscribe() {
	}

	@Override
	public void getPastOrders() {
		mOrderHistoryView.startLoading();

		// Shows the loader first, then asks for ITEMS_TO_REQUEST orders with the same fixed
		// arguments, so each call repeats an identical request.
		OrdersServices.getBFNMyTicketsV2(mOrderHistoryView, mGetPastOrdersListener, false, ITEMS_TO_REQUEST, 0);
	}
}
