/*
 * Holds the sign-in screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "username" and "isAccountLockedErrorVisible". Both readers treat
 * a missing key as its default ("" or false). A key that is present but holds null makes them
 * throw IllegalArgumentException, so absence and an explicit null lead to different results.
 */
package com.zalnevan.feature.login.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class SignInFragmentArgs(
  public val username: String = "",
  public val isAccountLockedErrorVisible: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("username", this.username)
    result.putBoolean("isAccountLockedErrorVisible", this.isAccountLockedErrorVisible)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("username", this.username)
    result.set("isAccountLockedErrorVisible", this.isAccountLockedErrorVisible)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SignInFragmentArgs {
      // The class loader is set before any read so that the bundle's contents are unparcelled with
      // this class's loader.
      bundle.setClassLoader(SignInFragmentArgs::class.java.classLoader)
      val __username : String
      if (bundle.containsKey("username")) {
        // A bundle that maps "username" to null throws below, while a bundle without the key
        // yields "".
        val username = bundle.getString("username")
        if (username == null) {
          throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.")
        } else {
          __username = username
        }
      } else {
        __username = ""
      }
      val __isAccountLockedErrorVisible : Boolean
      if (bundle.containsKey("isAccountLockedErrorVisible")) {
        // getBoolean returns a primitive and cannot yield null, so unlike the SavedStateHandle
        // path this branch needs no null check.
        __isAccountLockedErrorVisible = bundle.getBoolean("isAccountLockedErrorVisible")
      } else {
        __isAccountLockedErrorVisible = false
      }
      return SignInFragmentArgs(__username, __isAccountLockedErrorVisible)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SignInFragmentArgs {
      val __username : String?
      if (savedStateHandle.contains("username")) {
        __username = savedStateHandle["username"]
        if (__username == null) {
          throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value")
        }
      } else {
        __username = ""
      }
      val __isAccountLockedErrorVisible : Boolean?
      if (savedStateHandle.contains("isAccountLockedErrorVisible")) {
        // The handle stores untyped values, so a present null is rejected here, while a missing
        // key falls back to false.
        __isAccountLockedErrorVisible = savedStateHandle["isAccountLockedErrorVisible"]
        if (__isAccountLockedErrorVisible == null) {
          throw IllegalArgumentException("Argument \"isAccountLockedErrorVisible\" of type boolean does not support null values")
        }
      } else {
        __isAccountLockedErrorVisible = false
      }
      return SignInFragmentArgs(__username, __isAccountLockedErrorVisible)
    }
  }
}
