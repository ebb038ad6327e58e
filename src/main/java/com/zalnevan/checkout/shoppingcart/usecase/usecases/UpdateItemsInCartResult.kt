/*
 * Outcome of an item update: Success carries the updated cart's type, id, available and
 * unavailable items, subtotal string and total quantity, while Failure splits into three singleton
 * cases that callers can match on.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.Item

public sealed class UpdateItemsInCartResult {
  public data class Success(
    val cartType: com.zalnevan.checkout.shoppingcart.usecase.model.CartType,
    val cartId: String,
    val availableItems: List<Item>,
    val unavailableItems: List<Item>,
    val subtotal: String,
    val totalQuantity: Int
  ) : UpdateItemsInCartResult()

  public sealed class Failure: UpdateItemsInCartResult() {
    public object ListingOrQuantity : Failure()
    public object RetrieveCart : Failure()
    public object Unknown : Failure()
  }
}
