/*
 * Shows a screen for transferring tickets from an order to another person by email, with a shared
 * view model holding the state. When the view is created, the widgets are bound, then listeners
 * are attached, then LiveData observers, and only after that is the view model set up with the
 * order. Text in the email field goes to the view model and is validated when the keyboard hides.
 * The ticket picker is inflated from a single stub: a general-admission count picker or a seated
 * picker, depending on which view model stream delivers data. The transfer result drives a
 * progress dialog, then a success dialog that finishes the activity with RESULT_OK, or an error
 * path that keeps the screen open.
 */
package com.zalnevan.orders.tickettransfer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.architecture.data.Status
import com.zalnevan.core.R as CoreR
import com.zalnevan.orders.R
import com.zalnevan.orders.tickettransfer.data.Ticket
import com.zalnevan.orders.tickettransfer.data.TransferableOrder
import com.zalnevan.orders.tickettransfer.view.SoftKeyboardShowHideDetector
import com.zalnevan.orders.tickettransfer.view.TicketTransferCheckedTicketView
import com.zalnevan.orders.tickettransfer.view.TicketTransferGaTicketPicker
import com.zalnevan.orders.tickettransfer.view.TicketTransferSeatedTicketPicker
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.NumberFormat

class TicketTransferFragment : ZalneVanFragment() {
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments in that
     * activity see the same state.
     */
    val viewModel: TicketTransferViewModel by sharedViewModel()

    private lateinit var contentSv: ScrollView
    private lateinit var ticketPickerStub: ViewStub
    private lateinit var transferBtn: AppCompatButton
    private lateinit var transferInstruction: AppCompatTextView
    private lateinit var transfereeEmailEt: TextInputEditText
    private lateinit var transfereeEmailWrapper: TextInputLayout

    private val progressDialog: ZalneVanProgressDialog by inject()

    /**
     * Both pickers inflate the same ViewStub, and a stub can be inflated only once, so only one of
     * these two pickers may be touched for a given view.
     */
    private val seatedTicketPicker: TicketTransferSeatedTicketPicker by lazy {
        ticketPickerStub.setLayoutResource(R.layout.ticket_transfer_seated_ticket_picker_layout)
        ticketPickerStub.inflate() as TicketTransferSeatedTicketPicker
    }

    private val gaTicketPicker: TicketTransferGaTicketPicker by lazy {
        ticketPickerStub.setLayoutResource(R.layout.ticket_transfer_ga_ticket_select_layout)
        ticketPickerStub.inflate() as TicketTransferGaTicketPicker
    }

    /**
     * A title of -1 means no title: it becomes an empty string, which the String overload skips.
     */
    private fun showDialog(
        title: Int = -1,
        message: Int,
        action: () -> Unit = { finishWithResult(Activity.RESULT_CANCELED) }
    ) {
        val transferTitle = if (title != -1) getString(title) else ""
        val transferMsg = getString(message)
        showDialog(transferTitle, transferMsg, action)
    }

    private fun showDialog(
        title: String = "",
        message: String,
        action: () -> Unit = { finishWithResult(Activity.RESULT_CANCELED) }
    ) {
        // With no context, no dialog appears and the action never runs. The dialog cannot be
        // cancelled, so OK is the only way out and it always runs the action.
        context?.let {
            val builder = ZalneVanAlertDialog.Builder(it)
            if (title.isNotEmpty()) {
                builder.title(title)
            }
            builder.message(message)
                .positive(CoreR.string.global_ok) { _, _ ->
                    action()
                }.cancellable(false).show()
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    internal fun finishWithResult(result: Int) {
        activity?.run {
            setResult(result)
            finish()
        }
    }

    private fun dismissLoading() {
        progressDialog.dismissDialog()
    }

    /**
     * Maps the backend error code to feedback; a null code falls through to the general dialog.
     * Both dialogs pass an empty action, so they close without finishing and the user can retry.
     */
    private fun handleTransferError(errorCode: String?) {
        when (errorCode) {
            "inventory.listings.invalidrequest.emailId" -> {
                showTransfereeEmailInvalidMessage()
            }
            "inventory.listings.invalidrequest.emailId.too.many.failures" -> {
                showDialog(R.string.ticket_transfer_error_too_many_email_failures_title
                    , R.string.ticket_transfer_error_too_many_email_failures_text) {
                }
            }
            else -> {
                showDialog(R.string.ticket_transfer_error_general_title
                    , R.string.ticket_transfer_error_general_text) {
                }
            }
        }
    }

    private fun initView() {
        transfereeEmailEt.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                transfereeEmailWrapper.isErrorEnabled = false
                transferInstruction.visibility = View.GONE
                viewModel.transfereeEmail = transfereeEmailEt.text.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Validate on keyboard hide, ignoring changes that follow the previous one within 100 ms
        SoftKeyboardShowHideDetector(transfereeEmailEt).addOnShownListener(object: SoftKeyboardShowHideDetector.OnShowHideChangedListener{
            // Starts at 0, so the first event's diff is huge and always passes the 100 ms check.
            var lastMillis: Long = 0

            override fun onShowHideChanged(show: Boolean) {
                val millis = System.currentTimeMillis()
                val diff = millis - lastMillis
                lastMillis = millis
                // Show and hide events both update lastMillis. For example, a show at 950 ms
                // followed by a hide at 1000 ms gives a diff of 50, so that hide skips validation.
                if (!show && diff > 100) {
                    viewModel.validateTransfereeEmail()
                }
            }
        })

        transferBtn.setOnClickListener { viewModel.transfer() }
    }

    private fun parseOrder(savedInstanceState: Bundle?): TransferableOrder? {
        // Saved state wins over the fragment arguments, so after recreation the order written in
        // onSaveInstanceState is used. The result is null if neither source holds an order.
        var order: TransferableOrder? = savedInstanceState?.getSerializable("extra_saved_order") as TransferableOrder?
        if (order == null) {
            order = arguments?.getSerializable("extra_order") as TransferableOrder?
        }
        return order
    }

    private fun showLoading() {
        progressDialog.showNonCancellableDialog(context)
    }

    private fun showTransfereeEmailInvalidMessage() {
        transfereeEmailWrapper.isErrorEnabled = true
        transfereeEmailWrapper.error = getString(R.string.ticket_transfer_transferee_email_invalid_msg)
        // This disables the transfer button through the view model's LiveData; it stays disabled
        // until the view model emits true again.
        viewModel.isTransferEnabled.value = false
        transferInstruction.visibility = View.VISIBLE
    }

    private fun subscribeViewModel() {

        // True shows the backend error dialog, whose default action finishes with RESULT_CANCELED,
        // and hides the content and button; false shows them; null is ignored.
        viewModel.isGeneralErrorEnabled.observe(viewLifecycleOwner) {
            it?.let {
                if (it) {
                    showDialog(message = CoreR.string.global_backend_error_try_later)
                }
                val status = if (it) View.GONE else View.VISIBLE
                contentSv.visibility = status
                transferBtn.visibility = status
            }
        }

        // Reading gaTicketPicker here inflates the stub. The observer removes itself after the
        // first value, so the 1..cnt range and listener are set once per subscription.
        viewModel.gaTransferableCount.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(cnt: Int) {
                gaTicketPicker.setRange(1, cnt, object :
                    TicketTransferGaTicketPicker.OnCountChangedListener {
                    override fun onCountChanged(
                        view: TicketTransferGaTicketPicker,
                        count: Int
                    ) {
                        viewModel.pickTicketByCount(count)
                    }
                })
                viewModel.gaTransferableCount.removeObserver(this)
            }
        })

        // The map groups indices into viewModel.order.tickets by row key. The listener resolves
        // each index back to its Ticket on demand, and this observer also removes itself after its
        // first value.
        viewModel.seatedTicketIndicesByRow.observe(viewLifecycleOwner, object :
            Observer<Map<String, List<Int>>> {
            override fun onChanged(indices: Map<String, List<Int>>) {
                seatedTicketPicker.setTicketIndices(viewModel.order.tickets.size, indices,
                    object:
                        TicketTransferSeatedTicketPicker.OnTicketInteractionListener {
                        override fun getTicket(index: Int): Ticket {
                            return viewModel.order.tickets[index]
                        }

                        override fun onTicketCheckedChanged(
                            ticketView: TicketTransferCheckedTicketView,
                            ticketIndex: Int,
                            checked: Boolean
                        ) {
                            viewModel.pickTicketByIndex(ticketIndex, checked)
                        }
                    })
                viewModel.seatedTicketIndicesByRow.removeObserver(this)
            }
        })

        // Only an explicit false shows the error; true or null leaves the field alone, and the
        // next edit clears a shown error.
        viewModel.isTransfereeEmailValid.observe(viewLifecycleOwner) {
            if (it == false) {
                showTransfereeEmailInvalidMessage()
            }
        }

        viewModel.isTransferEnabled.observe(viewLifecycleOwner) {
            transferBtn.isEnabled = (it == true)
        }

        // LOADING shows a non-cancellable progress dialog; every other status dismisses it first.
        viewModel.transferRes.observe(viewLifecycleOwner) {
            it?.let { res ->
                when (res.status) {
                    Status.LOADING -> {
                        showLoading()
                    }
                    else -> {
                        dismissLoading()
                        if (res.status == Status.SUCCESS) {
                            // The picked seat count chooses the plural form and is also formatted
                            // for the locale. With 3 seats, the "3" goes into the message along
                            // with the stored email, and OK finishes with RESULT_OK.
                            showDialog(getString(R.string.ticket_transfer_success_title),
                                resources.getQuantityString(R.plurals.ticket_transfer_success_msg,
                                    viewModel.pickedSeatIds.size,
                                    NumberFormat.getInstance().format(viewModel.pickedSeatIds.size),
                                    viewModel.transfereeEmail)) {
                                finishWithResult(Activity.RESULT_OK)
                            }
                        } else {
                            // Every status other than LOADING and SUCCESS goes through the
                            // error-code mapping.
                            handleTransferError(res.code)
                        }
                    }
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ticket_transfer_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the view model's current order under the key that parseOrder reads first.
        outState.putSerializable("extra_saved_order", viewModel.order)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentSv = view.findViewById(R.id.contentSv)
        ticketPickerStub = view.findViewById(R.id.ticketPickerStub)
        transferBtn = view.findViewById(R.id.transferBtn)
        transferInstruction = view.findViewById(R.id.transferInstruction)
        transfereeEmailEt = view.findViewById(R.id.transfereeEmailEt)
        transfereeEmailWrapper = view.findViewById(R.id.transfereeEmailWrapper)

        getFragContext().setupToolbar(R.string.ticket_transfer_page_title)
        initView()
        subscribeViewModel()

        // The second argument tells the view model whether this view is being restored from saved
        // state.
        viewModel.setUp(parseOrder(savedInstanceState), savedInstanceState != null)
    }
}
