package com.zalnevan.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.zalnevan.core.models.Performer
import com.zalnevan.features.biography.view.BiographyActivity
import com.zalnevan.accountentry.AccountEntryPreferenceManager
import com.zalnevan.accountentry.api.login.LoginResp
import com.zalnevan.standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zalnevan.HomeTabbedActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Runs the main looper until the condition holds (the app's background work posts back to it), 10 s at most; the
 * looper's clock moves on as it waits, so that frames (Compose) and click debouncing see time pass.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The activity the given one started of that class (the app's start screen may come first, before initialization). */
fun started(activity: Activity, target: Class<out Activity>): Intent? =
    generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == target.name }

/** The user as the sign-in leaves them: a session with their guid. */
fun signedIn(guid: String) = AccountEntryPreferenceManager.setLoginResp(
    LoginResp.Builder().accessToken("token-$guid").userGuid(guid).build()
)

/** A contact in the form the contacts API takes (contactV2). */
fun contact(first: String, last: String, line1: String, city: String, country: String, zip: String) = JsonObject().apply {
    add("name", JsonObject().apply { addProperty("firstName", first); addProperty("lastName", last) })
    add("address", JsonObject().apply {
        addProperty("line1", line1); addProperty("city", city); addProperty("country", country)
        addProperty("zipOrPostalCode", zip)
    })
}

/** Sends a request to the stand-in back end as another client of the contacts API would; returns the body. */
fun send(server: StandInServer, method: String, path: String, body: JsonObject? = null): JsonObject {
    val connection = URL(server.url() + path).openConnection() as HttpURLConnection
    connection.requestMethod = method
    if (body != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
    }
    val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).use {
        it.readBytes().toString(Charsets.UTF_8)
    }
    return com.google.gson.JsonParser.parseString(text).asJsonObject
}

/** Every text Compose shows under the view, in tree order (no Compose test library here). */
fun composeTexts(root: View): List<String> {
    fun owners(view: View): List<SemanticsOwner> {
        val own = runCatching { view.javaClass.getMethod("getSemanticsOwner").invoke(view) as SemanticsOwner }.getOrNull()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { owners(view.getChildAt(it)) } else emptyList()
        return listOfNotNull(own) + children
    }
    fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
    return owners(root).flatMap { nodes(it.unmergedRootSemanticsNode) }
        .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }
}

/** Opens the home screen on its Profile tab, as a tab request (HomeTabbedActivity.DISPLAYED_TAB_EXTRA) does. */
fun openProfileTab(): HomeTabbedActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
        .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.PROFILE_FRAGMENT)
    val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
    waitFor { home.allFragments().size > 1 }
    return home
}

/** Builds the activity the given one started last, as the system would. */
fun openStarted(activity: Activity): FragmentActivity {
    val next = shadowOf(activity).nextStartedActivity
    val started = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(FragmentActivity::class.java), next).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return started
}

/** Every fragment the activity holds, children included. */
fun FragmentActivity.allFragments(): List<Fragment> {
    fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
    return supportFragmentManager.fragments.flatMap { walk(it) }
}

/** The biography page of an artist with two related performers, as BiographyActivity.newIntent gives it. */
fun openBiography(): Activity {
    val related = arrayListOf(Performer().apply { id = "42"; name = "The Night Owls" },
        Performer().apply { id = "43"; name = "Lena Varga" })
    val intent = BiographyActivity.newIntent(Robolectric.buildActivity(Activity::class.java).setup().get(), "Formed in Austin in 2001.", null, related)
    val activity = Robolectric.buildActivity(BiographyActivity::class.java, intent).setup().get()
    val root = activity.window.decorView
    waitFor {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        composeTexts(root).any { it.contains("Lena Varga") }
    }
    return activity
}

/** The Compose click actions on the screen, in tree order, each with whether a clickable holds it (a card's heart). */
fun clicks(root: View): List<Pair<Boolean, () -> Boolean>> {
    fun owners(view: View): List<SemanticsOwner> =
        listOfNotNull(runCatching { view.javaClass.getMethod("getSemanticsOwner").invoke(view) as SemanticsOwner }.getOrNull()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { owners(view.getChildAt(it)) } else emptyList()
    fun walk(node: SemanticsNode, inClickable: Boolean): List<Pair<Boolean, () -> Boolean>> {
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
        return listOfNotNull(click?.let { inClickable to it }) + node.children.flatMap { walk(it, inClickable || click != null) }
    }
    return owners(root).flatMap { walk(it.unmergedRootSemanticsNode, false) }
}

/** Lays the activity's window out at a phone's size, as a frame does (a spinner tells its selection then). */
fun layOut(activity: Activity) {
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * Fills the app's contact form (AddContactActivity) as a user types: the country chosen, then each field's own text
 * box (the phone's follows its country prefix) and the state; an empty value leaves its field empty.
 */
fun fillContactForm(form: Activity, country: String, values: Map<Int, String>, state: String?) {
    val countries = form.findViewById<android.widget.Spinner>(com.zalnevan.contacts.R.id.address_country_selector)
    layOut(form) // the form's own first selection (and an edited contact's prefill) comes first
    val at = (0 until countries.count).first { (countries.getItemAtPosition(it) as com.zalnevan.contacts.models.Country).countryCode == country }
    if (countries.selectedItemPosition != at) {
        countries.setSelection(at)
        layOut(form)
    }
    for ((field, text) in values) {
        val view = form.findViewById<View>(field)
        val full = view.findViewById<android.widget.EditText>(com.zalnevan.contacts.R.id.address_field_edit_full)
        (if (full.visibility == View.VISIBLE) full else view.findViewById(com.zalnevan.contacts.R.id.address_field_edit_postfix)).setText(text)
    }
    val states = form.findViewById<android.widget.Spinner>(com.zalnevan.contacts.R.id.address_state_selector)
    if (state != null) states.setSelection((0 until states.count).first {
        (states.getItemAtPosition(it) as com.zalnevan.contacts.models.State).stateCode == state })
    layOut(form)
}

/** A US contact's fields, by the form's field ids. */
fun usContact(first: String, last: String, street: String, city: String, zip: String, phone: String) = mapOf(
    com.zalnevan.contacts.R.id.address_first_name to first, com.zalnevan.contacts.R.id.address_last_name to last,
    com.zalnevan.contacts.R.id.address_street_1 to street, com.zalnevan.contacts.R.id.address_city to city,
    com.zalnevan.contacts.R.id.address_postal_code to zip, com.zalnevan.contacts.R.id.address_phone_number to phone)

/** The screen's toolbar as ZalneVanActivity.setupToolbar sets it up: asserts its title and up arrow; returns that arrow. */
fun upArrow(activity: Activity, title: String): View {
    val bar = activity.findViewById<androidx.appcompat.widget.Toolbar?>(com.zalnevan.uikit.R.id.sh_toolbar)
    org.junit.Assert.assertEquals(title, bar?.title?.toString())
    org.junit.Assert.assertNotNull(bar!!.navigationIcon)
    return (0 until bar.childCount).map { bar.getChildAt(it) }.single { it is android.widget.ImageButton }
}

/** Taps the form's Save; once the form closes, hands its result to the screen that opened it, as the system does. */
fun saveContactForm(opener: Activity, form: Activity) {
    val save = form.findViewById<View>(com.zalnevan.contacts.R.id.address_done_button)
    check(save.isEnabled) { "Save is off" }
    save.performClick()
    waitFor { form.isFinishing }
    check(form.isFinishing) { "the form stays open: " + ShadowDialog.getLatestDialog()?.let { com.zalnevan.standin.AppStart.describe(it.window!!.decorView) } }
    shadowOf(opener).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the Compose clickable on the screen that holds the given text (its innermost one). */
fun clickOn(root: View, text: String) {
    fun owners(view: View): List<SemanticsOwner> =
        listOfNotNull(runCatching { view.javaClass.getMethod("getSemanticsOwner").invoke(view) as SemanticsOwner }.getOrNull()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { owners(view.getChildAt(it)) } else emptyList()
    fun holds(node: SemanticsNode): Boolean =
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || node.children.any { holds(it) }
    fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) }
        ?: node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && holds(it) }
    owners(root).firstNotNullOf { find(it.unmergedRootSemanticsNode) }.config[SemanticsActions.OnClick].action!!()
}
