package com.ft.news.presentation.bridge

import androidx.preference.PreferenceManager
import com.ft.news.presentation.webview.bridge.inbound.CustomBackButtonHelper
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
    fun webAppFiresGetsAndGetsAsyncAndHearsOfMissingGetters() {
        val screen = MainScreen(Start.launcherIntent())

        screen.call("""fire {"name":"setCustomBackButtonFlag","version":1,"args":[{"enabled":true}]}""")
        assertTrue(CustomBackButtonHelper.isCustomBackButtonEnabled(PreferenceManager.getDefaultSharedPreferences(screen.activity)))

        assertEquals("""{"result":false}""", screen.call("""get benchmarkTest [{"version":1}]"""))

        val id = screen.call("""getAsync benchmarkTest [{"version":1}]""")
        assertTrue(shadowOf(screen.webView).lastEvaluatedJavascript.contains(postMessage("getter-response-$id", """[{"result":false}]""")))

        // No key is refused; a key with no getter is answered with an error, at once or as a response.
        val bridge = shadowOf(screen.webView).getJavascriptInterface("wrapperBridgeAndroid") as WrapperBridgeImpl.JavaScriptInterface
        assertThrows(IllegalArgumentException::class.java) { bridge.get("", """[{"version":1}]""") }
        assertEquals("""{"error":"No get provider for key: nope"}""", screen.call("""get nope [{"version":1}]"""))
        val missing = screen.call("""getAsync nope [{"version":1}]""")
        assertTrue(shadowOf(screen.webView).lastEvaluatedJavascript.contains(postMessage("getter-response-$missing", """[{"error":"No get provider for key: nope"}]""")))
    }
}
