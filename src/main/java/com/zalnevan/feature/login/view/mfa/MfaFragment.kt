/*
 * Screen for the multi-factor login step: it inflates the bound layout, reacts to MfaViewModel
 * events by navigating, opening a custom tab, hiding the keyboard or running a resend countdown,
 * and forwards sign-in data held by the nav-graph-scoped LoginNavViewModel into
 * MfaViewModel.setUp. Observers are registered before setUp is called, so events raised during
 * setUp are delivered. The fragment owns the CountDownTimer and feeds each tick and the finish
 * back to the view model, which keeps the countdown state.
 */
package com.zalnevan.feature.login.view.mfa

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.feature.login.view.LoginNavViewModel
import com.zalnevan.library.widget.hideSoftKeyboard
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.FragmentMfaBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class MfaFragment : Fragment() {

    /**
     * Scoped to the nav_login graph, so it is shared with the other login screens and carries the
     * auth data and sign-in callback.
     */
    private val navViewModel: LoginNavViewModel by navGraphViewModels(R.id.nav_login)

    private val viewModel: MfaViewModel by viewModel()

    /**
     * Built on first use, which happens while the view is created, so it receives the view
     * lifecycle owner.
     */
    private val adapter: VerificationOptionsAdapter by lazy {
        VerificationOptionsAdapter(viewModel, viewLifecycleOwner)
    }

    /**
     * Kept so a new countdown can replace a running one and so it can be cancelled when the
     * fragment is destroyed.
     */
    private var resendCountDownTimer: CountDownTimer? = null

    private fun setUpViewModel() {
        // Each observer ignores null values, so only non-null emissions act.
        viewModel.mfaSuccess.observe(viewLifecycleOwner) {
            if (it != null) {
                navViewModel.onSignedIn()
            }
        }
        viewModel.maxAttemptsExceeded.observe(viewLifecycleOwner) {
            if (it != null) {
                findNavController().navigate(MfaFragmentDirections.actionMfaToSignIn(isAccountLockedErrorVisible = true))
            }
        }
        viewModel.selectedPosition.observe(viewLifecycleOwner) {
            if (it != null) {
                // Any selection change redraws every row so the old and new selections both
                // update.
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.toContactService.observe(viewLifecycleOwner) {
            if (it != null) {
                CustomTabActivityHelper.openCustomTab(
                    requireContext(),
                    CustomTabActivityHelper.buildStandardZalneVanCustomTab(requireContext()),
                    Uri.parse(it),
                    WebviewFallback()
                )
            }
        }
        viewModel.startResendCountDownTimer.observe(viewLifecycleOwner) {
            if (it != null) {
                startResendCountDown(it)
            }
        }
        viewModel.hideSoftKeyboard.observe(viewLifecycleOwner) {
            // Runs on every emission, null included; the safe call does nothing once the view is
            // gone.
            view?.hideSoftKeyboard()
        }
    }

    private fun startResendCountDown(countDownTime: CountDownTime) {
        // Cancelling first stops two timers from sending ticks to the view model at once.
        resendCountDownTimer?.cancel()
        resendCountDownTimer = object : CountDownTimer(countDownTime.durationInMillis, countDownTime.intervalInMillis) {
            override fun onTick(millisUntilFinished: Long) {
                viewModel.onResendCountDownTick(millisUntilFinished)
            }

            override fun onFinish() {
                viewModel.onResendCountDownFinished()
            }
        }.apply {
            start()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
        // A null option list is passed as an empty list.
        viewModel.setUp(navViewModel.authId, navViewModel.verificationOptions.orEmpty(), navViewModel.savedCredentials, navViewModel.flowType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<FragmentMfaBinding>(inflater, R.layout.fragment_mfa, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@MfaFragment.viewModel
            // Set on the binding so that links in the bound text respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            optionsRv.adapter = adapter
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further tick and finish callbacks and drops the timer reference.
        resendCountDownTimer?.cancel()
        resendCountDownTimer = null
    }
}
