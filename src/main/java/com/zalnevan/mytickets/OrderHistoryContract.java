/*
 * Pairs a past-orders view with its presenter. The presenter fetches past orders, and the view
 * toggles a loader, appends the returned orders and updates its view visibility.
 */
package com.zalnevan.mytickets;

import com.zalnevan.architecture.BasePresenter;
import com.zalnevan.architecture.BaseView;
import com.zalnevan.orders.api.GetCurrentOrdersResp;

import java.util.List;

/**
 * Contract for order history
 */
public interface OrderHistoryContract {

	interface View extends BaseView<Presenter> {
		void startLoading();

		void finishLoading();

		void addPastOrdersToList(List<GetCurrentOrdersResp.Order> orders);

		void updateViewsVisibility();
	}

	interface Presenter extends BasePresenter {
		void getPastOrders();
	}
}
