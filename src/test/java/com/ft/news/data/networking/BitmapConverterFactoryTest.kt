/*
 * Checks that the image service built from NetworkingModule's pieces decodes a response body into
 * a bitmap and builds the expected request path. A 3x2 PNG written with the JDK's ImageIO is
 * served by a MockWebServer. The Retrofit builder gets the bitmap converter and two JSON
 * converters plus a client that keeps no cookies. It is then pointed at the server by hand.
 */
package com.ft.news.data.networking

import android.app.Application
import com.ft.news.data.api.ImageService
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.CookieJar
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BitmapConverterFactoryTest {

    @Test
    fun imageServiceDecodesTheImageIntoABitmap() = runBlocking {
        // The image is 3 wide and 2 high, so a decoded width of 3 shows the bytes went through the
        // bitmap converter.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(Buffer().write(png.toByteArray())))
        // The image host is fixed, so the Retrofit builder that DataComponent makes is pointed here by hand.
        val module = NetworkingModule()
        val converters = setOf(module.bitmapConverterFactory(), module.jsonObjectConverterFactory(), module.jsonArrayConverterFactory())
        // The client gets an empty set as its first argument and CookieJar.NO_COOKIES, so no
        // cookies are stored or sent.
        val images = module.retrofit(module.okHttpClient(emptySet(), CookieJar.NO_COOKIES), converters)
            .baseUrl(server.url("/")).build().create(ImageService::class.java)

        // The arguments appear in the path: abc becomes ftcms:abc, 320 becomes the width and 2
        // becomes dpr. The null argument adds nothing to the query.
        assertEquals(3, images.getBitmapImage("abc", 320, null, 2).body()!!.width)
        assertEquals("/__origami/service/image/v2/images/raw/ftcms:abc?source=fruitcake&fit=scale-down&width=320&dpr=2",
            server.takeRequest().path)
        server.shutdown()
    }
}
