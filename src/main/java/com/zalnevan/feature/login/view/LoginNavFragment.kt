/*
 * Acts as the entry screen of the login navigation graph and moves straight on to the first real
 * screen. It copies the host dialog's flow settings into a graph-scoped view model and wires that
 * model's sign-in and close actions to the host view model. It then navigates to password setup
 * when a one-time setup code was supplied, and to sign-in otherwise.
 */
package com.zalnevan.feature.login.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.zalnevan.loginview.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginNavFragment : Fragment() {

    /**
     * Scoped to the nav_login graph, so every screen in the graph shares this instance.
     */
    private val viewModel: LoginNavViewModel by navGraphViewModels(R.id.nav_login)

    // Shared with the enclosing LoginHostFragment (parent of the nav host).
    private val hostViewModel: LoginHostViewModel by sharedViewModel(owner = {
        parentFragment?.parentFragment as ViewModelStoreOwner
    })

    private fun setUpViewModel() {
        viewModel.run {
            flowType = hostViewModel.flowType
            isCancelable = hostViewModel.isCancelable
            signedInAction = hostViewModel::onSignedIn
            closePageAction = hostViewModel::closePage
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
        if (hostViewModel.oneTimePwdSetupCode.isNotEmpty()) {
            findNavController().navigate(
                LoginNavFragmentDirections.actionLoginNavToSetUpPassword(
                    hostViewModel.username,
                    hostViewModel.oneTimePwdSetupCode
                )
            )
        } else {
            findNavController().navigate(LoginNavFragmentDirections.actionLoginNavToSignIn(hostViewModel.username))
        }
    }
}
