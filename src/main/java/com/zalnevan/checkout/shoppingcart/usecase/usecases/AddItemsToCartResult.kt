package com.zalnevan.checkout.shoppingcart.usecase.usecases

/**
 * Result of adding items to the shopping cart.
 */
sealed class AddItemsToCartResult {

    /**
     * The operation to add items to the shopping cart has completed
     * successfully.
     */
    object Success : AddItemsToCartResult()

    /**
     * The operation to add items to the shopping cart has failed.
     * See [Failure] for known failure cases.
     */
    sealed class Failure : AddItemsToCartResult() {
        /**
         * The current shopping cart cannot be retrieved.
         */
        object RetrieveCart : AddItemsToCartResult()

        /**
         * The item specified by the listing ID and quantity
         * provided cannot be added to the shopping cart. Please
         * verify that you have correctly specified both the listing
         * ID and quantity.
         */
        object ListingOrQuantity : AddItemsToCartResult()

        /**
         * The max number of items allowed in shopping cart
         * have been reached.
         */
        object MaxItems : AddItemsToCartResult()

        /**
         * An unknown error has occurred.
         */
        object Unknown : AddItemsToCartResult()
    }
}
