/*
 * Builds GetAllContacts instances, taking a MyAddressesDataStore from the stored provider on each
 * get call. The static newInstance builds one directly from a store the caller already holds.
 */
package com.zalnevan.myaddressesusecase;

import javax.inject.Provider;

import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore;

public final class GetAllContacts_Factory implements Provider {
  private final Provider myAddressesDataStoreProvider;

  public GetAllContacts_Factory(Provider myAddressesDataStoreProvider) {
    this.myAddressesDataStoreProvider = myAddressesDataStoreProvider;
  }

  @Override
  public GetAllContacts get() {
    // The raw provider is cast, so a provider of another type fails here with a
    // ClassCastException.
    return newInstance((MyAddressesDataStore) myAddressesDataStoreProvider.get());
  }

  public static GetAllContacts_Factory create(
      Provider myAddressesDataStoreProvider) {
    return new GetAllContacts_Factory(myAddressesDataStoreProvider);
  }

  public static GetAllContacts newInstance(MyAddressesDataStore myAddressesDataStore) {
    return new GetAllContacts(myAddressesDataStore);
  }
}
