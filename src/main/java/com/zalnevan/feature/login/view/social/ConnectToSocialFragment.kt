/*
 * Hosts the connect-to-social screen: it inflates a data-bound layout and turns one-shot events
 * from ConnectToSocialViewModel into navigation, a custom tab or hiding the keyboard.
 * LoginNavViewModel is shared across the nav_login graph. It supplies the social user and flow
 * settings to setUp. It also receives the MFA data before the jump to the MFA page. onCreateView
 * binds both view models first, then onActivityCreated registers the observers and calls setUp.
 */
package com.zalnevan.feature.login.view.social

import android.net.Uri
import android.os.Bundle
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
import com.zalnevan.architecture.data.observeUnhandled
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.view.LoginNavViewModel
import com.zalnevan.library.widget.hideSoftKeyboard
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.FragmentConnectToSocialBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConnectToSocialFragment : Fragment() {
    /**
     * Scoped to the nav_login graph, so every destination in that graph sees this same instance
     * and its fields.
     */
    private val navViewModel: LoginNavViewModel by navGraphViewModels(R.id.nav_login)
    private val viewModel: ConnectToSocialViewModel by viewModel()

    private fun setUpViewModel() {
        viewModel.signedIn.observeUnhandled(viewLifecycleOwner) { navViewModel.onSignedIn() }
        viewModel.toMfaPage.observeUnhandled(viewLifecycleOwner) {
            // Fields are written before navigate so the MFA destination can read them from the
            // shared model as soon as it opens.
            navViewModel.apply {
                authId = it.authId
                verificationOptions = it.verificationOptions
                // Username and password are read from the view model when the event fires, not
                // when the observer is registered.
                savedCredentials = SavedCredentials.Password(viewModel.username, viewModel.password)
                socialUser = viewModel.socialUser
            }
            findNavController().navigate(R.id.action_connect_to_social_to_mfa)
        }
        viewModel.toContactService.observeUnhandled(viewLifecycleOwner) {
            // The event value is parsed as a URI and opened in a custom tab, with WebviewFallback
            // passed as the fallback handler.
            val customTabsIntent = CustomTabActivityHelper.buildStandardZalneVanCustomTab(requireContext())
            CustomTabActivityHelper.openCustomTab(
                requireContext(),
                customTabsIntent,
                Uri.parse(it),
                WebviewFallback()
            )
        }
        viewModel.hideSoftKeyboard.observeUnhandled(viewLifecycleOwner) { view?.hideSoftKeyboard() }
        viewModel.toForgetPasswordPage.observeUnhandled(viewLifecycleOwner) {
            findNavController().navigate(ConnectToSocialFragmentDirections.actionConnectToSocialToForgetPassword(it))
        }
        // Runs after every observer above is attached.
        viewModel.setUp(navViewModel.socialUser, navViewModel.isCancelable, navViewModel.flowType)
    }

    /**
     * This callback runs after onCreateView, so viewLifecycleOwner is available for the observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentConnectToSocialBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_connect_to_social,
            container,
            false
        )

        binding.apply {
            // Without a lifecycle owner, LiveData bound in the layout would not update the views.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ConnectToSocialFragment.viewModel
            navViewModel = this@ConnectToSocialFragment.navViewModel
            // LinkMovementMethod makes link spans in a TextView respond to taps; the layout reads
            // it through this binding variable.
            movementMethod = LinkMovementMethod.getInstance()
        }

        return binding.root
    }
}
