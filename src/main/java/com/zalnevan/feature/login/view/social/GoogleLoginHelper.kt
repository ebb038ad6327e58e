/*
 * Wraps Google Sign-In for a fragment. logIn either reports a cached account at once or launches
 * the sign-in activity, and in the second case the caller must pass the returned Intent to
 * onGoogleSignResult. Each call returns a new LiveData. The client is signed out after every
 * result, so the cached-account path only fires if a previous session was left signed in.
 */
package com.zalnevan.feature.login.view.social

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.zalnevan.feature.login.view.social.model.ExternalGoogleLoginResult

class GoogleLoginHelper {
    /**
     * Requests an ID token for the configured web client ID, plus the account email.
     */
    private val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken("<GOOGLE_WEB_CLIENT_ID>")
        .requestEmail()
        .build()
    private var googleSignInClient: GoogleSignInClient? =  null

    /**
     * getResult throws ApiException on failure, which becomes Error. A null task yields
     * Success(null). Sign-out runs in both cases.
     */
    private fun handleSignInResult(result: MutableLiveData<ExternalGoogleLoginResult>, completedTask: Task<GoogleSignInAccount>?) {
        try {
            val account = completedTask?.getResult(ApiException::class.java)
            result.value = ExternalGoogleLoginResult.Success(account)
        } catch (e: ApiException) {
            result.value = ExternalGoogleLoginResult.Error(e)
        }
        logOut()
    }

    private fun logOut() {
        googleSignInClient?.signOut()
    }

    /**
     * The client is created here, so onGoogleSignResult can only sign out after logIn has run at
     * least once.
     */
    fun logIn(fragment: Fragment): LiveData<ExternalGoogleLoginResult> {
        val result = MutableLiveData<ExternalGoogleLoginResult>()
        googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(fragment.requireContext())
        // In this branch the returned LiveData stays empty, and the account arrives later through
        // onGoogleSignResult.
        if (lastSignedInAccount == null) fragment.startActivityForResult(googleSignInClient!!.signInIntent, 5000)
        else {
            result.value = ExternalGoogleLoginResult.Success(lastSignedInAccount)
            logOut()
        }
        return result
    }

    fun onGoogleSignResult(data: Intent?): LiveData<ExternalGoogleLoginResult> {
        val result = MutableLiveData<ExternalGoogleLoginResult>()
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(result, task)
        return result
    }
}
