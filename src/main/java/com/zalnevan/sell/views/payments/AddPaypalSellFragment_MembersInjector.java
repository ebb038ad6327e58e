/*
 * Fills the fragment's @Inject field from a Provider: injectMembers takes an EnrollDirectDeposit
 * from the provider and assigns it through the static injectMEnrollDirectDeposit, which can write
 * the package-private field because both classes share a package.
 */
package com.zalnevan.sell.views.payments;

import com.zalnevan.sellpayment.view.contract.EnrollDirectDeposit;

import javax.inject.Provider;

import dagger.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddPaypalSellFragment_MembersInjector implements MembersInjector<AddPaypalSellFragment> {
  private final Provider<EnrollDirectDeposit> mEnrollDirectDepositProvider;

  public AddPaypalSellFragment_MembersInjector(
      Provider<EnrollDirectDeposit> mEnrollDirectDepositProvider) {
    this.mEnrollDirectDepositProvider = mEnrollDirectDepositProvider;
  }

  public static MembersInjector<AddPaypalSellFragment> create(
      Provider<EnrollDirectDeposit> mEnrollDirectDepositProvider) {
    return new AddPaypalSellFragment_MembersInjector(mEnrollDirectDepositProvider);
  }

  @Override
  public void injectMembers(AddPaypalSellFragment instance) {
    // Asks the provider for an instance on each injection call instead of caching one in this
    // injector.
    injectMEnrollDirectDeposit(instance, mEnrollDirectDepositProvider.get());
  }

  public static void injectMEnrollDirectDeposit(AddPaypalSellFragment instance,
      EnrollDirectDeposit mEnrollDirectDeposit) {
    // Direct assignment, so the field must stay non-private in AddPaypalSellFragment.
    instance.mEnrollDirectDeposit = mEnrollDirectDeposit;
  }
}
