/*
 * Helpers for Robolectric UI tests that read and click what a running activity shows, across
 * classic View trees, Compose semantics trees and open dialogs. The private all() extensions
 * flatten both kinds of tree depth-first, each parent before its children. Compose content is
 * reached through views that implement RootForTest, whose semantics owner gives the root node.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signs the seeded member in through the sign-in stand-in. */
fun signIn() {
    val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
    awaitUntil { activity.isFinishing }
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

private fun View.all(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

/** The texts shown in the activity's window and its dialogs, Compose texts included. */
fun Activity.shownTexts(): List<String> {
    val roots = listOf(window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
    // isShown is false when the view or any of its ancestors is not visible, so texts inside
    // hidden containers are left out.
    val views = roots.flatMap { it.all() }.filter { it.isShown }
    // Compose texts are filtered only by their host view's isShown, not node by node. A node's
    // Text is a list, so one node can give several strings.
    return views.mapNotNull { (it as? TextView)?.text?.toString() } + views.filterIsInstance<RootForTest>().flatMap { root ->
        root.semanticsOwner.rootSemanticsNode.all().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }
}

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** Clicks the Compose node that shows [text]. */
fun Activity.clickComposeText(text: String) {
    // Only the activity's own window is searched, not its dialogs. first throws
    // NoSuchElementException when no node has exactly this text.
    val node = window.decorView.all().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.rootSemanticsNode.all() }
        .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    var clickable: SemanticsNode? = node
    // A text node often has no click action of its own, so this climbs to the nearest ancestor
    // that has OnClick, such as a clickable row around the text.
    while (clickable != null && clickable.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent
    // If no ancestor is clickable, clickable is null and !! throws. The Boolean that the action
    // returns is ignored.
    clickable!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** The shown TextView whose text is [text]. */
fun Activity.shownTextView(text: String): TextView =
    window.decorView.all().filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

/**
 * last takes the final entry in the shown-dialogs list that is still showing. If none is showing,
 * it throws NoSuchElementException.
 */
fun latestAlertDialog(): AlertDialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

/** Clicks the dialog's positive button; the dialog hands the click on through the main looper. */
fun Dialog.positive() {
    (this as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
