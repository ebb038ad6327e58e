/*
 * Contract the activity component is cast to, so inject() can fill MyWalletActivity.
 */
package com.zalnevan.mywalletview;

public interface MyWalletActivity_GeneratedInjector {
    void injectMyWalletActivity(MyWalletActivity myWalletActivity);
}
