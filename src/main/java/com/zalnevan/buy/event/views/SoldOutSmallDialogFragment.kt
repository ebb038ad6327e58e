/*
 * Shows a bottom sheet for a sold-out event that lets the user turn on a price alert, remove it,
 * or start selling a ticket for the same event. `newInstance` stores the `Event` in the arguments,
 * and `onViewCreated` reads it back, shows a loading state and asks the view model for any
 * existing alert. Each button tap goes through `processToLoginFlow`, which runs the chosen action
 * at once if the user is logged in, or after the login dialog's callback fires. The view model
 * answers through four observed streams, and each response state is mapped to one UI-state method.
 */
package com.zalnevan.buy.event.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalnevan.accountentry.profile.User
import com.zalnevan.buy.event.domain.EventPageData
import com.zalnevan.buy.event.domain.toOldEvent
import com.zalnevan.buy.event.ui.CreatePriceAlertResponse
import com.zalnevan.buy.event.ui.DeleteAlertResponse
import com.zalnevan.buy.event.ui.PriceAlertResponse
import com.zalnevan.buy.event.ui.RedirectToSellResponse
import com.zalnevan.buy.event.ui.SoldOutSmallDialogFragmentViewModel
import com.zalnevan.core.models.Event
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.showSnackBarErrorMessage

import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.zalnevan.uikit.R as UikitR
import com.zalnevan.widgets.R as WidgetsR

class SoldOutSmallDialogFragment : BottomSheetDialogFragment() {

    private lateinit var viewModel: SoldOutSmallDialogFragmentViewModel

    /**
     * Filled from the arguments in `onViewCreated`, then passed (or its id) to the view model.
     */
    private var event: Event? = null

    private lateinit var deleteButton: LinearLayout
    private lateinit var notifyButton: Button
    private lateinit var sellButton: Button
    private lateinit var closeButton: ImageView
    private lateinit var notifiedContainer: ConstraintLayout
    private lateinit var message: TextView
    private lateinit var notifyProgressBar: ProgressBar
    private lateinit var redirectSellProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            R.style.AppBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.layout_sold_out_small_dialog, container, false)
        // Lets a back press or a tap outside the sheet dismiss it.
        this.isCancelable = true
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deleteButton = view.findViewById(R.id.layout_delete_button)
        notifyButton = view.findViewById(R.id.notify_button)
        sellButton = view.findViewById(R.id.sell_button)
        closeButton = view.findViewById(R.id.close_icon)
        notifiedContainer = view.findViewById(R.id.notified_container)
        message = view.findViewById(R.id.message)
        notifyProgressBar = view.findViewById(R.id.progress_get_notified)
        redirectSellProgressBar = view.findViewById(R.id.progress_redirect_sell)

        // Reads the `Event` stored under `EVENT_DATA` by `getBundleWithArgs`; `requireArguments`
        // throws if the fragment was built without arguments, so create it through `newInstance`.
        this.event = requireArguments().getSerializable(EVENT_DATA) as Event

        // Listeners are attached before `viewModel` is assigned; they only touch it when tapped,
        // which happens after this method returns.
        setupViews()
        viewModel = getViewModel()
        // Called before the observers attach; the observer receives the current value when it is
        // registered, so the first result is still shown.
        viewModel.getPriceAlert(event?.id)
        setupObservers()
    }

    private fun setupViews() {
        notifyButton.setOnClickListener {
            processToLoginFlow(SoldOutOptions.CREATE_NOTIFICATION)
        }
        deleteButton.setOnClickListener {
            processToLoginFlow(SoldOutOptions.DELETE_NOTIFICATION)
        }
        sellButton.setOnClickListener {
            processToLoginFlow(SoldOutOptions.SELL)
        }
        closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        onPriceAlertFetchLoading()
    }

    private fun processToLoginFlow(requestCode: SoldOutOptions) {
        if (User.getInstance().isLoggedIn) {
            onLoginSuccess(requestCode)
        } else {
            parentFragmentManager.showLoginDialog(
                flowType = FlowType.BUY
            ) {
                onLoginSuccess(requestCode)
            }
        }
    }

    private fun setupObservers() {
        // Any response other than `Enabled` falls back to the ready "notify me" state.
        viewModel.priceAlertResult.observe(this) {
            when (it) {
                is PriceAlertResponse.Enabled -> {
                    onAddedPriceAlertSuccess()
                } else -> {
                    onNotificationButtonReady()
                }
            }
        }

        viewModel.createPriceAlertResult.observe(this) {
            when (it) {
                is CreatePriceAlertResponse.Success -> {
                    onAddedPriceAlertSuccess()
                }
                is CreatePriceAlertResponse.Error -> {
                    onAddedPriceAlertFailed()
                }
                is CreatePriceAlertResponse.Loading -> {
                    onPriceAlertInProgress()
                } else -> {
                    // Any create response other than success, error or loading closes the sheet.
                    dismissAllowingStateLoss()
                }
            }
        }

        viewModel.deletePriceAlertResult.observe(this) {
            when (it) {
                is DeleteAlertResponse.Success -> {
                    onDeletedPriceAlertSuccess()
                }
                is DeleteAlertResponse.Error -> {
                    onDeletedPriceAlertFailed()
                }
                is DeleteAlertResponse.Loading -> {
                    onDeletedAlertInProgress()
                } else -> {
                    // Any delete response other than success, error or loading closes the sheet.
                    dismissAllowingStateLoss()
                }
            }
        }

        viewModel.redirectToSellResponse.observe(this) {
            when (it) {
                is RedirectToSellResponse.Success -> {
                    goToSell(it.extendedEvent)
                }
                is RedirectToSellResponse.Loading -> {
                    onSellRedirectionInProgress()
                } else -> {
                    onSellRedirectionError()
                }
            }
        }
    }

    /**
     * Shows the "notified" state: the notify button is hidden, and the notified container and
     * subtitle are shown. It is also reused to restore that state when a delete fails.
     */
    private fun onAddedPriceAlertSuccess() {
        notifyButton.isEnabled = true
        notifyButton.visibility = View.GONE

        notifiedContainer.visibility = View.VISIBLE
        message.text = getString(UikitR.string.sold_out_dialog_small_subtitle_notified)
        notifyProgressBar.visibility = View.GONE
    }

    private fun onAddedPriceAlertFailed() {
        notifyButton.isEnabled = true
        notifyButton.visibility = View.VISIBLE
        notifyButton.text = getString(UikitR.string.sold_out_dialog_notify_me)

        notifiedContainer.visibility = View.GONE
        message.text = getString(UikitR.string.sold_out_dialog_small_subtitle)
        notifyProgressBar.visibility = View.GONE
        showError()
    }

    private fun onDeletedPriceAlertSuccess() {
        onNotificationButtonReady()
    }

    /**
     * Trace of a failed delete: `Loading` calls `onDeletedAlertInProgress` (spinner, notified
     * subtitle), then `Error` lands here, which re-shows the notified container and adds the error
     * snackbar.
     */
    private fun onDeletedPriceAlertFailed() {
        onAddedPriceAlertSuccess()
        showError()
    }

    private fun onNotificationButtonReady() {
        notifyButton.isEnabled = true
        notifyButton.visibility = View.VISIBLE
        notifyButton.text = getString(UikitR.string.sold_out_dialog_notify_me)

        notifiedContainer.visibility = View.GONE
        message.text = getString(UikitR.string.sold_out_dialog_small_subtitle)
        notifyProgressBar.visibility = View.GONE
    }

    /**
     * Initial state set in `setupViews`: the button is hidden and disabled, and a steel-tinted
     * spinner shows until `getPriceAlert` answers.
     */
    private fun onPriceAlertFetchLoading() {
        notifyButton.isEnabled = false
        notifyButton.visibility = View.GONE
        notifyButton.text = getString(UikitR.string.sold_out_dialog_notify_me)

        notifiedContainer.visibility = View.GONE
        message.text = getString(UikitR.string.sold_out_dialog_small_subtitle)
        notifyProgressBar.visibility = View.VISIBLE
        notifyProgressBar.indeterminateTintList = requireContext().getColorStateList(WidgetsR.color.sh_steel)
    }

    /**
     * Unlike the initial loading state, the button stays visible but disabled, so the user sees
     * the action they tapped while the alert is created.
     */
    private fun onPriceAlertInProgress() {
        notifyButton.isEnabled = false
        notifyButton.visibility = View.VISIBLE

        notifiedContainer.visibility = View.GONE
        message.text = getString(UikitR.string.sold_out_dialog_small_subtitle)
        notifyProgressBar.visibility = View.VISIBLE
        notifyProgressBar.indeterminateTintList = requireContext().getColorStateList(WidgetsR.color.sh_steel)
    }

    /**
     * Keeps the notified subtitle, because an alert still exists while it is being removed, and
     * tints the spinner with the secondary color instead of steel.
     */
    private fun onDeletedAlertInProgress() {
        notifyButton.isEnabled = false
        notifyButton.visibility = View.GONE

        notifiedContainer.visibility = View.GONE
        message.text = getString(UikitR.string.sold_out_dialog_small_subtitle_notified)
        notifyProgressBar.visibility = View.VISIBLE
        notifyProgressBar.indeterminateTintList =
            requireContext().getColorStateList(UikitR.color.secondary)
    }

    private fun onSellRedirectionInProgress() {
        sellButton.visibility = View.GONE
        redirectSellProgressBar.visibility = View.VISIBLE
    }

    private fun onSellRedirectionError() {
        redirectSellProgressBar.visibility = View.GONE
        sellButton.visibility = View.VISIBLE
        showError()
    }

    /**
     * Replays the action chosen before login. Create passes the whole event, delete passes nothing
     * so the view model picks the alert itself, and sell passes only the event id.
     */
    private fun onLoginSuccess(requestCode: SoldOutOptions) {
        when (requestCode) {
            SoldOutOptions.CREATE_NOTIFICATION -> {
                viewModel.sendPriceAlertNotification(event)
            }
            SoldOutOptions.DELETE_NOTIFICATION -> {
                viewModel.deletePriceAlertNotification()
            }
            SoldOutOptions.SELL -> {
                viewModel.fetchSellRedirectionData(event?.id)
            }
        }
    }

    /**
     * The snackbar is anchored to this fragment's root view.
     */
    private fun showError() {
        val errorText = getString(UikitR.string.sold_out_snack_bar_error)
        showSnackBarErrorMessage(
            this.requireContext(),
            errorText,
            this.view
        )
    }

    private fun goToSell(eventPageData: EventPageData) {
        // This local named `activity` holds the general-admission flag, `false` when the venue
        // configuration or the flag is absent. Because it shadows the fragment's `activity`
        // property, the intent below must be reached through `this.activity`.
        val activity = eventPageData.venueConfiguration?.generalAdmissionOnly ?: false
        val sellerMessages = eventPageData.event?.sellerMessages
        val oldEvent = eventPageData.event?.toOldEvent()

        // Both the converted event and the seller messages are required; if either is null, the
        // case is handled like a failed redirect, so the sell button comes back with an error.
        if (oldEvent != null && sellerMessages != null) {
            startActivity(
                ListingOverviewActivity.newIntent(
                    requireContext(),
                    oldEvent,
                    activity,
                    sellerMessages,
                    this.activity?.intent
                )
            )
            // The sheet closes only after the listing screen has been started.
            dismissAllowingStateLoss()
        } else {
            onSellRedirectionError()
        }
    }

    /**
     * Carries the tapped action through the login callback, so it can be run once the user is
     * logged in.
     */
    private enum class SoldOutOptions {
        CREATE_NOTIFICATION,
        DELETE_NOTIFICATION,
        SELL
    }

    companion object {
        @JvmStatic
        fun newInstance(event: Event): SoldOutSmallDialogFragment {
            return SoldOutSmallDialogFragment().apply {
                arguments = getBundleWithArgs(event)
            }
        }

        private fun getBundleWithArgs(event: Event): Bundle =
            Bundle().apply { putSerializable(EVENT_DATA, event) }

        const val TAG = "SoldOutSmallDialogFragment.TAG"
        const val MAX_PRICE = 99999
        /**
         * Key shared by `getBundleWithArgs` and `onViewCreated` for the serialized event.
         */
        private const val EVENT_DATA = "SoldOutSmallDialogFragment.eventData"
    }
}
