package com.ft.news.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ft.news.domain.notifications.push.MessagingService
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import java.util.concurrent.FutureTask
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The device around the running app, for the start and the tests: the windows on its screen
 * (activities, dialogs, popups), a finger that taps what the top window shows, the activities that
 * a tap starts, the home screen with the app's widget, and FCM, which hands push messages to the
 * app's messaging service.
 */
class Device(private val main: MainScreen) {
    private val app = RuntimeEnvironment.getApplication()
    val home by lazy { HomeScreen() }

    /**
     * Takes a step of the start and prints what the screen (or the widget) shows then; false for a
     * step that is not the device's: `widget <w>x<h>` (places or resizes the widget), `widget tap
     * <text>`, `widget remove`, `tap <text>` (in the top window; `tap <text> x<n>`: n quick taps),
     * `push <key> <value>` (an FCM data message).
     */
    fun step(step: String): Boolean {
        val words = step.split(' ', limit = 3)
        when {
            words[0] == "widget" && words[1] == "tap" -> home.tap(words[2]).onEach { println("< started ${it.component?.shortClassName} ${it.data}") }
                .lastOrNull { it.component?.className == main.activity.javaClass.name }?.let { open(it) }
            words[0] == "widget" && words[1] == "remove" -> home.remove()
            words[0] == "widget" -> words[1].split('x').let { home.place(it[0].toInt(), it[1].toInt()) }
            words[0] == "tap" -> Regex("(.*?)(?: x(\\d+))?").matchEntire(step.substringAfter(' '))!!.destructured
                .let { (text, times) -> tap(text, times.ifEmpty { "1" }.toInt()) }
            words[0] == "push" -> push(mapOf(words[1] to words[2]))
            else -> return false
        }
        idle(1_000)
        if (words[0] == "widget" || words[0] == "push") home.views().forEach { println("  widget: $it") }
        else describe(topWindow()).forEach { println("  screen: $it") }
        return true
    }

    /** The window on top: the last one shown of those the window manager holds. */
    fun topWindow(): View {
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        return ReflectionHelpers.getField<List<View>>(global, "mViews").last { it.isShown }
    }

    /**
     * Taps, [times] in quick succession, the view or the Compose element that shows [text] (exactly,
     * or else at its start) in the top window, scrolling to it as a finger would, then opens the
     * activity that the tap started.
     */
    fun tap(text: String, times: Int = 1) {
        val root = topWindow()
        val view = scrollTo(root) { find(root) { (it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text } }
        val node = if (view != null) null else scrollTo(root) {
            val clickable = composeRoots(root).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            clickable.lastOrNull { text in texts(it) } ?: clickable.singleOrNull { node -> texts(node).any { it.startsWith(text) } }
        } ?: error("nothing shows \"$text\": ${describe(root)}")
        repeat(times) {
            if (node != null) node.config[SemanticsActions.OnClick].action!!.invoke()
            else {
                // The nearest view that takes the tap: one with a click listener, or a row of a list.
                var target: View = view!!
                while (!target.hasOnClickListeners() && target.parent !is AdapterView<*> && target.parent is View) target = target.parent as View
                val list = target.parent as? AdapterView<*>
                if (list != null && !target.hasOnClickListeners()) list.getPositionForView(target).let { list.performItemClick(target, it, list.getItemIdAtPosition(it)) }
                else target.performClick()
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        idle()
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { open(it) }
    }

    /** Looks for something with [look], scrolling to it as a finger would: a Compose list item by item, views down, then up. */
    private fun <T> scrollTo(root: View, look: () -> T?): T? {
        look()?.let { return it }
        val list = composeRoots(root).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        for (index in 0 until 500) {
            if (list == null || runCatching { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index) }.isFailure) break
            idle(100)
            look()?.let { return it }
        }
        for (direction in listOf(1, -1)) for (attempt in 1..20) {
            val scrolling = find(root) { it.canScrollVertically(direction) && it !is ViewRootForTest } ?: break
            scrolling.scrollBy(0, direction * scrolling.height / 2)
            idle(100)
            look()?.let { return it }
        }
        return null
    }

    /** Starts an activity as Android does: the main screen, a single task, gets it as a new intent. */
    private fun open(intent: Intent) {
        if (intent.component?.className == main.activity.javaClass.name) main.controller.newIntent(intent)
        else @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        idle()
    }

    /** What a window shows: a line a view (its class, id and text), and a line a Compose element with text. */
    fun describe(root: View): List<String> = mutableListOf<String>().also { describe(root, "", it) }

    private fun describe(view: View, indent: String, lines: MutableList<String>) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        lines += "$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text"
        if (view is ViewRootForTest) describe(view.semanticsOwner.rootSemanticsNode, "$indent  ", lines)
        else if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), "$indent  ", lines) }
    }

    /** A Compose element (what a tap takes merges the texts within it), with "(tap)" if it takes a tap. */
    private fun describe(node: SemanticsNode, indent: String, lines: MutableList<String>) {
        val own = texts(node)
        if (own.isNotEmpty()) lines += indent + own.joinToString(" ") { "\"${it.replace(Regex("\\s+"), " ")}\"" } +
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) " (tap)" else ""
        node.children.forEach { describe(it, if (own.isEmpty()) indent else "$indent  ", lines) }
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (match(view)) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }
    }

    /** [runLooper], with the screen drawing its frames, which moves what animates (a drawer sliding open). */
    fun idle(millis: Long = 300, done: (() -> Boolean)? = null) = runLooper(millis, { topWindow().draw(Canvas(frame)) }, done)

    private val frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}

/** FCM delivers a data message: on a thread of its own, to the messaging service that the manifest declares. */
fun push(data: Map<String, String>) {
    val service = Robolectric.buildService(MessagingService::class.java).create().get()
    val delivery = FutureTask { service.onMessageReceived(RemoteMessage.Builder("fcm").setData(data).build()) }
    Thread(delivery, "FirebaseMessaging").start()
    runLooper { delivery.isDone }
    delivery.get()
}

/**
 * Runs the main looper with its clock (frames, delays) and lets background work run: until [done]
 * (false after 10 s), or for [millis]. [eachFrame] runs after each 50 ms of the clock.
 */
fun runLooper(millis: Long = 300, eachFrame: () -> Unit = {}, done: (() -> Boolean)? = null): Boolean {
    val end = System.currentTimeMillis() + if (done == null) millis else 10_000
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        eachFrame()
        if (done?.invoke() == true) return true
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    return done == null
}
