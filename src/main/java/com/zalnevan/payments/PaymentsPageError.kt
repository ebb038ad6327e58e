/*
 * Page error kinds: a server failure, or any other failure.
 */
package com.zalnevan.payments

sealed class PaymentsPageError {
    object Server : PaymentsPageError()
    object Other : PaymentsPageError()
}
