package com.zalnevan.myaddresses.view.viewmodel;

import bi.a_2;

import com.zalnevan.myaddressesusecase.GetAllContacts;

public final class AddressListViewModel_Factory implements a_2 {
  private final a_2 getAllContactsProvider;

  public AddressListViewModel_Factory(a_2 getAllContactsProvider) {
    this.getAllContactsProvider = getAllContactsProvider;
  }

  @Override
  public AddressListViewModel get() {
    // Each get() asks the provider for a GetAllContacts and builds a new view model around it;
    // nothing is cached here.
    return newInstance((GetAllContacts) getAllContactsProvider.get());
  }

  public static AddressListViewModel_Factory create(
      a_2 getAllContactsProvider) {
    return new AddressListViewModel_Factory(getAllContactsProvider);
  }

  public static AddressListViewModel newInstance(GetAllContacts getAllContacts) {
    return new AddressListViewModel(getAllContacts);
  }
}
