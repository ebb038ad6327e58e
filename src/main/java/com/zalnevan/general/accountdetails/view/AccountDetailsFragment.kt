/*
 * Shows an account-details screen in Compose for a user name and email passed in through the
 * fragment's arguments. newInstance packs both values into a Bundle, and onCreate reads them back
 * into fields. onCreateView hands those fields to the view model, draws the screen from its state
 * and sends view events back to it. A GoBack one-shot event pops this fragment off the parent back
 * stack, and onStart sets the toolbar title.
 */
package com.zalnevan.general.accountdetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.general.accountdetails.view.AccountDetailsViewModel.OneShotEvent
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AccountDetailsFragment : ZalneVanFragment() {

    private var userName: String? = null
    private var userEmail :String? = null
    companion object {
        /**
         * newInstance and onCreate share these keys, so renaming one without the other leaves both
         * fields null.
         */
        private const val USER_NAME = "user_name"
        private const val USER_EMAIL = "user_email"
        @JvmStatic
        fun newInstance(userName: String?, userEmail: String?) =
            AccountDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_NAME, userName)
                    putString(USER_EMAIL,userEmail)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment is created without newInstance, arguments is null and both fields stay
        // null.
        arguments?.let {
            userName = it.getString(USER_NAME)
            userEmail = it.getString(USER_EMAIL)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val viewModel = getViewModel<AccountDetailsViewModel>()
                ZalneVanTheme {
                    // This runs inside the composable lambda, so it is called again with the same
                    // values each time that content recomposes.
                    viewModel.setup(userName,userEmail)
                    AccountDetailsScreen(
                        uiState = viewModel.uiState,
                        onViewEvent = viewModel::onViewEvent
                    )
                }

                // The effect is keyed on the flow instance, so collection restarts only if a
                // different flow object is returned, and it is cancelled when this composition
                // leaves.
                LaunchedEffect(viewModel.oneShotEvents) {
                    viewModel.oneShotEvents.collect { event ->
                        when (event) {
                            OneShotEvent.GoBack -> parentFragmentManager.popBackStack()
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Setting the title here reapplies it each time the fragment starts again, for example
        // after returning from the back stack.
        zalneVanActivity.setupToolbar(resources.getString(R.string.account_details_toolbar))
    }


}
