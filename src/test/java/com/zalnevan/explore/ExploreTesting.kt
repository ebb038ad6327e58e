package com.zalnevan.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnevan.HomeTabbedActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the app's calls post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The texts a view shows, its children's included, once laid out on a phone-sized screen. */
fun View.shownTexts(): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    fun walk(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
        else -> emptyList()
    }
    return walk(this)
}

/** The home screen, opened on its explore tab. */
fun openExploreTab(): HomeTabbedActivity {
    val app = RuntimeEnvironment.getApplication()
    return Robolectric.buildActivity(HomeTabbedActivity::class.java, Intent(app, HomeTabbedActivity::class.java)
        .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.EXPLORE_FRAGMENT)).setup().get()
}

/** The explore tab's fragment on the home screen. */
fun HomeTabbedActivity.exploreFragment(): ExploreFragmentV2 =
    supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<ExploreFragmentV2>().single()
