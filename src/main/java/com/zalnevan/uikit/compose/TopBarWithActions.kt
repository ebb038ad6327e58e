package com.zalnevan.uikit.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The kit's top app bar with a plain text title.
 */
@Composable
fun TopBarWithActions(title: String) = ZalneVanTopAppBar(title = { Text(title) })
