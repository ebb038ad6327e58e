/*
 * Supplies the MyWallet instance by calling the activity's createResultContract factory.
 */
package com.zalnevan.mywalletview.di

import com.zalnevan.mywalletview.MyWallet
import com.zalnevan.mywalletview.MyWalletActivity

object MyWalletViewModule {

    fun provideMyWallet(): MyWallet = MyWalletActivity.createResultContract()
}
