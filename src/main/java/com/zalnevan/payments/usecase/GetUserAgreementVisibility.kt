/*
 * Says whether the user agreement for a currency should be shown, keeping only the visible flag of
 * the store's response.
 */
package com.zalnevan.payments.usecase

public class GetUserAgreementVisibility(private val internationalDataStore: InternationalDataStore) {
    public suspend operator fun invoke(currencyCode: String): Boolean =
        internationalDataStore.getUserAgreement(currencyCode).visible
}
