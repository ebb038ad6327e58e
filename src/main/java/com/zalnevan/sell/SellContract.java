package com.zalnevan.sell;

import com.zalnevan.architecture.BasePresenter;
import com.zalnevan.architecture.BaseView;
import com.zalnevan.sell.model.SellItemOption;

import java.util.List;

/**
 * Specifies the contract between the view and the presenter
 */
public interface SellContract {

    public interface Presenter extends BasePresenter {

        /**
         * load the list items for display
         */
        void loadMenuItems();
    }

    /**
     * The screen side of the sell menu. It receives the wrapped option list, and per-option count
     * updates arrive through updateItem.
     */
    public interface View extends BaseView<Presenter> {

        /**
         * show list items in list view
         *
         * @param ticketOptions the list of sell item wrappers
         */
        void showMenuItems(List<SellItemsAdapter.SellListingItemWrapper> ticketOptions);

        void updateItem(SellItemOption ticketOption, int totalCount, boolean isFirstLoad);

        void pageFinishedFirstLoad();
    }
}
