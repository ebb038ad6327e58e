/*
 * Full-screen dialog that runs an order lookup for the code in its arguments and routes the
 * outcome. It binds its layout to OrderLookupViewModel and observes the lookup LiveData. Depending
 * on the result, it opens a login dialog, calls onSuccess directly, or shows an error alert whose
 * OK button finishes the page. The shouldFinishPage flag dismisses this dialog once it becomes
 * true. onSuccess must be assigned before the lookup emits, which showOrderLookupDialog does when
 * it creates the fragment.
 */
package com.zalnevan.feature.orderlookup.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.zalnevan.core.R
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.orderlookupview.databinding.FragmentOrderLookupBinding
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderLookupFragment: DialogFragment() {

    /**
     * Assigned by showOrderLookupDialog; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onSuccess: () -> Unit

    private val viewModel: OrderLookupViewModel by viewModel()

    private val errorReporter: ErrorReporter by inject()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument falls back to an empty code, which is still passed to the lookup.
        val orderLookupCode = arguments?.getString("EXTRA_ORDER_LOOKUP_CODE") ?: ""
        // The view model sets this flag on any non-failure validation and when the error alert is
        // confirmed; dismissAllowingStateLoss avoids an exception if it fires after state has been
        // saved.
        viewModel.shouldFinishPage.observe(this) {
            if (it == true) {
                dismissAllowingStateLoss()
            }
        }

        // Each call builds a new liveData block, so the lookup runs again every time
        // onActivityCreated runs.
        viewModel.toLookUpOrder(orderLookupCode).observe(this) {
            when (it) {
                is LookupOrderResult.SetPasswordRequired -> {
                    // If fragmentManager is null, no dialog is shown; unlike the LoginRequired
                    // branch, this one also passes the lookup code.
                    fragmentManager?.let { fragmentManager ->
                        fragmentManager.showLoginDialog(
                            errorReporter,
                            FlowType.MY_TICKETS,
                            it.username,
                            orderLookupCode,
                            onSignedInAction = onSuccess
                        )
                    }
                }
                is LookupOrderResult.LoginRequired -> {
                    fragmentManager?.let { fragmentManager ->
                        fragmentManager.showLoginDialog(
                            errorReporter,
                            FlowType.MY_TICKETS,
                            it.username,
                            onSignedInAction = onSuccess
                        )
                    }
                }
                // Reached only when the signed-in user already owns the order, so no login dialog
                // is needed.
                LookupOrderResult.LoginNotRequired -> {
                    onSuccess.invoke()
                }
                is LookupOrderResult.Failure -> {
                    // The alert is not cancellable, so the page closes only through OK, which sets
                    // shouldFinishPage and dismisses this fragment.
                    ZalneVanAlertDialog.Builder(requireContext())
                        .message(R.string.global_backend_error_try_later)
                        .cancellable(false)
                        .positive(R.string.global_ok) { _, _ ->
                            viewModel.finishPage()
                        }.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan_EnterEnd)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            DataBindingUtil.inflate<FragmentOrderLookupBinding>(
                inflater,
                com.zalnevan.orderlookupview.R.layout.fragment_order_lookup,
                container,
                false
            )
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window exists by onStart, so this stretches the dialog to fill the screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
