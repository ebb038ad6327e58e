/*
 * Contract through which Hilt_AddPaypalSellFragment.inject() hands this fragment to a component
 * that fills its injected fields.
 */
package com.zalnevan.sell.views.payments;

public interface AddPaypalSellFragment_GeneratedInjector {
  void injectAddPaypalSellFragment(AddPaypalSellFragment addPaypalSellFragment);
}
