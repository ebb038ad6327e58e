/*
 * Carries the forget-password screen's single username argument and converts it to and from a
 * Bundle or a SavedStateHandle under the key "username". On reading, a missing key gives an empty
 * username, but a key that is present with a null value is rejected. Callers therefore always get
 * a non-null string, and both readers accept what toBundle and toSavedStateHandle write.
 */
package com.zalnevan.feature.login.view.forgetpassword

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ForgetPasswordFragmentArgs(
    val username: String = ""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("username", this.username)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("username", this.username)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgetPasswordFragmentArgs {
            bundle.classLoader = ForgetPasswordFragmentArgs::class.java.classLoader
            val __username : String?
            if (bundle.containsKey("username")) {
                __username = bundle.getString("username")
                if (__username == null) {
                    throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.")
                }
            } else {
                __username = ""
            }
            return ForgetPasswordFragmentArgs(__username)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ForgetPasswordFragmentArgs {
            val __username : String?
            if (savedStateHandle.contains("username")) {
                __username = savedStateHandle["username"]
                if (__username == null) {
                    throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value")
                }
            } else {
                __username = ""
            }
            return ForgetPasswordFragmentArgs(__username)
        }
    }
}
