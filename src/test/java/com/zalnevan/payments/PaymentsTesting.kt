package com.zalnevan.payments

import android.os.Looper
import com.zalnevan.accountentry.AccountEntryPreferenceManager
import com.zalnevan.accountentry.api.login.LoginResp
import org.robolectric.Shadows.shadowOf

/** The user signed in as the login part leaves them: their guid and access token kept. */
fun signedIn(guid: String) = AccountEntryPreferenceManager.setLoginResp(
    LoginResp.Builder().accessToken("token-$guid").userGuid(guid).build()
)

/** Runs the main looper until the condition holds (the view models post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
