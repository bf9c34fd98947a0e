/*
 * Serves fixed payloads of very different sizes under the bridge key "benchmarkTest": a
 * one-character string, a string of about 300,000 characters and two maps. The payloads are
 * mutable companion properties shared by all instances, and the version is ignored.
 */
package com.ft.news.presentation.webview.bridge

import android.content.Context
import javax.inject.Inject
import org.json.JSONObject

class BenchmarkTestHandler @Inject constructor(private val context: Context) : AbstractBridgeGetHandler() {

    companion object {
        var tinyString = "a"

        /**
         * 15 characters repeated 20,000 times gives 300,000 characters.
         */
        var largeString = "abcdefghijklmno".repeat(20_000) // ~ 300K chars

        var tinyObject = mapOf("a" to "b")

        /**
         * When wrapped, the nested maps and the list become nested JSON objects and an array.
         */
        var mediumObject: Map<String, Any> = mapOf(
            "a" to 12345678,
            "b" to "foo",
            "c" to "abcdefghijklmno".repeat(200), // ~ 3000 chars
            "d" to tinyObject,
            "e" to tinyObject,
            "f" to listOf(tinyObject, tinyObject, tinyObject, tinyObject),
            "g" to "abcdefghijklmno".repeat(200)
        )
    }

    override fun getKey() = "benchmarkTest"

    /**
     * Answers the payload that the request's type names, objects as JSON; false for a name it doesn't hold.
     */
    override fun handle(version: Int, data: JSONObject): Any =
        when (data.optString("type")) {
            "tinyString" -> tinyString
            "largeString" -> largeString
            "tinyObject" -> JSONObject(tinyObject)
            "mediumObject" -> JSONObject(mediumObject)
            else -> false
        }
}
