/*
 * Runs a sign-up screen that offers email sign-up alongside Facebook and Google social login,
 * binding all three view models and a LoginNavViewModel scoped to the nav graph into one
 * data-bound layout. In onViewCreated, observers are wired for sign-up first, then Facebook, then
 * Google. The social flows forward their loading, keyboard and error-reset events into
 * SignUpViewModel, so the layout and keyboard handling read them from one place. A completed
 * sign-in or sign-up from any source calls navViewModel.onSignedIn. MFA and connect-account events
 * store the challenge data and social user on navViewModel before navigating. Results from
 * external login come back through helper LiveData or through onActivityResult, which routes them
 * by request code.
 */
package com.zalnevan.feature.login.view.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.zalnevan.architecture.data.observeUnhandled
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.view.LoginNavViewModel
import com.zalnevan.feature.login.view.OnSettingsClickAction
import com.zalnevan.feature.login.view.social.FacebookLoginHelper
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel
import com.zalnevan.feature.login.view.social.GoogleLoginHelper
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel
import com.zalnevan.library.regions.view.setRegionPickerResultListener
import com.zalnevan.library.regions.view.showRegionPicker
import com.zalnevan.library.widget.hideSoftKeyboard
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.FragmentSignUpBinding
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * The listener registration and the showRegionPicker call must use the same key, otherwise the
 * picked region never reaches onRegionPicked.
 */
private const val REGION_PICKER_REQUEST_KEY = "REGION_PICKER_REQUEST_KEY"

// Request code of the Google sign-in activity result
private const val RC_SIGN_IN = 5000

class SignUpFragment : Fragment() {
    private val viewModel: SignUpViewModel by viewModel()

    private val fbViewModel: FacebookLoginViewModel by viewModel()

    private val fbHelper: FacebookLoginHelper by inject()

    private val googleViewModel: GoogleLoginViewModel by viewModel()

    private val googleLoginHelper: GoogleLoginHelper by inject()

    /**
     * Scoped to the nav_login graph, so authId, socialUser and savedCredentials set here remain
     * available after navigating to the MFA or connect-to-social destination within that graph.
     */
    private val navViewModel: LoginNavViewModel by navGraphViewModels(R.id.nav_login)

    private val onSettingsClickAction: OnSettingsClickAction by inject()

    /**
     * Both Facebook failure events, loginError and externalError, end up here and appear as a
     * single page error through SignUpViewModel.
     */
    private fun onFacebookLoginError() {
        viewModel.pageError.value = SignUpPageError.FacebookLogin
    }

    private fun onGoogleLoginError() {
        viewModel.pageError.value = SignUpPageError.GoogleLogin
    }

    private fun openFacebookLoginPage(permissions: Collection<String>) {
        // When the helper reports that Facebook login cannot start, the user sees a
        // non-cancellable dialog with only an OK button and no login is attempted. Context is
        // null-checked because the fragment may not be attached.
        if (!fbHelper.canInitFacebookLogin(context)) {
            context?.let { context ->
                ZalneVanAlertDialog.Builder(context)
                    .message(context.getString(com.zalnevan.loginview.R.string.sign_in_facebook_error_webview_not_installed))
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .build().show()
            }
        } else {
            // Observed with viewLifecycleOwner, so the callback stops when the view is destroyed.
            // result!! throws if the helper emits null.
            fbHelper.logInWithReadPermissions(this, permissions)
                .observe(viewLifecycleOwner) { result ->
                    fbViewModel.onExternalFacebookLoginResult(result!!)
                }
        }
    }

    /**
     * Follows the same pattern as the Facebook path: the helper's result is passed to
     * googleViewModel while the view is alive.
     */
    private fun openGoogleAccountLoginPage() {
        googleLoginHelper.logIn(this).observe(viewLifecycleOwner) { result ->
            googleViewModel.onExternalGoogleLoginResult(result!!)
        }
    }

    /**
     * Uses viewLifecycleOwner, so it must run once the view exists, which is why it is called from
     * onViewCreated.
     */
    private fun setUpFacebookLoginFlow() {
        fbViewModel.signedIn.observe(viewLifecycleOwner) { signedIn ->
            signedIn?.let {
                navViewModel.onSignedIn()
            }
        }
        // navViewModel is filled in before navigate so the values are in place when the MFA
        // destination starts. The saved mail comes from fbViewModel.socialUser, not from the
        // challenge.
        fbViewModel.toMfaPage.observeUnhandled(viewLifecycleOwner) { mfaChallenge ->
            navViewModel.authId = mfaChallenge.authId
            navViewModel.verificationOptions =
                mfaChallenge.verificationOptions
            navViewModel.savedCredentials = SavedCredentials.Social(fbViewModel.socialUser.mail)
            navViewModel.socialUser = fbViewModel.socialUser
            findNavController().navigate(R.id.action_sign_up_to_mfa)
        }
        fbViewModel.toConnectToFacebookPage.observeUnhandled(viewLifecycleOwner) { socialUser ->
            navViewModel.socialUser = socialUser
            findNavController().navigate(R.id.action_sign_up_to_connect_to_social)
        }
        fbViewModel.loginError.observeUnhandled(viewLifecycleOwner) {
            onFacebookLoginError()
        }
        fbViewModel.toExternalLoginWithReadPermissions.observeUnhandled(viewLifecycleOwner) { permissions ->
            openFacebookLoginPage(permissions)
        }
        fbViewModel.externalError.observeUnhandled(viewLifecycleOwner) {
            onFacebookLoginError()
        }
        // SignUpViewModel holds one isLoading shared by all three flows, so whichever view model
        // emitted last decides the shown state.
        fbViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            viewModel.isLoading.value = isLoading
        }
        fbViewModel.hideSoftKeyboard.observeUnhandled(viewLifecycleOwner) {
            viewModel.hideSoftKeyboard.value = it
        }
        fbViewModel.resetErrors.observeUnhandled(viewLifecycleOwner) {
            viewModel.resetErrors()
        }
    }

    /**
     * Mirrors setUpFacebookLoginFlow field for field, but uses Google's view model and its
     * toExternalLogin event, which takes no permissions.
     */
    private fun setUpGoogleLoginFlow() {
        googleViewModel.signedIn.observe(viewLifecycleOwner) { signedIn ->
            signedIn?.let {
                navViewModel.onSignedIn()
            }
        }
        googleViewModel.toMfaPage.observeUnhandled(viewLifecycleOwner) { mfaChallenge ->
            navViewModel.authId = mfaChallenge.authId
            navViewModel.verificationOptions =
                mfaChallenge.verificationOptions
            navViewModel.savedCredentials = SavedCredentials.Social(googleViewModel.socialUser.mail)
            navViewModel.socialUser = googleViewModel.socialUser
            findNavController().navigate(R.id.action_sign_up_to_mfa)
        }
        googleViewModel.toConnectToGooglePage.observeUnhandled(viewLifecycleOwner) { socialUser ->
            navViewModel.socialUser = socialUser
            findNavController().navigate(R.id.action_sign_up_to_connect_to_social)
        }
        googleViewModel.loginError.observeUnhandled(viewLifecycleOwner) {
            onGoogleLoginError()
        }
        googleViewModel.toExternalLogin.observeUnhandled(viewLifecycleOwner) {
            openGoogleAccountLoginPage()
        }
        googleViewModel.externalError.observeUnhandled(viewLifecycleOwner) {
            onGoogleLoginError()
        }
        googleViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            viewModel.isLoading.value = isLoading
        }
        googleViewModel.hideSoftKeyboard.observeUnhandled(viewLifecycleOwner) {
            viewModel.hideSoftKeyboard.value = it
        }
        googleViewModel.resetErrors.observeUnhandled(viewLifecycleOwner) {
            viewModel.resetErrors()
        }
    }

    private fun setUpSignUpFlow() {
        viewModel.signedUp.observe(viewLifecycleOwner) { signedUp ->
            signedUp?.let {
                navViewModel.onSignedIn()
            }
        }

        // Registered on childFragmentManager before toRegionPicker can trigger showRegionPicker,
        // and tied to the view lifecycle so it is removed with the view.
        childFragmentManager.setRegionPickerResultListener(
            REGION_PICKER_REQUEST_KEY,
            viewLifecycleOwner
        ) { region ->
            viewModel.onRegionPicked(region)
        }

        viewModel.toRegionPicker.observe(viewLifecycleOwner) { suggestedRegion ->
            suggestedRegion?.let {
                childFragmentManager.showRegionPicker(
                    it,
                    REGION_PICKER_REQUEST_KEY,
                )
            }
        }

        // Receives keyboard-hide requests forwarded from the Facebook and Google flows as well as
        // from sign-up itself. Any non-null value hides the keyboard.
        viewModel.hideSoftKeyboard.observe(viewLifecycleOwner) {
            if (it != null) view?.hideSoftKeyboard()
        }

        viewModel.toSignInPage.observe(viewLifecycleOwner) {
            it?.let { findNavController().navigate(R.id.action_sign_up_to_sign_in) }
        }

        viewModel.toSettingsPage.observeUnhandled(viewLifecycleOwner) {
            onSettingsClickAction.invoke(requireContext())
        }

        // Called only after every observer in this method is registered, so events emitted during
        // setup are not missed. Country is the ISO code of the default locale, for example "DE"
        // for Locale.GERMANY.
        viewModel.setUp(navViewModel.isCancelable, navViewModel.flowType)
        viewModel.loadSuggestedRegion(Locale.getDefault().country)
    }

    /**
     * A result tagged RC_SIGN_IN is treated as Google sign-in and observed the same way as in
     * openGoogleAccountLoginPage. Every other request code is handed to fbHelper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            googleLoginHelper.onGoogleSignResult(data)
                .observe(viewLifecycleOwner) { result ->
                    googleViewModel.onExternalGoogleLoginResult(result!!)
                }
        } else {
            fbHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, since the fragment framework attaches the returned
        // root itself.
        val binding: FragmentSignUpBinding = DataBindingUtil.inflate(
            inflater,
            com.zalnevan.loginview.R.layout.fragment_sign_up,
            container,
            false
        )
        // Without a lifecycle owner, the LiveData-backed binding expressions in the layout would
        // not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.fbViewModel = fbViewModel
        binding.googleViewModel = googleViewModel
        binding.navViewModel = navViewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from another screen or app counts
        // as another page load.
        viewModel.onPageLoaded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sign-up wiring comes first, then Facebook, then Google.
        setUpSignUpFlow()
        setUpFacebookLoginFlow()
        setUpGoogleLoginFlow()
    }
}
