/*
 * Moves items from one cart to another on the IO dispatcher, finding both cart ids in the stored
 * cart container. When items leave checkout for a target cart that does not exist yet, the target
 * cart is created first. Any id that is still missing ends in Failure. A successful store result
 * is passed on only if its map holds exactly the two requested cart types.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.MoveItem
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

public class MoveItemsBetweenCarts(
  private val cartDataStore: CartDataStore,
  private val dispatchers: DispatcherProvider,
) {

  public suspend operator fun invoke(
    fromCart: CartType,
    toCart: CartType,
    itemsToMove: List<MoveItem>,
  ): MoveItemsBetweenCartsResult {
    return withContext(dispatchers.io()) {
      val container = cartDataStore.getCartContainer()
      val fromCartId = container?.getCartByTypeOrNull(fromCart)?.id
      var toCartId = container?.getCartByTypeOrNull(toCart)?.id

      // Both carts missing, which includes a null container, ends early without any call to the
      // store.
      if (fromCartId == null && toCartId == null) return@withContext MoveItemsBetweenCartsResult.Failure

      // Moving out of checkout into a cart that does not exist yet: create the target cart first
      if (fromCartId != null && fromCart == CartType.CHECKOUT && toCartId == null) {
        // Takes the cart type's type value, not the CartType itself; any result other than Success
        // aborts the move.
        val cartIdResult = cartDataStore.getOrCreateCart(cartType = toCart.type)
        toCartId = if (cartIdResult is GetCartResult.Success) {
          cartIdResult.cartId
        } else {
          return@withContext MoveItemsBetweenCartsResult.Failure
        }
      }

      // Catches a missing source cart, or a missing target cart when the source is not checkout.
      if (fromCartId == null || toCartId == null) return@withContext MoveItemsBetweenCartsResult.Failure

      val moveItemsBetweenCartsResult = cartDataStore.moveItemsBetweenCarts(
        fromCartId = fromCartId!!, toCartId = toCartId!!, itemsToMove = itemsToMove
      )

      // Example: a Success whose map holds only the CHECKOUT entry (size 1) becomes Failure, while
      // a Failure from the store is returned as it is.
      if (
        moveItemsBetweenCartsResult is MoveItemsBetweenCartsResult.Success &&
        (moveItemsBetweenCartsResult.carts.size != 2 ||
        moveItemsBetweenCartsResult.carts.containsKey(fromCart).not() ||
        moveItemsBetweenCartsResult.carts.containsKey(toCart).not())
      ) {
        return@withContext MoveItemsBetweenCartsResult.Failure
      }

      moveItemsBetweenCartsResult
    }
  }
}
