package com.weldaza.fma.feature.location

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** The Compose nodes shown in the activity's window. */
fun Activity.composeNodes(): List<SemanticsNode> {
    val nodes = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        nodes += node
        node.children.forEach(::walk)
    }
    fun walk(view: View) {
        if (view is RootForTest) {
            // Robolectric doesn't draw, and Compose lays out lazy lists while drawing
            view.measureAndLayoutForTest()
            walk(view.semanticsOwner.rootSemanticsNode)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(window.decorView)
    return nodes
}

fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

/** Every text and content description on screen, in order. */
fun Activity.composeTexts(): List<String> = composeNodes().flatMap { it.texts() }

/** Clicks the first node that shows [text] or holds it in a descendant. */
fun Activity.tapText(text: String) {
    val node = composeNodes().first { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the first text field. */
fun Activity.typeText(text: String) {
    val node = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
    node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

/** Lets frames pass (the main looper's clock advances) until [condition] holds, while background work goes on. */
fun awaitFrames(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
    while (!condition()) {
        if (System.currentTimeMillis() > end) org.junit.Assert.fail("timed out waiting")
        looper.idleFor(java.time.Duration.ofMillis(16))
        Thread.sleep(5)
    }
}
