/*
 * EmptyCartFailure sits inside Failure but extends the base class, so matching on Failure does not
 * catch it.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

sealed class AssignCartToUserResult {
    object Success : AssignCartToUserResult()
    object Failure : AssignCartToUserResult() {
        object EmptyCartFailure : AssignCartToUserResult()
    }
}
