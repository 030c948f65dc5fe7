// The README's start command: stands in for a device. It boots the app under Robolectric with the API
// server stand-in, launches the launcher activity and reads commands from standard input, one a line:
//   tap <id-name or text>   type <id-name> <text>   back   screen   quit
// After each it lets the main looper and the app's background work settle, then prints the screen.
package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app as a JUnit test under Robolectric. run starts the API server and launches the
 * launcher activity. It then reads commands one by one, acts on the top screen, settles the app
 * and prints the screen. The system's back stack is replaced by this class's own list of
 * ActivityControllers. followActivities keeps that list in step with the activities the app starts
 * and finishes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp") // a tall phone: Home's and the schedule's lower rows fit without scrolling
class DeviceRunner {
    private val app get() = RuntimeEnvironment.getApplication()
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int)

    private val stack = mutableListOf<Entry>()
    private val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    @Test
    fun run() {
        val api = ApiServer.start()
        try {
            launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
            print()
            settle()
            print()
            val input = System.`in`.bufferedReader()
            while (stack.isNotEmpty()) {
                val line = input.readLine()?.trim() ?: break
                if (line.isEmpty()) continue
                println("> $line")
                val (command, argument) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (command) {
                    "quit" -> break
                    "screen" -> Unit
                    "back" -> back()
                    "tap" -> tap(argument)
                    "type" -> argument.split(" ", limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
                    else -> println("unknown command: $command (tap, type, back, screen, quit)")
                }
                settle()
                print()
            }
        } finally {
            api.stop()
        }
    }

    private fun launch(intent: Intent, requestCode: Int) {
        val name = intent.component?.className
        val type = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (type == null || !Activity::class.java.isAssignableFrom(type)) {
            // Unlike a device, an intent whose component is not an Activity class in this process
            // starts nothing and is only printed. That covers implicit intents and intents naming
            // another app.
            println("(leaves the app: ${intent.action ?: ""} ${intent.dataString ?: name ?: ""})")
            return
        }
        stack.lastOrNull()?.controller?.pause() // the screen underneath, as on a device
        @Suppress("UNCHECKED_CAST")
        stack += Entry(Robolectric.buildActivity(type as Class<Activity>, intent).setup(), intent, requestCode)
    }

    /** Starts the activities the app asked for and closes the finished ones, handing back their results. */
    private fun followActivities(): Boolean {
        var moved = false
        top?.let { activity ->
            shadowOf(activity).nextStartedActivityForResult?.let { launch(it.intent, it.requestCode); moved = true }
        }
        for (index in stack.indices.reversed()) {
            val entry = stack[index]
            val activity = entry.controller.get()
            if (!activity.isFinishing) continue
            stack.removeAt(index)
            entry.controller.pause().stop().destroy()
            val caller = stack.getOrNull(index - 1)?.controller?.get()
            // A negative requestCode, such as the launcher's -1, delivers no result, as
            // startActivity does on a device.
            if (caller != null && entry.requestCode >= 0) {
                val shadow = shadowOf(activity)
                shadowOf(caller).receiveResult(entry.intent, shadow.resultCode, shadow.resultIntent)
            }
            // The activity below is only resumed, because launch only paused it. A device would
            // have stopped a fully covered activity and would restart it here before resuming it.
            if (index == stack.size) stack.lastOrNull()?.controller?.resume() // back on top
            moved = true
        }
        return moved
    }

    /** Runs the main looper until the screen has stayed the same for a while and no activity moved. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var last = ""
        var quiet = 0
        var rounds = 0
        while (quiet < 20 && rounds++ < 600) {
            looper.idleFor(Duration.ofMillis(16))
            val moved = followActivities()
            val now = screen().joinToString("\n")
            if (moved || now != last) quiet = 0 else quiet++
            last = now
            Thread.sleep(10)
        }
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The drop-down (popup window) shown over the screen, if any. */
    private fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView

    private fun roots(): List<View> =
        listOfNotNull(top?.window?.decorView) + dialogs().mapNotNull { it.window?.decorView } + listOfNotNull(popup())

    private fun screen(): List<String> {
        val activity = top ?: return listOf("(app closed)")
        val lines = mutableListOf("== ${activity.javaClass.simpleName} ==")
        activity.window.decorView.let { describe(it, lines, 1) }
        dialogs().forEach { dialog ->
            lines += "-- dialog --"
            dialog.window?.decorView?.let { describe(it, lines, 1) }
        }
        popup()?.let {
            lines += "-- popup --"
            describe(it, lines, 1)
        }
        return lines
    }

    private fun print() = println(screen().joinToString("\n"))

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** Prints texts, and the id names of what can be tapped or typed into; `*` marks a selected view. */
    private fun describe(view: View, lines: MutableList<String>, depth: Int) {
        if (!view.isShown) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { "\"$it\"" }
        val label = text ?: view.contentDescription?.takeIf { it.isNotBlank() }?.let { "[$it]" }
        val tappable = view.isClickable || view is EditText
        val id = idName(view)?.takeIf { tappable || text == null && label != null }
        val shown = label != null || id != null
        val selected = "*".takeIf { view.isSelected || (view as? Checkable)?.isChecked == true }
        if (shown) lines += "  ".repeat(depth) + listOfNotNull(id, label, selected).joinToString(" ")
        val inner = if (shown) depth + 1 else depth
        // Robolectric doesn't draw, and Compose lays out lazy lists (LazyColumn's rows) while drawing
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is RootForTest) describe(view.semanticsOwner.rootSemanticsNode, lines, inner)
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), lines, inner)
    }

    private fun describe(node: SemanticsNode, lines: MutableList<String>, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        val tag = node.config.getOrNull(SemanticsProperties.TestTag)
        val parts = listOfNotNull(tag) + texts.filter { it.isNotBlank() }.map { "\"$it\"" }
        if (parts.isNotEmpty()) lines += "  ".repeat(depth) + parts.joinToString(" ")
        node.children.forEach { describe(it, lines, if (parts.isEmpty()) depth else depth + 1) }
    }

    private fun views(): List<View> {
        val all = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            all += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        roots().reversed().forEach(::walk)
        return all
    }

    private fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        views().filterIsInstance<RootForTest>().forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return all
    }

    private fun nodeText(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.TestTag))

    private fun tap(target: String) {
        val view = views().firstOrNull { idName(it) == target }
            ?: views().firstOrNull { (it as? TextView)?.text?.toString().equals(target, ignoreCase = true) }
            ?: views().firstOrNull { it.contentDescription?.toString().equals(target, ignoreCase = true) }
        if (view != null) {
            var clickable: View = view
            while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
            clickable.performClick()
            return
        }
        val node = nodes().firstOrNull { node -> nodeText(node).any { it.equals(target, ignoreCase = true) } }
        if (node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() != true) println("nothing to tap: $target")
    }

    private fun type(target: String, text: String) {
        val field = views().firstOrNull { idName(it) == target } as? EditText
        if (field != null) {
            field.setText(text)
            return
        }
        val node = nodes().firstOrNull { target in nodeText(it) }
        val setText = node?.config?.getOrNull(SemanticsActions.SetText)?.action
        if (setText?.invoke(AnnotatedString(text)) != true) println("nothing to type into: $target")
    }

    private fun back() {
        val dialog = dialogs().lastOrNull()
        val popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }
        @Suppress("DEPRECATION")
        if (popup != null) popup.dismiss() else if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(DeviceRunner::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
