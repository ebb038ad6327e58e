/*
 * Supplies the MyAddresses dependency by building the result contract from MyAddressesActivity.
 */
package com.zalnevan.myaddresses.view.di

import com.zalnevan.myaddresses.view.MyAddresses
import com.zalnevan.myaddresses.view.MyAddressesActivity

object MyAddressesViewModule {

    fun provideMyAddresses(): MyAddresses = MyAddressesActivity.createResultContract()
}
