package com.ft.news.presentation.bridge

import androidx.preference.PreferenceManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.presentation.webview.bridge.inbound.CustomBackButtonHelper
import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B1: the page calls fire, get and getAsync on the wrapperBridgeAndroid interface of MainActivity's web view. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class WrapperBridgeTransportTest {

    private fun postMessage(name: String, args: String) =
        """window.postMessage({ wrapperIdentifier:'fruitcake',name:"$name",version:1,args:$args}, '*')"""

    @Test
    fun webAppFiresGetsAndGetsAsyncAndHearsOfMissingGettersBadInputAndUnsupportedVersions() {
        val screen = MainScreen(Start.launcherIntent())

        screen.call("""fire {"name":"setCustomBackButtonFlag","version":1,"args":[{"enabled":true}]}""")
        assertTrue(CustomBackButtonHelper.isCustomBackButtonEnabled(PreferenceManager.getDefaultSharedPreferences(screen.activity)))

        assertEquals("""{"result":{"a":"b"}}""", screen.call("""get benchmarkTest [{"version":1,"type":"tinyObject"}]"""))

        val id = screen.call("""getAsync benchmarkTest [{"version":1,"type":"nope"}]""")
        assertTrue(shadowOf(screen.webView).lastEvaluatedJavascript.contains(postMessage("getter-response-$id", """[{"result":false}]""")))

        // No key is refused; a key with no getter is answered with an error, at once or as a response.
        val bridge = shadowOf(screen.webView).getJavascriptInterface("wrapperBridgeAndroid") as WrapperBridgeImpl.JavaScriptInterface
        assertThrows(IllegalArgumentException::class.java) { bridge.get("", """[{"version":1}]""") }
        assertEquals("""{"error":"No get provider for key: nope"}""", screen.call("""get nope [{"version":1}]"""))
        val missing = screen.call("""getAsync nope [{"version":1}]""")
        assertTrue(shadowOf(screen.webView).lastEvaluatedJavascript.contains(postMessage("getter-response-$missing", """[{"error":"No get provider for key: nope"}]""")))

        // Input that is not JSON is refused at once; a getAsync job logs it in the background, and no answer comes.
        assertThrows(IllegalArgumentException::class.java) { bridge.fire("not json") }
        assertThrows(IllegalArgumentException::class.java) { bridge.get("structure", "not json") }
        val unanswered = bridge.getAsync("structure", "not json")
        assertTrue(screen.idle { DebugInspectorStore.logEntries.value.any { it.message == "Input: not json doesn't make sense" } })
        assertTrue(screen.outbound().none { it.key == "getter-response-$unanswered" })

        // An unknown event reaches no one; a version a getter lacks is answered as an error; one an event handler
        // lacks is logged and thrown.
        val crashes = ContentServerApp.uncaught.size
        screen.call("""fire {"name":"nope","version":1,"args":[]}""")
        assertEquals(crashes, ContentServerApp.uncaught.size)
        assertEquals("""{"result":null,"error":{"message":"Unsupported version: 2 for key: structure"}}""", screen.call("""get structure [{"version":2}]"""))
        screen.call("""fire {"name":"appStart","version":2,"args":[{}]}""")
        assertTrue(ContentServerApp.uncaught.last().cause is UnsupportedBridgeVersionException)
        assertTrue(DebugInspectorStore.logEntries.value.any { it.message == "Unable to handle inbound message for key: appStart version: 2" })

        // "args" is optional.
        screen.call("""fire {"name":"noMoreHistory","version":1}""")
        assertTrue(screen.activity.isFinishing)
    }
}
