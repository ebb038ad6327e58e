/*
 * Wraps a Facebook LoginManager to run a read-permission login and deliver its outcome through
 * LiveData. Starting a login registers a callback on the helper's single CallbackManager, and the
 * host must forward onActivityResult so that manager can dispatch the result. Each callback branch
 * unregisters itself before publishing Success, Cancel or Error, and errors also log out.
 */
package com.zalnevan.feature.login.view.social

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.zalnevan.feature.login.view.social.model.ExternalFacebookLoginResult

class FacebookLoginHelper(private val loginManager: LoginManager) {
    /**
     * logInWithReadPermissions and onActivityResult must share this one instance for results to
     * reach the registered callback.
     */
    private val callbackManager = CallbackManager.Factory.create()

    private fun logOut() {
        loginManager.logOut()
    }

    private fun registerCallback(result: MutableLiveData<ExternalFacebookLoginResult>) {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Unregistering first lets a later login register a fresh callback with its own
                // LiveData rather than also firing this one.
                unregisterCallback()
                result.value = ExternalFacebookLoginResult.Success(loginResult)
            }

            override fun onCancel() {
                unregisterCallback()
                result.value = ExternalFacebookLoginResult.Cancel
            }

            override fun onError(error: FacebookException) {
                unregisterCallback()
                logOut()
                result.value = ExternalFacebookLoginResult.Error(error)
            }
        })
    }

    private fun unregisterCallback() {
        loginManager.unregisterCallback(callbackManager)
    }

    fun canInitFacebookLogin(context: Context?): Boolean {
        // A null context yields true, so the check blocks only when a real context reports neither
        // feature.
        return context == null
                || context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
                || context.packageManager.hasSystemFeature("com.android.chrome")
    }

    fun logInWithReadPermissions(fragment: Fragment, facebookPermissions: Collection<String>): LiveData<ExternalFacebookLoginResult> {
        val result = MutableLiveData<ExternalFacebookLoginResult>()
        registerCallback(result)
        // The callback was registered just before this, so a result dispatched through
        // onActivityResult finds a listener.
        loginManager.logInWithReadPermissions(fragment, callbackManager, facebookPermissions)
        return result
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
