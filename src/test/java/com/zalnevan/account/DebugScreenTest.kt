/*
 * Switches the debug console on through the Koin-resolved UpdateDebugConsoleVisibility, then goes
 * from the profile tab to settings and into DebugActivity through the now-visible debug entry. The
 * back-end list is read as "name=environment" rows, which all start at the server's host. Picking
 * the environment dialog's second option moves every row to Development. On the checkout row, the
 * third option opens a host dialog filled with the old host, and the typed host changes that row
 * alone.
 */
package com.zalnevan.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.debug.DebugActivity
import com.zalnevan.debug.console.usecase.UpdateDebugConsoleVisibility
import com.zalnevan.general.SettingsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.shadows.ShadowDialog

/**
 * With developer options on, the settings page's debug entry opens the debug screen: the API environment choice
 * moves every back end to it, and a back end's own choice of a custom host moves that one alone.
 */
@RunWith(HostRunner::class)
class DebugScreenTest {

    @Test
    fun debugScreenChangesTheEnvironments() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            // Visibility is turned on before settings opens, so the debug entry checked below is
            // shown.
            KoinJavaComponent.get<UpdateDebugConsoleVisibility>(UpdateDebugConsoleVisibility::class.java).updateVisibility(true)
            val home = openProfileTab()
            home.findViewById<View>(com.zalnevan.loginview.R.id.settings_btn).performClick()
            val settings = openStarted(home)
            val debugEntry = settings.allFragments().filterIsInstance<SettingsFragment>().single()
                .requireView().findViewById<View>(com.zalnevan.zalnevan.R.id.layout_debug_menu)
            assertEquals(View.VISIBLE, debugEntry.visibility)
            debugEntry.performClick()
            val debug = openStarted(settings) as DebugActivity

            val backEnds = debug.findViewById<RecyclerView>(com.zalnevan.architecture.R.id.bfeListRv)
            // Each call measures unconstrained and lays out at 1080x1920 again, so the rows
            // reflect the adapter's latest data while waitFor polls it.
            fun shown(): List<String> {
                backEnds.measure(0, 0); backEnds.layout(0, 0, 1080, 1920)
                return (0 until backEnds.childCount).map { i ->
                    val row = backEnds.getChildAt(i)
                    row.findViewById<TextView>(com.zalnevan.architecture.R.id.bfeItemNameTv).text.toString() + "=" +
                        row.findViewById<TextView>(com.zalnevan.architecture.R.id.bfeItemEnvTv).text
                }
            }
            val host = server.host()
            // Every back end starts on the server's host, in this fixed row order, which later
            // steps rely on.
            assertEquals(listOf("BFN", "checkout", "identity", "my_account", "sell").map { "$it=$host" }, shown())

            debug.findViewById<View>(com.zalnevan.architecture.R.id.envTv).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L) // Development
            waitFor { shown().all { it.endsWith("=Development") } }
            assertEquals("Development", debug.findViewById<TextView>(com.zalnevan.architecture.R.id.envTv).text.toString())
            assertEquals(listOf("BFN", "checkout", "identity", "my_account", "sell").map { "$it=Development" }, shown())

            // Child 1 is checkout because of the row order asserted above.
            backEnds.getChildAt(1).performClick() // checkout
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L) // Customized
            val hostDialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Walks the dialog's views level by level: each step replaces a level with its
            // ViewGroups' children and stops at an empty level; single() fails unless the tree
            // holds exactly one EditText.
            val field = generateSequence(listOf<View>(hostDialog.window!!.decorView)) { level ->
                level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                    .ifEmpty { null }
            }.flatten().filterIsInstance<EditText>().single()
            // The field is filled with the row's earlier host, not with the Development name.
            assertEquals(host, field.text.toString())
            field.setText("checkout.test:8443")
            hostDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Waits on the checkout row alone; the rest must still read Development.
            waitFor { shown()[1] == "checkout=checkout.test:8443" }
            assertEquals(listOf("BFN=Development", "checkout=checkout.test:8443", "identity=Development",
                "my_account=Development", "sell=Development"), shown())
        }
    }
}
