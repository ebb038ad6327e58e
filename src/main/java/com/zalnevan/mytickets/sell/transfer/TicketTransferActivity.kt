/*
 * Runs the ticket transfer flow. It reads a sale's details and ID from its launching intent and
 * passes them to a TransferTicketViewModel from Koin. It then draws TicketTransferScreen from the
 * view model's uiState, and screen events go back through onViewEvent. One-shot events collected
 * in a LaunchedEffect drive navigation: the instructions URL opens in WebViewActivity, and a
 * confirmed transfer returns RESULT_OK and finishes. Launch it through newIntent so both extras
 * are present.
 */
package com.zalnevan.mytickets.sell.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import com.zalnevan.api.domains.sales.SaleDetails
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TicketTransferActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: TransferTicketViewModel = getViewModel()
        // Both extras are force-cast or asserted non-null, so a launch without them throws here.
        // Setup runs before setContent so the screen's first composition sees a configured view
        // model.
        viewModel.setup(
            intent.getSerializableExtra(EXTRA_SALE_DETAILS) as SaleDetails,
            intent.getStringExtra(EXTRA_SALE_ID)!!
        )
        setContent {
            ZalneVanTheme {
                TicketTransferScreen(viewModel.uiState) { viewEvent ->
                    viewModel.onViewEvent(viewEvent)
                }
                LaunchedEffect(viewModel.oneShotEvents) {
                    viewModel.oneShotEvents.collect { event ->
                        when (event) {
                            TransferTicketViewModel.OneShotEvent.OnOpenTransferInstructions ->
                                navigateToInstructions(viewModel.uiState)
                            TransferTicketViewModel.OneShotEvent.OnConfirmTransferSuccess -> {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the state has no instructions URL.
     */
    internal fun navigateToInstructions(uiState: TransferTicketViewModel.UIState) {
        uiState.ticketTransferInstructionsUrl?.let { url ->
            Uri.parse(url)?.let { uri ->
                startActivity(WebViewActivity.newIntent(baseContext, uri))
            }
        }
    }

    companion object {
        private const val EXTRA_SALE_ID = "sale_id"
        private const val EXTRA_SALE_DETAILS = "sale_details"

        fun newIntent(context: Context, saleDetails: SaleDetails, saleId: String): Intent =
            Intent(context, TicketTransferActivity::class.java).apply {
                putExtra(EXTRA_SALE_DETAILS, saleDetails)
                putExtra(EXTRA_SALE_ID, saleId)
            }
    }
}
