package com.zalnevan.login

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalnevan.account.allFragments
import com.zalnevan.feature.login.view.signup.SignUpFragment
import com.zalnevan.loginview.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the view models post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Runs a suspending call of the app's (a use case) off the main thread while the main looper runs, as on a device:
 * storing a sign-in switches to the main dispatcher, which a runBlocking on the main thread would never let run.
 */
fun <T> call(block: suspend () -> T): T {
    var result: Result<T>? = null
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { result = runCatching { block() } }
    waitFor { result != null }
    return result!!.getOrThrow()
}

/** Fills the sign-in page shown under the view (the login dialog's or the Profile tab's) and taps Sign in once enabled. */
fun signIn(page: View, email: String, password: String) {
    page.findViewById<EditText>(R.id.username_input).setText(email)
    page.findViewById<EditText>(R.id.password_input).setText(password)
    val signIn = page.findViewById<View>(R.id.login_btn)
    waitFor { signIn.isEnabled }
    assertTrue(signIn.isEnabled)
    signIn.performClick()
}

/** Follows the sign-in page's sign-up link (under the view), fills the sign-up page and taps Sign up once enabled. */
fun signUp(activity: FragmentActivity, login: () -> View?, email: String, password: String, phone: String) {
    waitFor { login()?.findViewById<TextView>(R.id.sign_up_tv)?.text is Spanned }
    val link = login()!!.findViewById<TextView>(R.id.sign_up_tv)
    (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
    val page = { activity.allFragments().filterIsInstance<SignUpFragment>().singleOrNull()?.view }
    waitFor { page() != null }
    page()!!.findViewById<EditText>(R.id.username_input).setText(email)
    page()!!.findViewById<EditText>(R.id.password_input).setText(password)
    page()!!.findViewById<EditText>(R.id.phone_input).setText(phone)
    val signUp = page()!!.findViewById<View>(R.id.sign_up_btn)
    waitFor { signUp.isEnabled }
    assertTrue(signUp.isEnabled)
    signUp.performClick()
}
