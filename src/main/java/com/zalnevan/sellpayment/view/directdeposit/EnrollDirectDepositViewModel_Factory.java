/*
 * Creates EnrollDirectDepositViewModel instances: get() asks the held provider for the
 * EnrollDirectDeposit use case and passes it to newInstance, which calls the view model's
 * constructor.
 */
package com.zalnevan.sellpayment.view.directdeposit;

import javax.inject.Provider;

import com.zalnevan.sellpayment.usecase.EnrollDirectDeposit;

public final class EnrollDirectDepositViewModel_Factory implements Provider {
    private final Provider enrollDirectDepositProvider;

    public EnrollDirectDepositViewModel_Factory(Provider enrollDirectDepositProvider) {
        this.enrollDirectDepositProvider = enrollDirectDepositProvider;
    }

    public static EnrollDirectDepositViewModel_Factory create(Provider enrollDirectDepositProvider) {
        return new EnrollDirectDepositViewModel_Factory(enrollDirectDepositProvider);
    }

    public static EnrollDirectDepositViewModel newInstance(EnrollDirectDeposit enrollDirectDeposit) {
        return new EnrollDirectDepositViewModel(enrollDirectDeposit);
    }

    @Override
    public EnrollDirectDepositViewModel get() {
        // Each get() builds a new view model and asks the provider again, so the use case is
        // shared only if that provider is scoped.
        return newInstance((EnrollDirectDeposit) this.enrollDirectDepositProvider.get());
    }
}
