/*
 * Shows the legal screen inside the shared ContentLayout frame, whose up button calls navigateUp.
 * It has a localized title and two localized texts, the legal notice and an open-source libraries
 * note, stacked in a column that scrolls vertically.
 */
package com.zalnevan.about.view.legal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalnevan.about.view.component.ContentLayout
import com.zalnevan.aboutview.R
import com.zalnevan.uikit.R as UiR
import com.zalnevan.uikit.compose.theme.materialTypography

@Composable
fun LegalScreen(navigateUp: () -> Unit) {
    // navigateUp is passed by position as onNavigateUpClick. The edge-margin padding comes before
    // verticalScroll, so the margin stays fixed while the text scrolls inside it.
    ContentLayout(
        navigateUp,
        title = {
            Text(text = stringResource(R.string.about_legal_title))
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(UiR.dimen.mtrl_keyline_screen_edge_margin))
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The main notice uses body2 with an explicit black color instead of a theme
                // color.
                Text(
                    text = stringResource(R.string.about_legal_text),
                    color = Color.Black,
                    style = materialTypography.body2
                )
                // A fixed 10dp gap separates the notice from the libraries note.
                Spacer(modifier = Modifier.height(10.dp))
                // The libraries note uses the smaller caption style, also in explicit black.
                Text(
                    text = stringResource(R.string.about_legal_open_source_libs),
                    color = Color.Black,
                    style = materialTypography.caption
                )
            }
        }
    )
}
