/*
 * Callable contract for announcing a new currency code, which may be null.
 */
package com.zalnevan.features.advisorycurrency.view.broadcast

interface SendCurrencyChangeBroadcast {
    operator fun invoke(currencyCode: String?)
}
