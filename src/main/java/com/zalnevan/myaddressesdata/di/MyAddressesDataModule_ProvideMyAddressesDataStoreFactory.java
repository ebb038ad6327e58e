package com.zalnevan.myaddressesdata.di;

import bi.a_2;

import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore;

import retrofit2.Retrofit;

import zg.b_2;

public final class MyAddressesDataModule_ProvideMyAddressesDataStoreFactory implements a_2 {
  private final a_2 retrofitProvider;

  public MyAddressesDataModule_ProvideMyAddressesDataStoreFactory(
      a_2 retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAddressesDataStore get() {
    // Each get() asks the provider for a Retrofit and hands it to the module; nothing is cached in
    // this factory.
    return provideMyAddressesDataStore((Retrofit) retrofitProvider.get());
  }

  /**
   * This factory holds a provider, so each create() returns a new factory.
   */
  public static MyAddressesDataModule_ProvideMyAddressesDataStoreFactory create(
      a_2 retrofitProvider) {
    return new MyAddressesDataModule_ProvideMyAddressesDataStoreFactory(retrofitProvider);
  }

  public static MyAddressesDataStore provideMyAddressesDataStore(Retrofit retrofit) {
    return (MyAddressesDataStore) b_2.c(MyAddressesDataModule.INSTANCE.provideMyAddressesDataStore(retrofit));
  }
}
