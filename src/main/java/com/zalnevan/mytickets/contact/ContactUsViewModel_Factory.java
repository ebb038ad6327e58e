package com.zalnevan.mytickets.contact;

import bi.a_2;

import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

/**
 * Builds ContactUsViewModel from three providers. Each get() call creates a new view model from
 * whatever the providers return then.
 */
public final class ContactUsViewModel_Factory implements a_2 {
  private final a_2 configDataStoreProvider;

  private final a_2 uxCamTrackingHelperProvider;

  private final a_2 zalneVanTrackManagerProvider;

  public ContactUsViewModel_Factory(a_2 configDataStoreProvider,
      a_2 uxCamTrackingHelperProvider,
      a_2 zalneVanTrackManagerProvider) {
    this.configDataStoreProvider = configDataStoreProvider;
    this.uxCamTrackingHelperProvider = uxCamTrackingHelperProvider;
    this.zalneVanTrackManagerProvider = zalneVanTrackManagerProvider;
  }

  @Override
  public ContactUsViewModel get() {
    // The casts follow the constructor's provider order. A provider supplying another type fails
    // here with ClassCastException.
    return newInstance((ConfigDataStore) configDataStoreProvider.get(), (UxCamTrackingHelper) uxCamTrackingHelperProvider.get(), (ZalneVanTrackManager) zalneVanTrackManagerProvider.get());
  }

  public static ContactUsViewModel_Factory create(
      a_2 configDataStoreProvider,
      a_2 uxCamTrackingHelperProvider,
      a_2 zalneVanTrackManagerProvider) {
    return new ContactUsViewModel_Factory(configDataStoreProvider, uxCamTrackingHelperProvider, zalneVanTrackManagerProvider);
  }

  public static ContactUsViewModel newInstance(ConfigDataStore configDataStore,
      UxCamTrackingHelper uxCamTrackingHelper, ZalneVanTrackManager zalneVanTrackManager) {
    return new ContactUsViewModel(configDataStore, uxCamTrackingHelper, zalneVanTrackManager);
  }
}
