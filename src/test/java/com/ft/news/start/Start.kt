package com.ft.news.start

import android.accounts.AccountManager
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ft.news.domain.notifications.push.MessagingService
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.shared.debuginspector.BridgeDirection
import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.google.android.material.slider.Slider
import java.io.File
import java.time.Duration
import java.util.concurrent.FutureTask
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject

/**
 * The start (README): App, then MainActivity with the launcher intent or the one given, then the
 * bridge calls given as the web page makes them. Steps come in -Dstart.args, split by ";;":
 * `intent <uri>`, `extra <key> <value>`, `fire <json>`, `get <key> <json>`, `getAsync <key> <json>`,
 * `cookie <name=value>` (the page's cookie), `push <json>` and `token <token>` (FCM's message and new
 * token), `tap <view id, text or description, or menu item>`, `slide <view id> <value>`, `pref <key> [value]` (a
 * setting of the screen in front), `back` (the back key), `wait <ms>`,
 * `sync` (Android runs the syncs the app requested), `wifi` (the device joins Wi-Fi), `work` (the user leaves the
 * app; WorkManager runs its periodic work), `link <url>` (a link tapped in the page), `widget <w>x<h>` (the home
 * screen places or resizes the app's widget), `widget tap <text>` and `widget remove`.
 */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val steps = System.getProperty("start.args").orEmpty().split(";;").map { it.trim() }.filter { it.isNotEmpty() }
        val intent = launcherIntent()
        steps.map { it.split(' ', limit = 3) }.forEach { step ->
            when (step[0]) {
                "intent" -> intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(step[1])).removeCategory(Intent.CATEGORY_LAUNCHER)
                "extra" -> intent.putExtra(step[1], step.getOrElse(2) { "" })
            }
        }
        val screen = MainScreen(intent)
        val home by lazy { HomeScreen() }
        var loaded = screen.webView?.let { shadowOf(it).lastLoadedUrl }
        println("content server: ${ContentServerApp.server.url}\nweb view loaded: $loaded")
        screen.open(toMain = true)
        screen.printOutbound()
        screen.printStarted()
        steps.filterNot { it.startsWith("intent ") || it.startsWith("extra ") }.map { it.replace("{server}", ContentServerApp.server.url) }.forEach { step ->
            println("> $step")
            val part = step.split(' ', limit = 3)
            when (part[0]) {
                "cookie" -> CookieManager.getInstance().setCookie(ContentServerApp.server.url, part[1])
                "push" -> screen.push(JSONObject(step.substringAfter(' ')).let { data ->
                    data.keys().asSequence().fold(Intent("com.google.android.c2dm.intent.RECEIVE")) { intent, key -> intent.putExtra(key, data.getString(key)) }
                })
                "token" -> screen.push(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", part[1]))
                "tap" -> screen.tap(step.substringAfter(' '))
                "slide" -> println("< ${screen.slide(part[1], part[2].toFloat())}")
                "pref" -> screen.pref(part[1], part.getOrNull(2))
                "back" -> if (screen.back()) println("< the screen closed")
                "wait" -> screen.wait(part[1].toLong())
                "link" -> println("< ${if (screen.link(step.substring(5))) "handed on" else "kept"}")
                "sync" -> AndroidSync.runRequestedSyncs().forEach { (extras, result) -> println("< $extras: $result") }
                "wifi" -> { AndroidSync.joinWifi(); println("< on Wi-Fi") }
                "work" -> println("< ${screen.controller.pause().stop().let { AndroidSync.runPeriodicWork() }}")
                "widget" -> {
                    when (part[1]) {
                        "tap" -> home.tap(part[2]).onEach { println("  started ${it.component?.shortClassName} ${it.dataString}") }
                            .lastOrNull { it.component?.className == MainActivity::class.java.name }?.let(screen::newIntent)
                        "remove" -> home.remove()
                        else -> part[1].split('x').let { home.place(it[0].toInt(), it[1].toInt()) }
                    }
                    runLooper(1_000)
                    if (part[1] != "remove") home.views().forEach { println("  widget: $it") }
                }
                else -> println("< ${screen.call(step)}")
            }
            screen.open(toMain = true)
            screen.webView?.let { shadowOf(it).lastLoadedUrl }?.takeIf { it != loaded }?.let { loaded = it; println("  web view loaded: $it") }
            screen.printOutbound()
            screen.printNotifications()
            screen.printStarted()
        }
        println("requests: ${ContentServerApp.server.requests}")
        println("play store purchase flows launched: ${(RuntimeEnvironment.getApplication() as ContentServerApp).playStore.launched}")
        AccountManager.get(screen.front).accounts.forEach { println("sync requested for ${it.name}: ${ShadowContentResolver.getStatus(it, "com.ft.news.content.FtContentProvider")?.syncExtras}") }
        println("topics asked of FCM: ${screen.front.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "")}")
        screen.windows().forEach { screen.printViews(it, "") }
        screen.screenshot(File(System.getProperty("start.screenshot", "target/start.png")))
    }

    companion object {
        fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    }
}

/** MainActivity started with an intent, with the page's side of the bridge. */
class MainScreen(intent: Intent) {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    private val opened = ArrayDeque<ActivityController<out Activity>>()
    /** The screen in front: MainActivity, or the app's screen that a step opened. */
    val front: Activity get() = opened.lastOrNull()?.get() ?: activity
    private var printed = 0L

    init {
        DebugInspectorStore.enable()
        // Android creates the app's own bound services (AudioService) and hands their binders; Robolectric does when asked.
        System.setProperty("robolectric.bindRealServices", "true")
        // The host has no browser with a custom-tabs service (Robolectric would bind any service).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        controller = Robolectric.buildActivity(MainActivity::class.java, intent.setClassName("com.ft.news", MainActivity::class.java.name)).setup()
        idle()
    }

    /**
     * A message as FCM hands it to the app: the service created as Android creates it, the message
     * handled on a thread of FCM's.
     */
    fun push(intent: Intent) {
        val service = Robolectric.buildService(MessagingService::class.java, intent).create().get()
        val handled = FutureTask { service.handleIntent(intent) }
        Thread(handled, "Firebase-Messaging-Intent-Handle").start()
        idle { handled.isDone }
        handled.get()
        idle()
    }

    /** The windows in front, topmost first: a dialog or popup, then the screen in front. */
    fun windows(): List<View> = ShadowDialog.getShownDialogs().map { it.window!!.decorView }.reversed() +
        listOfNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView, front.window.decorView)

    /**
     * A tap on the view with that id, text or description, or on the clickable view around it, in the windows in
     * front; else on the options-menu item of the screen in front with that id or title (overflow and submenus too).
     */
    fun tap(target: String) {
        val view = windows().firstNotNullOfOrNull { find(it, target) } ?: return tapMenu(target) ?: tapCompose(target)
        val item = generateSequence(view) { it.parent as? View }.first { it.isClickable || it.parent is AdapterView<*> }
        val list = item.parent as? AdapterView<*>
        if (list == null) item.performClick() else list.getPositionForView(item).let { list.performItemClick(item, it, list.getItemIdAtPosition(it)) }
        frames(600)
        open()
    }

    /** A tap on the options-menu item with that id or title, as the toolbar's menu (or its overflow) takes it; null if none. */
    private fun tapMenu(target: String): Unit? {
        fun items(item: MenuItem): List<MenuItem> = listOf(item) + (item.subMenu?.let { sub -> (0 until sub.size()).flatMap { items(sub.getItem(it)) } } ?: emptyList())
        val item = windows().flatMap { toolbars(it) }.flatMap { bar -> (0 until bar.menu.size()).flatMap { items(bar.menu.getItem(it)) } }
            .firstOrNull { it.isVisible && (it.title?.toString() == target || it.itemId ushr 24 != 0 && runCatching { front.resources.getResourceEntryName(it.itemId) }.getOrNull() == target) }
            ?: return null
        (item as MenuItemImpl).invoke()
        idle()
        open()
        return Unit
    }

    private fun toolbars(view: View): List<Toolbar> = when {
        !view.isShown -> emptyList()
        view is Toolbar -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { toolbars(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The slider with that id moved to [value], as a finger leaves it there; answers the text zoom of the page in front. */
    fun slide(target: String, value: Float): String {
        (windows().firstNotNullOfOrNull { find(it, target) } as Slider).value = value
        idle()
        return "page text zoom: ${windows().firstNotNullOfOrNull { webViewIn(it) }?.settings?.textZoom}%"
    }

    private fun webViewIn(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    /** A tap on the Compose element that takes taps and shows [text] in the windows in front, scrolled to as a finger does. */
    private fun tapCompose(text: String) {
        val all = { windows().flatMap { composeRoots(it) }.flatMap { nodes(it.semanticsOwner.rootSemanticsNode) } }
        val find = { all().lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) } }
        val list = all().firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        var node = find()
        var index = 0
        while (node == null && list != null && runCatching { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index++) }.isSuccess) {
            wait(100)
            node = find()
        }
        (node ?: error("no view $text")).config[SemanticsActions.OnClick].action!!.invoke()
        wait(300)
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The device's back key on the dialog or screen in front, as Android dispatches it; a screen it finishes closes (true). */
    fun back(): Boolean {
        val target: Window.Callback = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } ?: front
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { target.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        frames(600)
        val finished = front.isFinishing
        if (finished && opened.isNotEmpty()) opened.removeLast().pause().stop().destroy()
        idle()
        return finished
    }

    private fun find(view: View, target: String): View? =
        view.takeIf { idName(it) == target || (it as? TextView)?.text?.toString() == target || it.contentDescription?.toString() == target }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), target) } }

    /** A tap on the setting [key] of the screen in front; a list setting is set to [value], as its dialog sets it. */
    fun pref(key: String, value: String? = null) {
        val settings = (front as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        val preference = settings.findPreference<Preference>(key) ?: error("no setting $key")
        if (preference is ListPreference && value != null) {
            if (preference.callChangeListener(value)) preference.value = value
        } else {
            preference.performClick()
        }
        idle()
        open()
    }

    /**
     * Android starts the app's screen that the last step asked for. MainActivity, single-task, is running: with
     * [toMain], the intent comes to it as its new intent, and the screens above it close.
     */
    fun open(toMain: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        val name = shadowOf(app).peekNextStartedActivity()?.component?.takeIf { it.packageName == app.packageName }?.className
        if (name == MainActivity::class.java.name && toMain) {
            val intent = shadowOf(app).nextStartedActivity
            println("  new intent ${intent.toUri(0)}")
            while (opened.isNotEmpty()) opened.removeLast().pause().stop().destroy()
            return newIntent(intent)
        }
        if (name == null || name == MainActivity::class.java.name) return
        opened += Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), shadowOf(app).nextStartedActivity).setup()
        println("screen: $name")
        idle()
    }

    /** A further intent, as Android hands it to the running (singleTask) activity. */
    fun newIntent(intent: Intent) {
        controller.newIntent(intent.setClassName("com.ft.news", MainActivity::class.java.name))
        idle()
    }

    /** A link tapped in the web app, as the WebView asks its client: true when the app took it elsewhere. */
    fun link(url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(webView!!).webViewClient.shouldOverrideUrlLoading(webView, request).also { idle() }
    }

    /** Prints the activities started since the last call (other apps, custom tabs, the app's own screens). */
    fun printStarted() = generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("  started ${it.toUri(0)}") }

    /** A tap on a row of a drawer menu (a NavigationMenuView, whose list is its first child). */
    fun tapRow(menu: ViewGroup, row: Int) {
        val list = menu.getChildAt(0) as ExpandableListView
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row))
        idle()
    }

    /** The payload of the last outbound event of [key], or null. */
    fun sent(key: String) = outbound().firstOrNull { it.key == key }?.payload

    val webView: WebView?
        get() = (activity.supportFragmentManager.findFragmentByTag(FruitWebViewFragment::class.java.name) as? FruitWebViewFragment)?.mWebView

    /** Runs the main looper, and background work, until [done] or 10 s. */
    fun idle(done: () -> Boolean = { true }): Boolean {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        return false
    }

    /** [ms] of the app's time with the windows in front drawn as the display draws them, so that animations (the drawer's) run. */
    private fun frames(ms: Long) = repeat((ms / 50).toInt()) {
        windows().forEach { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
        wait(50)
    }

    /** Lets up to [ms] of the app's time pass (the main looper's clock), with background threads running, until [done]. */
    fun wait(ms: Long, done: () -> Boolean = { false }): Boolean {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(25)
        }
        return done()
    }

    /**
     * One call as the page makes it on window.wrapperBridgeAndroid (fire, get or getAsync), on a
     * thread of its own as the WebView's JavaScript bridge makes it.
     */
    fun call(step: String): Any? {
        val bridge = shadowOf(webView!!).getJavascriptInterface("wrapperBridgeAndroid")
        val parts = step.split(' ', limit = 3)
        val call = FutureTask {
            if (parts[0] == "fire") bridge.javaClass.getMethod("fire", String::class.java).invoke(bridge, step.substringAfter(' '))
            else bridge.javaClass.getMethod(parts[0], String::class.java, String::class.java).invoke(bridge, parts[1], parts[2])
        }
        Thread(call, "JavaBridge").start()
        idle { call.isDone }
        val result = call.get()
        idle { parts[0] != "getAsync" || outbound().any { it.key == "getter-response-$result" } }
        idle()
        return result
    }

    /** A tap on the view with this id name, as the user makes it. */
    fun outbound() = DebugInspectorStore.bridgeEntries.value.filter {
        it.direction == BridgeDirection.OUTBOUND || it.direction == BridgeDirection.OUTBOUND_GETTER_RESPONSE
    }

    fun printOutbound() {
        outbound().filter { it.id > printed }.reversed().forEach { println("  outbound ${it.key} v${it.version} ${it.payload}") }
        printed = DebugInspectorStore.bridgeEntries.value.maxOfOrNull { it.id } ?: printed
    }

    private var notifications = ""

    /** The posted notifications (title, or a custom layout's texts and images; actions; channel, group), when they changed. */
    fun printNotifications() {
        val now = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.joinToString("; ") { n ->
            listOfNotNull(
                n.extras.getCharSequence(Notification.EXTRA_TITLE),
                (n.bigContentView ?: n.contentView)?.let { describe(it.apply(activity.applicationContext, FrameLayout(activity))).joinToString(" ") },
                n.actions?.joinToString(", ", "[", "]") { it.title },
                "(channel ${n.channelId}${n.group?.let { ", group $it" } ?: ""})",
            ).joinToString(" ")
        }
        if (now != notifications) println("  notifications: ${now.ifEmpty { "none" }}")
        notifications = now
    }

    private fun describe(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { describe(view.getChildAt(it)) }
        is TextView -> listOf("\"${view.text}\"")
        is ImageView -> listOfNotNull(view.drawable?.let { shadowOf(it).createdFromResId }?.takeIf { it != 0 }?.let { view.resources.getResourceEntryName(it) })
        else -> emptyList()
    }

    fun printViews(view: View, indent: String) {
        if (!view.isShown) return
        val id = idName(view)
        val text = ((view as? TextView)?.text?.takeIf { it.isNotEmpty() } ?: view.contentDescription)?.let { " \"$it\"" } ?: ""
        val state = (view as? CompoundButton)?.let { if (it.isChecked) " [on]" else " [off]" } ?: if (!view.isEnabled && (view.parent as? View)?.isEnabled != false) " [disabled]" else ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text$state")
        if (view is ViewRootForTest) printNodes(view.semanticsOwner.rootSemanticsNode, "$indent  ")
        else if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it), "$indent  ") }
    }

    /** A Compose element with text (merging the texts of what takes a tap), with "(tap)" if it takes one. */
    private fun printNodes(node: SemanticsNode, indent: String) {
        val own = texts(node)
        if (own.isNotEmpty()) println(indent + own.joinToString(" ") { "\"${it.replace(Regex("\\s+"), " ")}\"" } +
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) " (tap)" else "")
        node.children.forEach { printNodes(it, if (own.isEmpty()) indent else "$indent  ") }
    }

    private fun idName(view: View) = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    fun screenshot(file: File) {
        val root = front.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
