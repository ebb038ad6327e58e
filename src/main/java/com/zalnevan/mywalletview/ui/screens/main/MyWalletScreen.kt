/*
 * Compose UI for the wallet's main screen. A Scaffold puts MainAppBar on top, and its back click
 * goes straight to onBackClick. Below it sit the title and subtitle, then PageOptions, whose
 * option clicks are passed to redirect unchanged. PageItem draws one option: an icon, then the
 * title, in a row clickable across its full width.
 */
package com.zalnevan.mywalletview.ui.screens.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.ui.common.MainAppBar
import com.zalnevan.mywalletview.ui.navigation.Pages
import com.zalnevan.uikit.compose.TitleSubtitle

/**
 * The wallet's first screen: its title and the list of pages; a chosen page is handed to redirect.
 */
@Composable
fun MyWalletScreen(redirect: (Pages) -> Unit, onBackClick: () -> Unit) {
    Scaffold(topBar = { MainAppBar(onBackClick = onBackClick) }) { padding ->
        Column(modifier = Modifier.padding(padding).padding(dimensionResource(R.dimen.padding_large))) {
            TitleSubtitle(
                title = stringResource(R.string.my_wallet_fragment_title),
                subtitle = stringResource(R.string.my_wallet_fragment_subtitle)
            )
            Spacer(modifier = Modifier.height(20.dp))
            PageOptions(onPageOptionClick = redirect)
        }
    }
}

/**
 * One row of PageOptions: icon and title, the whole row clickable.
 */
@Composable
fun PageItem(title: String, icon: Int, onClick: () -> Unit) {
    // clickable comes before padding, so the 16dp padding is part of the touch area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title Text beside it gives the label, so the image has no content description.
        Image(painter = painterResource(icon), contentDescription = null)
        Spacer(modifier = Modifier.width(16.dp))
        Text(text = title)
    }
}
