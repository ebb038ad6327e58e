package com.zalnevan.checkout.shoppingcart.view.viewmodels

import androidx.lifecycle.h0_2
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (Any?) -> Unit) : h0_2, FunctionAdapter {

    /**
     * Equality and hashCode both use the wrapped function, so two adapters around the same
     * function are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is h0_2 && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
