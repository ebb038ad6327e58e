package telemetry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import org.koin.java.KoinJavaComponent

/**
 * Hosts a Compose screen. With [track] set, the screen is tagged once, under the name of the
 * activity that shows it, with the app's screen tracking.
 */
@Composable
fun Screen(track: Boolean, content: @Composable () -> Unit) {
    val context = LocalContext.current
    if (track) {
        LaunchedEffect(context) {
            KoinJavaComponent.get<UxCamTrackingHelper>(UxCamTrackingHelper::class.java)
                .trackScreenView(context.javaClass.simpleName)
        }
    }
    content()
}
