/*
 * Shows a performer biography in Compose, built from data carried in the launching intent.
 * newIntent packs the description, image URL and related performer list as extras. onCreate reads
 * them back, hands them to BiographyViewModel once and renders BiographyScreen. It also collects
 * the view model's one-shot events: on GoToLogin it opens a login dialog whose callback sends a
 * favourite click again. Tapping a related performer opens it through a deep link and closes this
 * screen.
 */
package com.zalnevan.features.biography.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import com.zalnevan.core.models.Performer
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.features.biography.view.BiographyViewModel.OneShotEvent
import com.zalnevan.features.biography.view.BiographyViewModel.ViewEvent
import com.zalnevan.features.biography.view.ui.BiographyScreen
import com.zalnevan.trafficrouter.DeepLinkHelper

class BiographyActivity : AppCompatActivity() {
    companion object {
        private const val BIO_DESCRIPTION = "bio_description"
        private const val IMAGE_URL = "image_url"
        private const val RELATED_PERFORMER_LIST = "related_performer_list"

        fun newIntent(
            activity: Activity,
            biographyDescription: String?,
            imageUrl: String?,
            relatedPerformerList: ArrayList<Performer>?
        ): Intent {
            // The return inside run exits newIntent with the filled Intent; null arguments are
            // still stored as extras.
            return Intent(activity, BiographyActivity::class.java).run {
                putExtra(BIO_DESCRIPTION, biographyDescription)
                putExtra(IMAGE_URL, imageUrl)
                putExtra(RELATED_PERFORMER_LIST, relatedPerformerList)
                return this
            }
        }
    }

    /**
     * The suppression covers the getSerializableExtra call below.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val viewModel: BiographyViewModel by viewModels()
            val bioDescription = intent.extras?.getString(BIO_DESCRIPTION)
            val imageUrl = intent.extras?.getString(IMAGE_URL)
            // Falls back to an empty list when the extra is missing or is not a MutableList, so
            // setup never receives null.
            val relatedPerformerList =
                (intent.getSerializableExtra(RELATED_PERFORMER_LIST) as? MutableList<Performer>)
                    ?: mutableListOf()

            // The Unit key runs setup once when the content enters composition, not on each
            // recomposition.
            LaunchedEffect(Unit) {
                viewModel.setup(bioDescription, imageUrl, relatedPerformerList)
            }

            BiographyScreen(
                onBackClick = { finish() },
                onPerformerClicked = {
                    goToPerformerView(it)
                    finish()
                },
                onFavoriteClicked = { viewModel.on(ViewEvent.FavoriteClick(it)) },
                viewModel
            )

            // Because it is keyed on the flow, collection restarts only if oneShotEvents yields a
            // different object.
            LaunchedEffect(viewModel.oneShotEvents) {
                viewModel.oneShotEvents.collect {
                    if (it is OneShotEvent.GoToLogin) {
                        supportFragmentManager.showLoginDialog {
                            viewModel.on(ViewEvent.FavoriteClick(it.performerId))
                        }
                    }
                }
            }
        }
    }

    private fun goToPerformerView(performerId: Int) {
        val url = String.format("zalnevan://zalnevan.ie?performerId=%1\$s", performerId)
        startActivity(DeepLinkHelper.newDeepLinkIntent(url))
    }
}
