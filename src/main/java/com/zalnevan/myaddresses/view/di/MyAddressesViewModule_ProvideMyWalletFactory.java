package com.zalnevan.myaddresses.view.di;

import javax.inject.Provider;

import com.zalnevan.myaddresses.view.MyAddresses;

import dagger.internal.Preconditions;

public final class MyAddressesViewModule_ProvideMyWalletFactory implements Provider {
  @Override
  public MyAddresses get() {
    return provideMyWallet();
  }

  /**
   * This factory holds no state, so every create() returns one shared instance, built lazily on
   * first use through InstanceHolder.
   */
  public static MyAddressesViewModule_ProvideMyWalletFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyAddresses provideMyWallet() {
    return (MyAddresses) Preconditions.checkNotNullFromProvides(MyAddressesViewModule.INSTANCE.provideMyWallet());
  }

  private static final class InstanceHolder {
    private static final MyAddressesViewModule_ProvideMyWalletFactory INSTANCE = new MyAddressesViewModule_ProvideMyWalletFactory();
  }
}
