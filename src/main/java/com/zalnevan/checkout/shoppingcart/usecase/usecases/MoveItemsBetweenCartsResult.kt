/*
 * Outcome of a cart-to-cart move: Success maps each cart type to that cart's id, available and
 * unavailable items, subtotal string and total quantity, while Failure carries no detail.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.Item

public sealed class MoveItemsBetweenCartsResult {
  public data class Success(val carts: Map<CartType, MoveItemsCartHolder>): MoveItemsBetweenCartsResult() {

    public data class MoveItemsCartHolder(
      val id: String,
      val type: CartType,
      val availableItems: List<Item>,
      val unavailableItems: List<Item>,
      val subtotal: String,
      val totalQuantity: Int,
    )
  }

  public object Failure : MoveItemsBetweenCartsResult()
}
