package com.zalnevan.feature.login.view.util

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

/**
 * Allow one to dial a number.
 */
fun Fragment.dial(phoneNumber: String) {
    // ACTION_DIAL only opens the dialer prefilled; the user still places the call.
    startActivity(android.content.Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
}
