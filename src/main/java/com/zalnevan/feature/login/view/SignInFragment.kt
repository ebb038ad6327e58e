/*
 * Runs the sign-in screen by binding one data-bound layout to a password view model, Facebook and
 * Google login view models, and a LoginNavViewModel scoped to the nav_login graph. Once the
 * activity is created, three setup methods subscribe to each view model's events and turn them
 * into navigation, custom tabs, dialogs or external login launches. Successful sign-ins end in
 * navViewModel.onSignedIn(). The MFA and connect-to-social paths first write shared state into
 * navViewModel and then navigate. The social view models copy their loading, keyboard and reset
 * events into the main viewModel, and external login results return through onActivityResult and
 * helper LiveData.
 */
package com.zalnevan.feature.login.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.architecture.data.observeUnhandled
import com.zalnevan.core.R as CoreR
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.VerificationOption
import com.zalnevan.feature.login.view.social.FacebookLoginHelper
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel
import com.zalnevan.feature.login.view.social.GoogleLoginHelper
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel
import com.zalnevan.feature.login.view.social.model.SocialUser
import com.zalnevan.library.widget.hideSoftKeyboard
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.FragmentSignInBinding
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignInFragment : Fragment() {
    /**
     * All three view models come from Koin with fragment scope, and the layout binds to every one
     * of them.
     */
    private val viewModel: SignInViewModel by viewModel()
    private val fbViewModel: FacebookLoginViewModel by viewModel()
    private val googleViewModel: GoogleLoginViewModel by viewModel()

    /**
     * The helpers start the external Facebook and Google logins and report what comes back.
     */
    private val fbHelper: FacebookLoginHelper by inject()
    private val googleLoginHelper: GoogleLoginHelper by inject()
    /**
     * Scoped to the nav_login graph, so fields written here stay readable by other destinations of
     * that graph while it remains on the back stack.
     */
    private val navViewModel by navGraphViewModels<LoginNavViewModel>(R.id.nav_login)
    /**
     * Supplies the prefilled username and the account-locked flag that setUpLoginFlow hands to
     * viewModel.setUp.
     */
    private val args by navArgs<SignInFragmentArgs>()
    private val onSettingsClickAction: OnSettingsClickAction by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate<FragmentSignInBinding>(
            inflater,
            R.layout.fragment_sign_in,
            container,
            false
        ).apply {
            // Without a lifecycle owner, LiveData expressions in the layout would never refresh
            // the views.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@SignInFragment.viewModel
            fbViewModel = this@SignInFragment.fbViewModel
            googleViewModel = this@SignInFragment.googleViewModel
            navViewModel = this@SignInFragment.navViewModel
            // movementMethod is a layout variable, applied so links in the bound text respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        return binding.root
    }

    /**
     * Observes the password view model's events using viewLifecycleOwner, so it must run only
     * after onCreateView has produced a view.
     */
    private fun setUpLoginFlow() {
        // These plain observers ignore null values through it?.let.
        viewModel.signedIn.observe(viewLifecycleOwner, Observer {
            it?.let { navViewModel.onSignedIn() }
        })
        viewModel.toMfaPage.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The username and password are read from viewModel when the event fires, and the
                // username is already trimmed.
                toMfaPage(
                    it.authId,
                    it.verificationOptions,
                    SavedCredentials.Password(viewModel.trimmedUsername, viewModel.password)
                )
            }
        })
        viewModel.toContactService.observe(viewLifecycleOwner, Observer {
            // Opens the URL in a custom tab, with WebviewFallback handling devices that cannot
            // show one.
            it?.let { url ->
                CustomTabActivityHelper.openCustomTab(
                    requireContext(),
                    CustomTabActivityHelper.buildStandardZalneVanCustomTab(requireContext()),
                    Uri.parse(url),
                    WebviewFallback()
                )
            }
        })
        viewModel.hideSoftKeyboard.observe(viewLifecycleOwner, Observer {
            it?.let {
                view?.hideSoftKeyboard()
            }
        })
        viewModel.toSignUpPage.observe(viewLifecycleOwner, Observer {
            it?.let { findNavController().navigate(R.id.action_sign_in_to_sign_up) }
        })
        viewModel.toForgetPasswordPage.observe(viewLifecycleOwner, Observer {
            it?.let { username ->
                findNavController().navigate(
                    SignInFragmentDirections.actionSignInToForgetPassword(
                        username
                    )
                )
            }
        })
        viewModel.toGuestOrderLookupPage.observe(viewLifecycleOwner, Observer {
            it?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tickets://tickets.example?orderlookup"))) }
        })
        viewModel.toSettingsPage.observeUnhandled(viewLifecycleOwner) {
            onSettingsClickAction.invoke(requireContext())
        }
        viewModel.showBiometricLoginDialog.observeUnhandled(viewLifecycleOwner) {
            showBiometricLoginDialog()
        }

        // setUp is called only after every observer above is attached. It combines the nav args
        // with the graph-wide isCancelable and flowType.
        viewModel.setUp(args.username, navViewModel.isCancelable, navViewModel.flowType, args.isAccountLockedErrorVisible)
    }

    /**
     * Only a successful authentication is handled, which calls toBiometricLogin. The negative
     * button, labelled as the password option, just closes the prompt and leaves the password form
     * in place.
     */
    private fun showBiometricLoginDialog() {
        BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()), object: BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                viewModel.toBiometricLogin()
            }
        }).authenticate(BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_login_dialog_title))
            .setDescription(getString(R.string.biometric_login_dialog_message))
            .setNegativeButtonText(getString(R.string.biometric_login_type_password))
            .build())
    }

    /**
     * Routes Facebook login events to navigation, dialogs or the main viewModel.
     */
    private fun setUpFacebookLoginFlow() {
        fbViewModel.signedIn.observeUnhandled(viewLifecycleOwner) {
            it?.let { navViewModel.onSignedIn() }
        }

        fbViewModel.toMfaPage.observeUnhandled(viewLifecycleOwner) {
            // MFA after Facebook login keeps only the social user's mail as credentials and also
            // passes the user on, so navViewModel holds it.
            it?.let { mfaChallenge ->
                toMfaPage(
                    mfaChallenge.authId,
                    mfaChallenge.verificationOptions,
                    SavedCredentials.Social(fbViewModel.socialUser.mail),
                    fbViewModel.socialUser
                )
            }
        }

        fbViewModel.toConnectToFacebookPage.observeUnhandled(viewLifecycleOwner) {
            // The social user is stored before navigating, so it is already set when the connect
            // screen starts.
            it?.let { socialUser ->
                navViewModel.socialUser = socialUser
                findNavController().navigate(R.id.action_sign_in_to_connect_to_social)
            }
        }

        // loginError and externalError both set the same Facebook page error.
        fbViewModel.loginError.observeUnhandled(viewLifecycleOwner) {
            onFacebookLoginError()
        }

        fbViewModel.toExternalLoginWithReadPermissions.observeUnhandled(viewLifecycleOwner) {
            it?.let { permissions -> openFacebookLoginPage(permissions) }
        }

        fbViewModel.externalError.observeUnhandled(viewLifecycleOwner) {
            onFacebookLoginError()
        }

        // isLoading is copied on every value, and Google does the same below, so the main flag
        // shows the last value from either source. For example, Facebook true followed by Google
        // false shows false.
        fbViewModel.isLoading.observe(viewLifecycleOwner) {
            viewModel.isLoading.value = it
        }

        fbViewModel.hideSoftKeyboard.observeUnhandled(viewLifecycleOwner) {
            viewModel.hideSoftKeyboard.value = it
        }

        fbViewModel.resetErrors.observeUnhandled(viewLifecycleOwner) {
            viewModel.resetErrors()
        }

    }

    /**
     * Mirrors the Facebook flow, but toExternalLogin carries no permissions and simply opens the
     * Google login.
     */
    private fun setUpGoogleLoginFlow() {

        googleViewModel.signedIn.observeUnhandled(viewLifecycleOwner) {
            it?.let { navViewModel.onSignedIn() }
        }

        googleViewModel.toMfaPage.observeUnhandled(viewLifecycleOwner) {
            it?.let { mfaChallenge ->
                toMfaPage(
                    mfaChallenge.authId,
                    mfaChallenge.verificationOptions,
                    SavedCredentials.Social(googleViewModel.socialUser.mail),
                    googleViewModel.socialUser
                )
            }
        }

        googleViewModel.toConnectToGooglePage.observeUnhandled(viewLifecycleOwner) {
            it?.let { socialUser ->
                navViewModel.socialUser = socialUser
                findNavController().navigate(R.id.action_sign_in_to_connect_to_social)
            }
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

        googleViewModel.isLoading.observe(viewLifecycleOwner) {
            viewModel.isLoading.value = it
        }

        googleViewModel.hideSoftKeyboard.observeUnhandled(viewLifecycleOwner) {
            viewModel.hideSoftKeyboard.value = it
        }

        googleViewModel.resetErrors.observeUnhandled(viewLifecycleOwner) {
            viewModel.resetErrors()
        }

    }

    /**
     * Writes all four shared fields before navigating. socialUser defaults to null, so the
     * password path clears any social user left over from an earlier social attempt.
     */
    private fun toMfaPage(
        authId: String,
        verificationOptions: List<VerificationOption>,
        savedCredentials: SavedCredentials,
        socialUser: SocialUser? = null
    ) {
        navViewModel.authId = authId
        navViewModel.verificationOptions = verificationOptions
        navViewModel.savedCredentials = savedCredentials
        navViewModel.socialUser = socialUser

        findNavController().navigate(R.id.action_sign_in_to_mfa)
    }

    /**
     * All three flows are set up here, after onCreateView, when viewLifecycleOwner is available.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setUpLoginFlow()
        setUpFacebookLoginFlow()
        setUpGoogleLoginFlow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5000 is the request code of the Google sign-in; everything else goes to Facebook
        if (requestCode == 5000) {
            // The sign-in result comes back as LiveData that is observed for the life of the view
            // and forwarded to googleViewModel.
            googleLoginHelper.onGoogleSignResult(data).observe(viewLifecycleOwner) {
                googleViewModel.onExternalGoogleLoginResult(it!!)
            }

        } else {
            fbHelper.onActivityResult(requestCode, resultCode, data)
        }

    }

    private fun openFacebookLoginPage(permissions: Collection<String>) {
        // context is null when the fragment is detached, and it is passed to canInitFacebookLogin
        // as it is.
        val context = context
        val hasFacebookApp = fbHelper.canInitFacebookLogin(context)

        // If Facebook login cannot start, a non-cancellable dialog with only an OK button is shown
        // when a context exists, and the login is never launched. When the context is null,
        // nothing is shown.
        if (!hasFacebookApp) {
            if (context != null) {
                val facebookError = context.getString(R.string.sign_in_facebook_error_webview_not_installed)
                ZalneVanAlertDialog.Builder(context)
                    .message(facebookError)
                    .cancellable(false)
                    .positive(CoreR.string.global_ok, null)
                    .build().show()
            }
            return
        }

        // The login result is observed for the life of the view and handed to fbViewModel.
        fbHelper.logInWithReadPermissions(this, permissions).observe(viewLifecycleOwner) {
            fbViewModel.onExternalFacebookLoginResult(it!!)

        }
    }

    private fun openGoogleAccountLoginPage() {
        googleLoginHelper.logIn(this).observe(viewLifecycleOwner) {
            googleViewModel.onExternalGoogleLoginResult(it!!)
        }
    }

    /**
     * Login errors go into viewModel.pageError, the single error state the layout reads, whichever
     * provider failed.
     */
    private fun onFacebookLoginError() {
        viewModel.pageError.value = SignInPageError.FacebookLogin
    }

    private fun onGoogleLoginError() {
        viewModel.pageError.value = SignInPageError.GoogleLogin
    }

}
