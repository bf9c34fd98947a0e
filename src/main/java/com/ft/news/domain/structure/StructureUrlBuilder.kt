/*
 * Joins the endpoint, path and parameters into a URL without URL-encoding. For example, ("E",
 * "structure/14", [(region, uk)], 5) gives "E/structure/14?region=uk&icb=5".
 */
package com.ft.news.domain.structure

object StructureUrlBuilder {
    fun build(
        apiEndpoint: String,
        path: String?,
        parameters: Array<out Pair<String, String>?>,
        cacheBuster: Long,
    ): String =
        buildString {
            append(apiEndpoint)
            // The endpoints carry no trailing "/" and the stored path no leading one.
            if (!apiEndpoint.endsWith("/")) append('/')
            append(path)
            append("?")
            parameters.forEach { pair ->
                val (key, value) = pair!!
                append(key).append("=").append(value).append('&')
            }
            append("icb=").append(cacheBuster)
        }
}
