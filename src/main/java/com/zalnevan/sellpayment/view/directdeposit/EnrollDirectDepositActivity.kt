/*
 * Hosts the direct deposit enrollment screen: it reads a currency code from the launch intent,
 * looks up that currency's bank account format, and passes both, with region lookup and localized
 * account types, to the view model before showing the composable. The enrolled token goes back to
 * the caller through setResult. The companion's result contract builds the launch intent and reads
 * the returned extra, so both sides share the same private keys.
 */
package com.zalnevan.sellpayment.view.directdeposit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.architecture.configuration.bankaccount.BankAccountFormatsManager
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.sellpayment.view.contract.EnrollDirectDeposit as EnrollDirectDepositContract
import com.zalnevan.sellpaymentview.R
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.android.ext.android.inject
import telemetry.Screen

class EnrollDirectDepositActivity : Hilt_EnrollDirectDepositActivity() {
    /**
     * Passed straight to the composable, so it must be set before onCreate reaches setContent, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var getContact: GetContact

    private val bankAccountFormatsManager: BankAccountFormatsManager by inject<BankAccountFormatsManager>()
    private val getRegions: GetRegions by inject<GetRegions>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currencyCode = intent.extras?.getString(INPUT_KEY_ACCOUNT_TOKEN_ID) ?: ""
        // Null when load() returns null or holds no entry for this currency code; the view model
        // receives that null as is.
        val bankAccountFormat = bankAccountFormatsManager.load()?.get(currencyCode)
        // Lets content draw behind the system bars, so the composables must handle insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // Built inside composition because stringResource needs a composable scope; the
            // localized label is the key and the short account code is the value the view model
            // works with.
            val accountTypes =
                mapOf(
                    stringResource(R.string.sell_payment_direct_deposit_account_type_savings) to "SAV",
                    stringResource(R.string.sell_payment_direct_deposit_account_type_checking) to "CHK",
                )
            val viewModel: EnrollDirectDepositViewModel by viewModels()
            viewModel.setupViewModel(bankAccountFormat, getRegions, currencyCode, accountTypes)
            ZalneVanTheme {
                Screen(track = true) {
                    val context: Context = LocalContext.current
                    // onDirectDepositEnrolled only stores the result. The activity closes only through
                    // onClosePage, so the result set last before finish() is what the caller
                    // receives.
                    EnrollDirectDeposit(
                        viewModel = viewModel,
                        onDirectDepositEnrolled = {
                            val intent = Intent()
                            intent.putExtras(bundleOf(RESULT_KEY_ACCOUNT_TOKEN_ID to it))
                            setResult(Activity.RESULT_OK, intent)
                        },
                        onClosePage = {
                            finish()
                        },
                        getContact = getContact,
                        openWebPage = {
                            startActivity(WebViewActivity.newIntent(context, Uri.parse(it)))
                        },
                    )
                }
            }
        }
    }

    companion object {
        private const val RESULT_KEY_ACCOUNT_TOKEN_ID = "RESULT_KEY_ACCOUNT_TOKEN_ID"
        private const val INPUT_KEY_ACCOUNT_TOKEN_ID = "INPUT_KEY_ACCOUNT_TOKEN_ID"

        fun createResultContract() =
            object : EnrollDirectDepositContract() {
                override fun createIntent(
                    context: Context,
                    currencyCode: String,
                ): Intent {
                    val intent = Intent(context, EnrollDirectDepositActivity::class.java)
                    intent.putExtra(INPUT_KEY_ACCOUNT_TOKEN_ID, currencyCode)
                    return intent
                }

                override fun parseResult(
                    resultCode: Int,
                    intent: Intent?,
                ): String {
                    // Cancelling, a missing intent or a missing extra all yield an empty string,
                    // for example RESULT_CANCELED gives "", so callers cannot tell a cancel from
                    // an empty token.
                    return if (resultCode == Activity.RESULT_OK && intent != null) {
                        intent.getStringExtra(RESULT_KEY_ACCOUNT_TOKEN_ID) ?: ""
                    } else {
                        ""
                    }
                }
            }
    }
}
