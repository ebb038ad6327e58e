// Stand-in for Compose ConstraintLayout (androidx.constraintlayout:constraintlayout-compose), which no registry
// here serves. Only what the direct-deposit and sell screens call: refs made with createRefs(), each child placed
// with constrainAs { top.linkTo(...); start.linkTo(...); width = Dimension.wrapContent }. This stand-in does not solve constraints: it stacks the children from top to
// bottom in the order they are emitted, which is what a chain of "top linked to the previous bottom" gives. As the real
// solver works within the root's bounds, each child is measured within a bounded maximum height: the incoming one, or,
// where that is unbounded (as under verticalScroll), the window's height (LocalConfiguration's screenHeightDp).
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

class ConstrainedLayoutReference internal constructor(val id: Any) {
    val top = HorizontalAnchor(this)
    val bottom = HorizontalAnchor(this)
    val start = VerticalAnchor(this)
    val end = VerticalAnchor(this)
}

class HorizontalAnchor internal constructor(val reference: ConstrainedLayoutReference)

class VerticalAnchor internal constructor(val reference: ConstrainedLayoutReference)

class Dimension private constructor() {
    companion object {
        val wrapContent = Dimension()
        val fillToConstraints = Dimension()
        val matchParent = Dimension()
    }
}

class ConstrainScope internal constructor(val id: Any) {
    val parent = ConstrainedLayoutReference("parent")
    val top = HorizontalAnchor(ConstrainedLayoutReference(id))
    val bottom = HorizontalAnchor(ConstrainedLayoutReference(id))
    val start = VerticalAnchor(ConstrainedLayoutReference(id))
    val end = VerticalAnchor(ConstrainedLayoutReference(id))
    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent

    fun HorizontalAnchor.linkTo(anchor: HorizontalAnchor) {
    }

    fun VerticalAnchor.linkTo(anchor: VerticalAnchor) {
    }
}

class ConstraintLayoutScope internal constructor() {
    private var count = 0

    fun createRefs(): ConstrainedRefs = ConstrainedRefs { ConstrainedLayoutReference(count++) }

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        ConstrainScope(ref.id).constrainBlock()
        return this
    }

    class ConstrainedRefs internal constructor(private val make: () -> ConstrainedLayoutReference) {
        operator fun component1() = make()
        operator fun component2() = make()
        operator fun component3() = make()
        operator fun component4() = make()
    }
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = ConstraintLayoutScope()
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    Layout(content = { scope.content() }, modifier = modifier) { children, constraints ->
        val maxHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else screenHeight.roundToPx()
        val placeables = children.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = maxHeight)) }
        val width = maxOf(constraints.minWidth, placeables.maxOfOrNull { it.width } ?: 0)
        val height = maxOf(constraints.minHeight, placeables.sumOf { it.height })
        layout(width, height) {
            var y = 0
            placeables.forEach { it.placeRelative(0, y); y += it.height }
        }
    }
}
