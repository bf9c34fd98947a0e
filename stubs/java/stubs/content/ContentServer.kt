// Stand-in for the app's content servers (web app host, app API, policy engine, image service): a small HTTP
// server on this machine that answers each request with the data file named after the path's first segment
// (stubs/content/<segment>.json, .html, .png or .wav; "/" is index.html), and keeps the paths it was asked for,
// with the bodies sent.
// The app reaches it through its own environment setting (a Development environment whose endpoints are this
// server).
package stubs.content

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class ContentServer(private val dataDir: File = File(System.getProperty("content.dir", "stubs/content"))) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    // Read while requests come in side by side (Spoor's uploads among them): a copy on each write.
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.rawPath
            val form = exchange.requestBody.readBytes().decodeToString()
            requests += exchange.requestMethod + " " + exchange.requestURI + (if (form.isEmpty()) "" else " $form")
            val segment = path.split('/').firstOrNull { it.isNotEmpty() } ?: "index"
            val file = listOf("json", "html", "png", "wav").map { File(dataDir, "$segment.$it") }.firstOrNull { it.isFile }
            val body = file?.readBytes() ?: "{\"error\":\"not found\"}".toByteArray()
            exchange.responseHeaders.add("Content-Type", when (file?.extension) {
                "html" -> "text/html"; "png" -> "image/png"; "wav" -> "audio/wav"; else -> "application/json"
            })
            exchange.sendResponseHeaders(if (file == null) 404 else 200, if (exchange.requestMethod == "HEAD") -1 else body.size.toLong())
            exchange.responseBody.use { if (exchange.requestMethod != "HEAD") it.write(body) }
        }
        // Requests are served side by side, as a real server serves them (a player's slow read holds no other).
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    fun stop() = server.stop(0)
}
