/*
 * Declares one method that receives a PricingGuidanceActivity so that an implementing component
 * can supply its dependencies.
 */
package com.zalnevan.sell.views.pricing;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava", "cast", "deprecation"})
public interface PricingGuidanceActivity_GeneratedInjector {
  void injectPricingGuidanceActivity(PricingGuidanceActivity pricingGuidanceActivity);
}
