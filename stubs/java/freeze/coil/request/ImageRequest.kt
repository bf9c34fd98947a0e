// Stand-in for the renamed Coil inside the Bloomreach Engagement SDK (see freeze.coil.ImageLoader): a request.
package freeze.coil.request

import android.content.Context
import android.widget.ImageView

enum class CachePolicy { ENABLED, READ_ONLY, WRITE_ONLY, DISABLED }

class ImageRequest private constructor(
    val context: Context,
    val data: Any?,
    val target: ImageView?,
    val onError: (ImageRequest, Throwable) -> Unit
) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        private var target: ImageView? = null
        private var onError: (ImageRequest, Throwable) -> Unit = { _, _ -> }

        fun data(data: Any?) = apply { this.data = data }
        fun target(imageView: ImageView) = apply { target = imageView }
        fun listener(onError: (ImageRequest, Throwable) -> Unit) = apply { this.onError = onError }
        fun build() = ImageRequest(context, data, target, onError)
    }
}
