/*
 * Provides a MyAddressesDataStore. On each get call it fetches a Retrofit from the stored provider
 * and passes it to the MyAddressesDataModule singleton, which builds the store.
 */
package com.zalnevan.myaddressesdata.di;

import javax.inject.Provider;

import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class MyAddressesDataModule_ProvideMyAddressesDataStoreFactory implements Provider {
  private final Provider retrofitProvider;

  public MyAddressesDataModule_ProvideMyAddressesDataStoreFactory(
      Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAddressesDataStore get() {
    // The raw provider is cast to Retrofit, so a provider of another type fails here with a
    // ClassCastException.
    return provideMyAddressesDataStore((Retrofit) retrofitProvider.get());
  }

  public static MyAddressesDataModule_ProvideMyAddressesDataStoreFactory create(
      Provider retrofitProvider) {
    return new MyAddressesDataModule_ProvideMyAddressesDataStoreFactory(retrofitProvider);
  }

  public static MyAddressesDataStore provideMyAddressesDataStore(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this method never hands out a null store.
    return Preconditions.checkNotNullFromProvides(MyAddressesDataModule.INSTANCE.provideMyAddressesDataStore(retrofit));
  }
}
