package com.zalnevan.home

import android.app.Activity
import android.view.View
import com.zalnevan.landings.LandingActivity
import com.zalnevan.standin.AppStart
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The landing page of the given type (1 a venue, 3 a category) for the given id. */
fun openLanding(type: Int, id: String): LandingActivity {
    val intent = LandingActivity.newIntent(RuntimeEnvironment.getApplication(), type, id)
    return Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
}

/** What the activity shows, laid out on a tall phone screen so that its lists show each row. */
fun describeTall(activity: Activity): String {
    val screen = activity.window.decorView
    screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    screen.layout(0, 0, 1080, 4000)
    return AppStart.describe(screen)
}
