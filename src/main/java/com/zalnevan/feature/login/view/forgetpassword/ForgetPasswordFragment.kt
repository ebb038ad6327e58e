/*
 * Hosts the forget-password screen. It inflates a data-bound layout tied to a Koin-provided view
 * model, then reacts to that view model's outputs. A sign-in value navigates to sign-in, a toCS
 * value opens that URL in a custom tab with a web-view fallback, and a keyboard signal hides the
 * keyboard. Observers are registered on the view lifecycle before setUp is called with the
 * navigation username and the flow type taken from the login graph's shared view model.
 */
package com.zalnevan.feature.login.view.forgetpassword

import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.feature.login.view.LoginNavViewModel
import com.zalnevan.library.widget.hideSoftKeyboard
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.FragmentForgetPasswordBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgetPasswordFragment : Fragment() {

    private val viewModel : ForgetPasswordViewModel by viewModel()
    /**
     * Scoped to the nav_login graph, so this instance is shared with the other destinations in
     * that graph; flowType is read from it.
     */
    private val navViewModel : LoginNavViewModel by navGraphViewModels(R.id.nav_login)
    private val args : ForgetPasswordFragmentArgs by navArgs()

    private fun setUpViewModel(){
        // Each observer ignores null values, so only a non-null emission acts; here the emitted
        // value becomes the sign-in action's argument.
        viewModel.toSignIn.observe(viewLifecycleOwner) {
            it?.let {
                findNavController().navigate(ForgetPasswordFragmentDirections.actionForgetPasswordToSignIn(it))
            }
        }

        viewModel.toCS.observe(viewLifecycleOwner) {
            it?.let {
                CustomTabActivityHelper.openCustomTab(
                    requireContext(),
                    CustomTabActivityHelper.buildStandardZalneVanCustomTab(requireContext()),
                    Uri.parse(it),
                    WebviewFallback()
                )
            }
        }

        viewModel.hideSoftKeyboard.observe(viewLifecycleOwner) {
            it?.let { view?.hideSoftKeyboard() }
        }

        // Runs after all three observers are attached, so any value the view model emits during
        // setUp reaches them.
        viewModel.setUp(args.username ?: "", navViewModel.flowType)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DataBindingUtil.inflate<FragmentForgetPasswordBinding>(
            inflater,
            R.layout.fragment_forget_password,
            container,
            false
        ).run {
            // Giving the binding the view's lifecycle owner lets LiveData expressions in the
            // layout update, and stop, with the view rather than with the fragment.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ForgetPasswordFragment.viewModel
            movementMethod = LinkMovementMethod.getInstance()

            root
        }
    }
}
