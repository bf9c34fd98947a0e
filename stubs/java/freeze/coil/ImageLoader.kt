// Stand-in for the image loader that the Bloomreach Engagement SDK carries inside it (a renamed Coil, here
// freeze.coil; see com.dorsalin.sdk.Dorsalin): it decodes a cached image file with the first decoder that
// can, and sets it on the request's ImageView on the main thread.
package freeze.coil

import android.content.Context
import android.os.Handler
import android.os.Looper
import freeze.coil.decode.Decoder
import freeze.coil.request.CachePolicy
import freeze.coil.request.ImageRequest

class ImageLoader private constructor(private val decoders: List<Decoder>) {
    fun enqueue(request: ImageRequest) {
        Handler(Looper.getMainLooper()).post {
            val drawable = runCatching {
                decoders.firstNotNullOfOrNull { it.decode(request.context, request.data) }
            }
            val result = drawable.getOrNull()
            if (result != null) request.target?.setImageDrawable(result)
            else request.onError(request, drawable.exceptionOrNull() ?: IllegalStateException("Undecodable ${request.data}"))
        }
    }

    class Builder(private val context: Context) {
        private val decoders = mutableListOf<Decoder>()

        fun componentRegistry(registry: ComponentRegistry.() -> Unit) = apply { ComponentRegistry(decoders).registry() }
        fun memoryCachePolicy(policy: CachePolicy) = this
        fun diskCachePolicy(policy: CachePolicy) = this
        fun networkCachePolicy(policy: CachePolicy) = this
        fun build() = ImageLoader(decoders.toList())
    }

    class ComponentRegistry(private val decoders: MutableList<Decoder>) {
        fun add(decoder: Decoder) { decoders += decoder }
    }
}
