// Stand-in for Icons.Filled.ArrowDropUp of material-icons-extended (not served): the material arrow-up
// triangle, built as icons-core builds its own icons.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

private var _arrowDropUp: ImageVector? = null

val Icons.Filled.ArrowDropUp: ImageVector
    get() = _arrowDropUp ?: materialIcon(name = "Filled.ArrowDropUp") {
        materialPath {
            moveTo(7.0f, 14.0f)
            lineToRelative(5.0f, -5.0f)
            lineToRelative(5.0f, 5.0f)
            close()
        }
    }.also { _arrowDropUp = it }
