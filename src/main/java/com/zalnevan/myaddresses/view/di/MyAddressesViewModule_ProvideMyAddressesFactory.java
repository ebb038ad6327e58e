/*
 * Dagger provider for MyAddresses: get() and provideMyAddresses() call
 * MyAddressesViewModule.INSTANCE.provideMyAddresses() and throw if it returns null, while create()
 * returns one shared factory.
 */
package com.zalnevan.myaddresses.view.di;

import javax.inject.Provider;

import com.zalnevan.myaddresses.view.MyAddresses;

import dagger.internal.Preconditions;

public final class MyAddressesViewModule_ProvideMyAddressesFactory implements Provider {
  @Override
  public MyAddresses get() {
    return provideMyAddresses();
  }

  public static MyAddressesViewModule_ProvideMyAddressesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyAddresses provideMyAddresses() {
    return Preconditions.checkNotNullFromProvides(MyAddressesViewModule.INSTANCE.provideMyAddresses());
  }

  /**
   * Holder idiom: the JVM creates the single factory on first use of create(), and class
   * initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final MyAddressesViewModule_ProvideMyAddressesFactory INSTANCE = new MyAddressesViewModule_ProvideMyAddressesFactory();
  }
}
