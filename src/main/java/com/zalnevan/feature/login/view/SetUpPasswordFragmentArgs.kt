/*
 * Holds the two required string arguments of the set-up password destination, username and
 * oneTimeSetUpCode. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "username" and "oneTimeSetUpCode". Both reading paths throw IllegalArgumentException for a
 * missing key or a null value, so every instance they return holds two non-null strings. Writers
 * and readers must use the same key strings.
 */
package com.zalnevan.feature.login.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SetUpPasswordFragmentArgs(
    val username: String,
    val oneTimeSetUpCode: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("username", this.username)
        result.putString("oneTimeSetUpCode", this.oneTimeSetUpCode)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("username", this.username)
        result.set("oneTimeSetUpCode", this.oneTimeSetUpCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetUpPasswordFragmentArgs {
            // Set before any value is read, so stored values are unparceled with this class's
            // loader.
            bundle.classLoader = SetUpPasswordFragmentArgs::class.java.classLoader
            // Key presence is checked first to tell a missing argument from one stored as null.
            // Both throw, but with different messages: a bundle holding username = null gives the
            // non-null message, and one without the key gives the missing message.
            val __username : String?
            if (bundle.containsKey("username")) {
                __username = bundle.getString("username")
                if (__username == null) {
                    throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"username\" is missing and does not have an android:defaultValue")
            }
            val __oneTimeSetUpCode : String?
            if (bundle.containsKey("oneTimeSetUpCode")) {
                __oneTimeSetUpCode = bundle.getString("oneTimeSetUpCode")
                if (__oneTimeSetUpCode == null) {
                    throw IllegalArgumentException("Argument \"oneTimeSetUpCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"oneTimeSetUpCode\" is missing and does not have an android:defaultValue")
            }
            // Reached only when both keys were present with non-null values.
            return SetUpPasswordFragmentArgs(__username, __oneTimeSetUpCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SetUpPasswordFragmentArgs {
            // Same checks as fromBundle, against a SavedStateHandle instead.
            val __username : String?
            if (savedStateHandle.contains("username")) {
                __username = savedStateHandle["username"]
                if (__username == null) {
                    throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"username\" is missing and does not have an android:defaultValue")
            }
            val __oneTimeSetUpCode : String?
            if (savedStateHandle.contains("oneTimeSetUpCode")) {
                // The generic get takes its type from the declared String? local.
                __oneTimeSetUpCode = savedStateHandle["oneTimeSetUpCode"]
                if (__oneTimeSetUpCode == null) {
                    throw IllegalArgumentException("Argument \"oneTimeSetUpCode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"oneTimeSetUpCode\" is missing and does not have an android:defaultValue")
            }
            // Reached only when both values passed the checks.
            return SetUpPasswordFragmentArgs(__username, __oneTimeSetUpCode)
        }
    }
}
