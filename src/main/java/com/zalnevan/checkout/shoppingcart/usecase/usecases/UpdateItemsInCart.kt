package com.zalnevan.checkout.shoppingcart.usecase.usecases

import ci.b1_2
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.UpdateItem
import kotlinx.coroutines.withContext

public class UpdateItemsInCart(private val cartDataStore: CartDataStore) {

  public suspend operator fun invoke(
    itemsToUpdate: List<UpdateItem>,
    cartType: com.zalnevan.checkout.shoppingcart.usecase.model.CartType = com.zalnevan.checkout.shoppingcart.usecase.model.CartType.CHECKOUT,
  ): UpdateItemsInCartResult {
    return withContext(b1_2.b()) {
      val cartId = cartDataStore.getCartContainer()?.getCartByTypeOrNull(cartType)?.id
      // A missing container, no cart of this type, or a blank id all return RetrieveCart without
      // calling the update.
      if (cartId.isNullOrBlank()) {
        return@withContext UpdateItemsInCartResult.Failure.RetrieveCart
      }

      // The data store's result is returned unchanged, with the cart type's type value sent as
      // storeId.
      cartDataStore.updateItemsInCart(
        cartId = cartId,
        storeId = cartType.type,
        itemsToUpdate = itemsToUpdate
      )
    }
  }
}
