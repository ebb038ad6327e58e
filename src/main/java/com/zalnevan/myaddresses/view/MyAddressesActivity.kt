/*
 * Hosts the address list screen in Compose and offers a contract to launch it.
 * createResultContract builds an intent that opens this activity. onCreate passes the
 * AddressListViewModel to MyAddressesNavigation.
 */
package com.zalnevan.myaddresses.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.zalnevan.myaddresses.view.ui.navigation.MyAddressesNavigation
import com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point, so this activity and its view models can receive injected dependencies.
 */
@AndroidEntryPoint
class MyAddressesActivity: Hilt_MyAddressesActivity() {

    companion object{
        fun createResultContract(): MyAddresses {
            return object : MyAddresses() {
                override fun createIntent(context: Context, input: Unit): Intent {
                    return Intent(context, MyAddressesActivity::class.java)
                }

                override fun parseResult(resultCode: Int, intent: Intent?): String {
                    return ""
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContent {
            // The delegate is scoped to this activity, so the same view model survives
            // recomposition and configuration changes.
            val addressListViewModel: AddressListViewModel by viewModels()
            MyAddressesNavigation(addressListViewModel)
        }
    }
}
