/*
 * Holds the Hilt modules for AddressListViewModel. BindsModule exposes it as a ViewModel, and
 * KeyModule supplies its fully qualified class name as the lookup key.
 */
package com.zalnevan.myaddresses.view.viewmodel;

import androidx.lifecycle.ViewModel;

public final class AddressListViewModel_HiltModules {
  private AddressListViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AddressListViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel";
    }
  }
}
