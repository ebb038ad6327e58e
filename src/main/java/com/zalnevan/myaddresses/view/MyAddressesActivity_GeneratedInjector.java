/*
 * Lets the activity's component inject dependencies into a MyAddressesActivity instance.
 */
package com.zalnevan.myaddresses.view;

public interface MyAddressesActivity_GeneratedInjector {
  void injectMyAddressesActivity(MyAddressesActivity myAddressesActivity);
}
