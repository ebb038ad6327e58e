package com.zalnevan.myaddresses.view.di;

import bi.a_2;

import com.zalnevan.myaddresses.view.MyAddresses;

import zg.b_2;

public final class MyAddressesViewModule_ProvideMyWalletFactory implements a_2 {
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
    return (MyAddresses) b_2.c(MyAddressesViewModule.INSTANCE.provideMyWallet());
  }

  private static final class InstanceHolder {
    private static final MyAddressesViewModule_ProvideMyWalletFactory INSTANCE = new MyAddressesViewModule_ProvideMyWalletFactory();
  }
}
