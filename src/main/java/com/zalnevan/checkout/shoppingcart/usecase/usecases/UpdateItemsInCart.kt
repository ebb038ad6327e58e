/*
 * Sends item updates to a single cart on the IO dispatcher, using the checkout cart unless a cart
 * type is given. It reads that cart's id from the stored cart container and hands the updates to
 * the data store.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.UpdateItem
import kotlinx.coroutines.withContext

public class UpdateItemsInCart(private val cartDataStore: CartDataStore) {

  public suspend operator fun invoke(
    itemsToUpdate: List<UpdateItem>,
    cartType: com.zalnevan.checkout.shoppingcart.usecase.model.CartType = com.zalnevan.checkout.shoppingcart.usecase.model.CartType.CHECKOUT,
  ): UpdateItemsInCartResult {
    return withContext(Dispatchers.IO) {
      val cartId = cartDataStore.getCartContainer()?.getCartByTypeOrNull(cartType)?.id
      // A null container, a missing cart, or an empty or whitespace-only id each yields
      // RetrieveCart without calling the store.
      if (cartId.isNullOrBlank()) {
        return@withContext UpdateItemsInCartResult.Failure.RetrieveCart
      }

      // The data store's result is returned unchanged, with the cart type's type value sent as
      // cartType.
      cartDataStore.updateItemsInCart(
        cartId = cartId,
        cartType = cartType.type,
        itemsToUpdate = itemsToUpdate
      )
    }
  }
}
