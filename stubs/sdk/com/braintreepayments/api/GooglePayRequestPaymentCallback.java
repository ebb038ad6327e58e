// Stand-in for the parts of the Braintree Android SDK v4 (com.braintreepayments.api) that can't be had here: Google
// Pay (its play-services-wallet is not served). The callback a Google Pay payment request reports an error through.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public interface GooglePayRequestPaymentCallback {
    void onResult(@Nullable Exception error);
}
