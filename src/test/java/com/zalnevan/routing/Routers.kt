package com.zalnevan.routing

import android.content.Intent
import com.zalnevan.standin.AppStart
import com.zalnevan.trafficrouter.LinkActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens started since the last call, as "ClassName" (their intents in [intents]). */
fun startedScreens(intents: MutableList<Intent> = mutableListOf()): List<String> {
    val app = RuntimeEnvironment.getApplication()
    // the newest comes first
    intents.addAll(generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed())
    return intents.map { it.component!!.className.substringAfterLast('.') }
}

/** Opens LinkActivity as the system does, lets the app's TrafficRouter route it, and returns the screens it started. */
fun openLink(intent: Intent, intents: MutableList<Intent> = mutableListOf()): List<String> {
    startedScreens()
    val activity = Robolectric.buildActivity(LinkActivity::class.java, intent).setup().get()
    AppStart.runPendingJobs(RuntimeEnvironment.getApplication())
    AppStart.idleUntil { activity.isFinishing }
    return startedScreens(intents)
}
