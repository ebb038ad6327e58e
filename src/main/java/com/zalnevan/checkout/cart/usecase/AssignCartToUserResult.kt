/*
 * EmptyCartFailure separates the empty, cleared cart from other failures.
 */
package com.zalnevan.checkout.cart.usecase

public sealed class AssignCartToUserResult {
    public object Success : AssignCartToUserResult()
    public object Failure : AssignCartToUserResult()
    public object EmptyCartFailure : AssignCartToUserResult()
}
