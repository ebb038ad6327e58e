/*
 * Plays the looping Lottie animation from the asset sh_progress.json in a square box, sized by
 * default to ZalneVanLoadingIndicatorDefaults.SIZE.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun ZalneVanLoadingIndicator(modifier: Modifier = Modifier, size: Dp = ZalneVanLoadingIndicatorDefaults.SIZE) {
    val loadingCompositionSpec = LottieCompositionSpec.Asset("sh_progress.json")
    // The composition loads asynchronously and stays null until it is ready, so nothing is drawn
    // at first.
    val progressLoadingSpec by rememberLottieComposition(loadingCompositionSpec)
    // With Int.MAX_VALUE iterations, the animation keeps repeating for as long as it stays on
    // screen.
    val progress by animateLottieCompositionAsState(
        composition = progressLoadingSpec,
        iterations = Int.MAX_VALUE
    )
    LottieAnimation(
        modifier = modifier.size(size),
        composition = progressLoadingSpec,
        progress = progress
    )
}
