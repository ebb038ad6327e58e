// Stand-in for the parts of Compose Material 1.1+ that the served material 1.0.0 lacks: ExposedDropdownMenuBox,
// its scope's ExposedDropdownMenu and ExposedDropdownMenuDefaults.TrailingIcon, built on 1.0.0's DropdownMenu.
// Only the members the app calls.
package androidx.compose.material

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Scope of [ExposedDropdownMenuBox]: its menu takes the width of the box (the text field). */
@ExperimentalMaterialApi
class ExposedDropdownMenuBoxScope internal constructor(private val width: Dp) {
    @Composable
    fun ExposedDropdownMenu(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        modifier: Modifier = Modifier,
        content: @Composable ColumnScope.() -> Unit
    ) {
        DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest,
            modifier = modifier.width(width), content = content)
    }
}

/** A box whose taps (seen before its text field takes them) ask for the menu to open or close. */
@ExperimentalMaterialApi
@Composable
fun ExposedDropdownMenuBox(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ExposedDropdownMenuBoxScope.() -> Unit
) {
    var width by remember { mutableStateOf(0) }
    val currentExpanded by rememberUpdatedState(expanded)
    val currentOnExpandedChange by rememberUpdatedState(onExpandedChange)
    val scope = ExposedDropdownMenuBoxScope(with(LocalDensity.current) { width.toDp() })
    Box(
        modifier
            .onGloballyPositioned { width = it.size.width }
            .pointerInput(Unit) {
                awaitEachGesture {
                    awaitFirstDown(pass = PointerEventPass.Initial)
                    if (waitForUpOrCancellation(pass = PointerEventPass.Initial) != null) {
                        currentOnExpandedChange(!currentExpanded)
                    }
                }
            }
    ) {
        scope.content()
    }
}

object ExposedDropdownMenuDefaults {
    /** The arrow of an exposed dropdown menu, pointing up while it is expanded. */
    @Composable
    fun TrailingIcon(expanded: Boolean, onIconClick: () -> Unit = {}) {
        IconButton(onClick = onIconClick) {
            Icon(Icons.Filled.ArrowDropDown, "Trailing icon for exposed dropdown menu",
                Modifier.rotate(if (expanded) 180f else 360f))
        }
    }
}
