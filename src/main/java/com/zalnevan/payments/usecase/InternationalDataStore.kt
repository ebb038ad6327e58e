/*
 * Source of user agreement responses by currency code, read by GetUserAgreementVisibility.
 */
package com.zalnevan.payments.usecase

import com.zalnevan.payments.datastore.UserAgreementResp

public interface InternationalDataStore {
    public suspend fun getUserAgreement(currencyCode: String): UserAgreementResp
}
