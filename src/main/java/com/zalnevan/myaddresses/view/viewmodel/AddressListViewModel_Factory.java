/*
 * Builds AddressListViewModel instances, taking a GetAllContacts from the stored provider on each
 * get call. The static newInstance builds one directly from an existing dependency.
 */
package com.zalnevan.myaddresses.view.viewmodel;

import javax.inject.Provider;

import com.zalnevan.myaddressesusecase.GetAllContacts;

public final class AddressListViewModel_Factory implements Provider {
  private final Provider getAllContactsProvider;

  public AddressListViewModel_Factory(Provider getAllContactsProvider) {
    this.getAllContactsProvider = getAllContactsProvider;
  }

  @Override
  public AddressListViewModel get() {
    // The provider is raw, so a provider returning another type fails here with a
    // ClassCastException.
    return newInstance((GetAllContacts) getAllContactsProvider.get());
  }

  public static AddressListViewModel_Factory create(
      Provider getAllContactsProvider) {
    return new AddressListViewModel_Factory(getAllContactsProvider);
  }

  public static AddressListViewModel newInstance(GetAllContacts getAllContacts) {
    return new AddressListViewModel(getAllContacts);
  }
}
