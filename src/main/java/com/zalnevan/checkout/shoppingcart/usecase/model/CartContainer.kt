/*
 * Holds carts keyed by type; a lookup of an absent type returns null.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class CartContainer(
    val cartsMap: Map<CartType, Cart>
) {

    fun getCartByTypeOrNull(cartType: CartType): Cart? {
        return cartsMap[cartType]
    }

    /**
     * Throws when there is no checkout cart or its id is null.
     */
    val cartId: String
        get() = cartsMap[CartType.CHECKOUT]?.id!!

    val totalQuantity: Int
        get() = cartsMap[CartType.CHECKOUT]?.totalQuantity!!
}
