/*
 * Shows the login flow as a full-screen dialog. It first copies its arguments into a
 * LoginHostViewModel, then puts a navigation host for the login graph into its layout. Child
 * screens report sign-in and close requests through that view model. This dialog observes those
 * requests: on sign-in it runs the optional onSignedInAction, and on close it dismisses itself.
 * Back presses pop the inner navigation stack first and reach the dialog only when nothing is left
 * to pop.
 */
package com.zalnevan.feature.login.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.loginview.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginHostFragment : DialogFragment() {

    lateinit var onSignedInAction: () -> Unit

    private val viewModel: LoginHostViewModel by viewModel()

    private var navHostFragment: NavHostFragment? = null

    private fun setUpViewModel() {
        viewModel.run {
            username = arguments?.getString("username").orEmpty()
            oneTimePwdSetupCode = arguments?.getString("oneTimeSetupCode").orEmpty()
            val type = arguments?.getSerializable("flowType")
            // A missing value, or one that is not a FlowType, falls back to FlowType.DEFAULT.
            flowType = if (type is FlowType) type else FlowType.DEFAULT
            isCancelable = arguments?.getBoolean("isCancelable") ?: true

            signedIn.observe(viewLifecycleOwner) {
                // The action is optional; skip it when the caller never set one.
                if (it != null && ::onSignedInAction.isInitialized) onSignedInAction()
            }
            closePage.observe(viewLifecycleOwner) {
                // dismissAllowingStateLoss still closes the dialog after the state has been saved,
                // when a plain dismiss would throw.
                if (it != null) dismissAllowingStateLoss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the nav host is added, so its screens find the arguments already in the
        // shared view model.
        setUpViewModel()
        val fragment = NavHostFragment.create(R.navigation.login)
        childFragmentManager.beginTransaction()
            .replace(R.id.login_content, fragment)
            .commit()
        navHostFragment = fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val style = com.zalnevan.uikit.R.style.AlertDialog_ZalneVan
        setStyle(STYLE_NORMAL, style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            @Suppress("DEPRECATION")
            override fun onBackPressed() {
                if (navHostFragment?.navController?.popBackStack() != true) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_host, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view so the back handler sees null and falls through to the dialog's
        // default behaviour.
        navHostFragment = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
