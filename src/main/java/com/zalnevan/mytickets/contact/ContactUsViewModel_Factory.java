/*
 * Creates a ContactUsViewModel on demand. Each get call pulls the config store, the UX tracking
 * helper and the track manager from their providers and hands them to the view model constructor
 * through newInstance. The static create and newInstance methods are entry points that either wrap
 * providers or take ready instances.
 */
package com.zalnevan.mytickets.contact;

import javax.inject.Provider;

import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

public final class ContactUsViewModel_Factory implements Provider {
  private final Provider configDataStoreProvider;

  private final Provider uxCamTrackingHelperProvider;

  private final Provider zalneVanTrackManagerProvider;

  public ContactUsViewModel_Factory(Provider configDataStoreProvider,
      Provider uxCamTrackingHelperProvider,
      Provider zalneVanTrackManagerProvider) {
    this.configDataStoreProvider = configDataStoreProvider;
    this.uxCamTrackingHelperProvider = uxCamTrackingHelperProvider;
    this.zalneVanTrackManagerProvider = zalneVanTrackManagerProvider;
  }

  @Override
  public ContactUsViewModel get() {
    // The providers are raw, so each value is cast here; a provider returning another type fails
    // with ClassCastException at this call.
    return newInstance((ConfigDataStore) configDataStoreProvider.get(), (UxCamTrackingHelper) uxCamTrackingHelperProvider.get(), (ZalneVanTrackManager) zalneVanTrackManagerProvider.get());
  }

  public static ContactUsViewModel_Factory create(
      Provider configDataStoreProvider,
      Provider uxCamTrackingHelperProvider,
      Provider zalneVanTrackManagerProvider) {
    return new ContactUsViewModel_Factory(configDataStoreProvider, uxCamTrackingHelperProvider, zalneVanTrackManagerProvider);
  }

  /**
   * Lets callers build the view model directly from dependencies they already have, without going
   * through providers.
   */
  public static ContactUsViewModel newInstance(ConfigDataStore configDataStore,
      UxCamTrackingHelper uxCamTrackingHelper, ZalneVanTrackManager zalneVanTrackManager) {
    return new ContactUsViewModel(configDataStore, uxCamTrackingHelper, zalneVanTrackManager);
  }
}
