/*
 * Builds the about screen without a server and runs the pending main-looper work so Compose draws.
 * It then reads the shown texts through ComposeTree and checks them for the legal title and
 * open-source note string resources.
 */
package com.zalnevan.home

import android.os.Looper
import com.zalnevan.about.view.AboutActivity
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** About: the legal page opens with its title, notice and the open-source note. */
@RunWith(HostRunner::class)
class AboutLegalTest {

    @Test
    fun legalPageShowsItsTitleAndTexts() {
        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // The Compose content is only composed after the queued main-thread work runs, so the
        // texts would be missing without this idle.
        shadowOf(Looper.getMainLooper()).idle()
        val root = controller.get().window.decorView
        val texts = ComposeTree.texts(root)
        val res = controller.get().resources
        assertTrue(texts.toString(), texts.contains(res.getString(com.zalnevan.aboutview.R.string.about_legal_title)))
        assertTrue(texts.toString(), texts.contains(res.getString(com.zalnevan.aboutview.R.string.about_legal_open_source_libs)))
    }
}
