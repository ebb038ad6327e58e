package com.zalnevan.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.event.next
import com.zalnevan.favorites.views.FavoriteEventInfoView
import com.zalnevan.landings.LandingActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Proxy
import java.time.Duration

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

/** Taps the screen's row of the event of that name: the event's page opens, with that event. */
fun eventRowOpens(screen: Activity, name: String) {
    fun rows(view: View): List<FavoriteEventInfoView> = if (view is FavoriteEventInfoView) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { rows(view.getChildAt(it)) } else emptyList()
    val row = rows(screen.window.decorView).first { it.event.name == name }
    assertTrue(row.isEnabled && row.isShown)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the row drops taps in the clock's first 600 ms
    row.performClick()
    val page = Robolectric.buildActivity(EventActivity::class.java, next(screen, EventActivity::class.java))
        .apply { get().setTheme(R.style.Theme_ZalneVan_NoBackground) }.setup().get()
    val title = page.findViewById<TextView>(R.id.title)
    AppStart.idleUntil { title.text.toString() == name }
    assertEquals(name, title.text.toString())
}

/** Lays the screen out at a phone's size (1080x1920) and scrolls the list through from its top: what it showed. */
fun scrolledThrough(screen: View, list: RecyclerView): String {
    val shown = StringBuilder()
    list.scrollToPosition(0)
    do {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        shown.append(AppStart.describe(list))
        val more = list.canScrollVertically(1)
        list.scrollBy(0, 1000)
    } while (more)
    return shown.toString()
}

/**
 * The device's Google Maps, which Robolectric lacks (no Play services to load a map from): a MapView's map is ready at
 * once and draws nothing; a tap on it (tapMap) reaches the map's click listener, at the given point.
 */
@Implements(MapView::class)
class MapsPresent : ShadowViewGroup() {
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        CameraUpdateFactory.zza(present(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(present(com.google.android.gms.internal.maps.zzi::class.java))
        callback.onMapReady(GoogleMap(present(IGoogleMapDelegate::class.java)))
    }

    companion object {
        var tapMap: (LatLng) -> Unit = {}

        /** A map service's part that does nothing: it answers its parts with the same, and zero or null otherwise. */
        fun <T> present(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.name == "setOnMapClickListener" && args[0] != null) {
                val click = method.parameterTypes[0].methods.single { it.parameterTypes.contentEquals(arrayOf(LatLng::class.java)) }
                tapMap = { click.invoke(args[0], it) }
            }
            if (method.returnType.isInterface) present(method.returnType)
            else if (method.returnType.isPrimitive && method.returnType != Void.TYPE) java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
            else null
        })
    }
}
