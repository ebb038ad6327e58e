package com.zalnevan.myaddressesusecase;

import bi.a_2;

import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore;

public final class GetAllContacts_Factory implements a_2 {
  private final a_2 myAddressesDataStoreProvider;

  public GetAllContacts_Factory(a_2 myAddressesDataStoreProvider) {
    this.myAddressesDataStoreProvider = myAddressesDataStoreProvider;
  }

  @Override
  public GetAllContacts get() {
    // Each get() constructs a new GetAllContacts from a data store taken from the provider;
    // nothing is cached here.
    return newInstance((MyAddressesDataStore) myAddressesDataStoreProvider.get());
  }

  public static GetAllContacts_Factory create(
      a_2 myAddressesDataStoreProvider) {
    return new GetAllContacts_Factory(myAddressesDataStoreProvider);
  }

  public static GetAllContacts newInstance(MyAddressesDataStore myAddressesDataStore) {
    return new GetAllContacts(myAddressesDataStore);
  }
}
