package com.zalnevan.mytickets;

import com.zalnevan.architecture.BasePresenter;
import com.zalnevan.architecture.BaseView;
import com.zalnevan.orders.api.GetCurrentOrdersResp;

import java.util.List;

/**
 * The contract for MyTickets
 * This specifies a view and a presenter
 */
public interface MyTicketsContract {

	/**
	 * BaseView is typed to this contract's Presenter, so a view only pairs with the matching
	 * presenter.
	 */
	interface View extends BaseView<Presenter> {
		/**
		 * Show loader to inform user loading orders is in progress
		 */
		void startLoadingOrders();

		/**
		 * Hide loader to inform user loading orders has finished
		 */
		void finishLoadingOrders();

		/**
		 * Adds current order items to list and initiate the view elements
		 */
		void addCurrentOrdersToList(List<GetCurrentOrdersResp.Order> orders);

		/**
		 * Updates the visibility of the order views
		 */
		void updateOrderViewsVisibility();

		/**
		 * To check whether we are in offline mode or not
		 */
		boolean isOffline();
	}

	/**
	 * The caller supplies the page number to loadMoreOrders, so page tracking is not part of this
	 * contract.
	 */
	interface Presenter extends BasePresenter {
		/**
		 * Load current orders
		 */
		void getCurrentOrders();

		/**
		 * Load older orders (Used with pagination)
		 */
		void loadMoreOrders(int pageNo);

		/**
		 *  Refreshes the orders
         */
		void refreshOrders();
	}
}
