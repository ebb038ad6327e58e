package com.zalnevan.home

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/**
 * Reads and clicks what Compose shows, through its semantics tree (the app's Compose screens have
 * no Compose test library here).
 */
object ComposeTree {

    private fun owners(view: View): List<SemanticsOwner> {
        val own = runCatching { view.javaClass.getMethod("getSemanticsOwner").invoke(view) as SemanticsOwner }.getOrNull()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { owners(view.getChildAt(it)) } else emptyList()
        return listOfNotNull(own) + children
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun all(root: View) = owners(root).flatMap { nodes(it.unmergedRootSemanticsNode) }

    private fun textOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    /** Every text shown, in tree order. */
    fun texts(root: View): List<String> = all(root).mapNotNull { textOf(it) }

    /** Clicks the clickable node that holds (or is) the given text. */
    fun click(root: View, text: String) {
        val merged = owners(root).flatMap { nodes(it.rootSemanticsNode) }
        val target = merged.first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                (textOf(node)?.contains(text) == true || nodes(node).any { textOf(it)?.contains(text) == true })
        }
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Whether the clickable node that holds the given text (a button) is enabled. */
    fun enabled(root: View, text: String): Boolean = owners(root).flatMap { nodes(it.rootSemanticsNode) }.first { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && nodes(node).any { textOf(it)?.contains(text) == true }
    }.config.getOrNull(SemanticsProperties.Disabled) == null

    /** Touches (down, then up) the middle of the node that shows the given text: for what takes touches, not clicks (a dropdown's field). */
    fun tap(root: View, text: String) {
        fun views(view: View): List<View> = listOfNotNull(view.takeIf { runCatching { it.javaClass.getMethod("getSemanticsOwner") }.isSuccess }) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
        val view = views(root).first { v -> nodes(owners(v).single().unmergedRootSemanticsNode).any { textOf(it) == text } }
        val at = nodes(owners(view).single().unmergedRootSemanticsNode).first { textOf(it) == text }.boundsInRoot.center
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at.x, at.y, 0))
        }
    }

    /** Types into the text field labelled with the given text (through its semantics, as the keyboard does). */
    fun type(root: View, label: String, value: String) {
        val field = owners(root).flatMap { nodes(it.rootSemanticsNode) }.first { node ->
            node.config.contains(SemanticsActions.SetText) && nodes(node).any { textOf(it)?.contains(label) == true }
        }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }

    /** Types into the n-th text field shown (through its semantics, as the keyboard does). */
    fun type(root: View, n: Int, value: String) {
        val fields = owners(root).flatMap { nodes(it.rootSemanticsNode) }.filter { it.config.contains(SemanticsActions.SetText) }
        fields[n].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }
}
