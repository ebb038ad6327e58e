/*
 * Hosts the wallet screen: onCreate shows the Compose navigation with two activity-scoped view
 * models, and the companion builds the MyWallet contract that callers use to launch it.
 */
package com.zalnevan.mywalletview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.zalnevan.mywalletview.ui.navigation.MyWalletNavigation
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyWalletActivity : Hilt_MyWalletActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // viewModels() scopes both to this activity, so they outlive recomposition and
            // configuration changes.
            val paymentOptionsViewModel: PaymentOptionsViewModel by viewModels()
            val addPaymentOptionViewModel: AddPaymentOptionViewModel by viewModels()

            MyWalletNavigation(
                paymentOptionsViewModel,
                addPaymentOptionViewModel
            )
        }
    }

    companion object {
        fun createResultContract() =
            object : MyWallet() {
                // With Unit input the intent carries no extras.
                override fun createIntent(context: Context, input: Unit) =
                    Intent(context, MyWalletActivity::class.java)

                // The result code and intent are ignored, so every launch yields an empty string.
                override fun parseResult(resultCode: Int, intent: Intent?) = ""
            }
    }
}
