/*
 * Runs the password set-up screen. It inflates a data-bound layout wired to
 * SetUpPasswordViewModel. Once the activity exists, it subscribes to that view model's LiveData
 * outputs and then starts the view model with the navigation arguments. A sign-in is passed on to
 * the login-graph-scoped LoginNavViewModel. An MFA challenge copies its id, options and the
 * entered credentials into that shared view model before moving to the MFA screen. Errors show a
 * generic alert dialog.
 */
package com.zalnevan.feature.login.view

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
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.FragmentSetUpPasswordBinding
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class SetUpPasswordFragment : Fragment() {
    private val viewModel by viewModel<SetUpPasswordViewModel>()
    /**
     * Scoped to the R.id.nav_login graph, so values written here stay readable by other
     * destinations while that graph is on the back stack.
     */
    private val navViewModel by navGraphViewModels<LoginNavViewModel>(R.id.nav_login)
    private val args by navArgs<SetUpPasswordFragmentArgs>()
    /**
     * Compared by identity. When the view is recreated, for example after coming back from MFA,
     * LiveData replays its latest challenge to the new observer, and this check stops that replay
     * from navigating again.
     */
    private var handledMfaChallenge: Any? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentSetUpPasswordBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_set_up_password, container, false
        )

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Handed to the layout so bound text can respond to link taps.
        binding.movementMethod = LinkMovementMethod.getInstance()

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setUpViewModel()
    }

    private fun setUpViewModel() {
        viewModel.run {
            setUpPasswordGeneralError.observe(viewLifecycleOwner) {
                // Cancellable with no action, so the user stays on this screen.
                showErrorDialog(true)
            }
            loggedIn.observe(viewLifecycleOwner) {
                // Null emissions are ignored; only a non-null value signals sign-in.
                if (it != null) {
                    navViewModel.onSignedIn()
                }
            }
            mfaChallenge.observe(viewLifecycleOwner) {
                if (it === handledMfaChallenge) return@observe
                handledMfaChallenge = it
                navViewModel.authId = it.authId
                navViewModel.verificationOptions = it.verificationOptions
                // Username and password come from the view model's current input, so MFA can
                // finish the login without asking again.
                navViewModel.savedCredentials = SavedCredentials.Password(
                    username = trimmedUsername,
                    password = password
                )

                findNavController().navigate(R.id.action_set_up_password_to_mfa)
            }
            loginError.observe(viewLifecycleOwner) {
                // Not cancellable, so OK is the only way out; it returns to sign-in, prefilled
                // with the trimmed username.
                showErrorDialog(false) {
                    findNavController().navigate(
                        SetUpPasswordFragmentDirections.actionSetUpPasswordToSignIn(
                            trimmedUsername
                        )
                    )
                }
            }

            // Called after all observers are attached.
            init(
                username = args.username,
                oneTimeSetUpCode = args.oneTimeSetUpCode
            )
        }
    }

    private fun showErrorDialog(
        cancelable: Boolean,
        positiveAction: (() -> Unit)? = null
    ) {
        // Both error paths show the same backend error message; they differ only in cancellability
        // and the OK action.
        ZalneVanAlertDialog.Builder(requireContext())
            .message(com.zalnevan.core.R.string.global_backend_error_try_later)
            .cancellable(cancelable)
            .positive(com.zalnevan.core.R.string.global_ok) { _, _ -> positiveAction?.invoke() }
            .show()
    }
}
