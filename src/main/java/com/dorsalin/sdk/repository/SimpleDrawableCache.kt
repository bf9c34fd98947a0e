/*
 * Shows an image from a url in an ImageView by first preloading it through the inherited file
 * cache, then decoding the cached file with Coil. showImage leaves the UI thread and calls
 * preload. On success, ensureOnBackgroundThread looks up the file and posts a Coil request to the
 * main thread. Every failure path ends in showImageOnImageNotLoadedFallback, which logs and runs
 * the caller's callback on the main thread. Exceptions in each stage are caught with runCatching
 * and logged, not thrown to the caller.
 */
package com.dorsalin.sdk.repository

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.widget.ImageView
import com.dorsalin.sdk.util.Logger
import com.dorsalin.sdk.util.backgroundThreadDispatcher
import com.dorsalin.sdk.util.isRunningOnUiThread
import com.dorsalin.sdk.util.logOnException
import com.dorsalin.sdk.util.mainThreadDispatcher
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

internal open class SimpleDrawableCache(
    val context: Context,
    directoryPath: String
) : SimpleFileCache(context, directoryPath), DrawableCache {

    /**
     * Coil's memory, disk and network caches are all disabled, so each request decodes straight
     * from the file it is given.
     */
    val imageLoader = ImageLoader.Builder(context)
        .componentRegistry {
            // ImageDecoderDecoder needs API 28, so older devices get GifDecoder for animated
            // images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder(context))
            } else {
                add(GifDecoder())
            }
        }
        .memoryCachePolicy(CachePolicy.DISABLED)
        .diskCachePolicy(CachePolicy.DISABLED)
        .networkCachePolicy(CachePolicy.DISABLED)
        .build()

    private fun calculateSampleSize(width: Int, height: Int): Int {
        try {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val portraitSamples = max(width / screenWidth, height / screenHeight)
            val landscapeSamples = max(width / screenHeight, height / screenWidth)
            val sampleSize = min(portraitSamples, landscapeSamples)
            return max(1, sampleSize)
        } catch (e: Throwable) {
            Logger.w(this, "Unable to calculate bitmap sample size $e")
            return 1
        }
    }

    override fun showImage(url: String?, target: ImageView, onImageNotLoaded: ((ImageView) -> Unit)?) {
        // A null or blank url never reaches preload and goes straight to the fallback.
        if (url.isNullOrBlank()) {
            this.showImageOnImageNotLoadedFallback(target, onImageNotLoaded, "Image url is null")
            return
        }
        // This call relaunches itself on backgroundThreadDispatcher and returns at once, so the
        // caller never waits for the preload.
        if (isRunningOnUiThread()) {
            // Preloading must not run on the UI thread
            backgroundThreadDispatcher.launch {
                this@SimpleDrawableCache.showImage(url, target, onImageNotLoaded)
            }
            return
        }
        // If preload throws, the exception is only logged and onImageNotLoaded is not called from
        // here.
        runCatching {
            // The thread that runs this callback is not assumed, so success goes through
            // ensureOnBackgroundThread, which checks the thread again before reading the file.
            preload(listOf(url)) { isSuccess ->
                if (isSuccess) {
                    this.ensureOnBackgroundThread(url, target, onImageNotLoaded)
                } else {
                    this.showImageOnImageNotLoadedFallback(
                        target,
                        onImageNotLoaded,
                        "Image has not been preloaded successfully"
                    )
                }
            }
        }.logOnException()
    }

    private fun ensureOnBackgroundThread(
        url: String,
        target: ImageView,
        onImageNotLoaded: ((ImageView) -> Unit)?
    ) {
        // The same relaunch as in showImage, so getFile runs off the UI thread and only building
        // and enqueueing the request runs on the main thread.
        if (isRunningOnUiThread()) {
            backgroundThreadDispatcher.launch {
                this@SimpleDrawableCache.ensureOnBackgroundThread(url, target, onImageNotLoaded)
            }
            return
        }
        runCatching {
            val imageFile = getFile(url)
            // Preload reported success but getFile returned null, so the caller still gets the
            // fallback.
            if (imageFile != null) {
                // Image must be instantiated on UI thread (if not, it does nothing)
                mainThreadDispatcher.launch {
                    val request = ImageRequest.Builder(context)
                        .data(imageFile)
                        .target(target)
                        .listener(onError = { _, _ -> onImageNotLoaded?.invoke(target) })
                        .build()
                    // enqueue returns at once, and the result reaches the view later through
                    // target and the listener.
                    imageLoader.enqueue(request)
                }
            } else {
                this.showImageOnImageNotLoadedFallback(
                    target,
                    onImageNotLoaded,
                    "Image has not been found after preload"
                )
            }
        }.logOnException()
    }

    private fun showImageOnImageNotLoadedFallback(
        target: ImageView,
        onImageNotLoaded: ((ImageView) -> Unit)?,
        logMessage: String
    ) {
        Logger.d(this, logMessage)
        // With no callback the failure is only logged. With one, it is logged twice and the
        // callback runs on the main thread, and any exception it throws is logged.
        if (onImageNotLoaded != null) {
            Logger.d(this, "$logMessage, fallback to onImageNotLoaded")
            mainThreadDispatcher.launch {
                runCatching {
                    onImageNotLoaded.invoke(target)
                }.logOnException()
            }
        }
    }
}
