// Stand-in for the renamed Coil inside the Bloomreach Engagement SDK (see freeze.coil.ImageLoader): decoders.
package freeze.coil.decode

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File

interface Decoder {
    fun decode(context: Context, data: Any?): Drawable?
}

/** Still images and the first frame of a GIF, on any API level. */
class GifDecoder : Decoder {
    override fun decode(context: Context, data: Any?): Drawable? =
        (data as? File)?.let { BitmapFactory.decodeFile(it.path) }?.let { BitmapDrawable(context.resources, it) }
}

/** Still and animated images through the platform's ImageDecoder (API 28 and later). */
class ImageDecoderDecoder(private val context: Context) : Decoder {
    override fun decode(context: Context, data: Any?): Drawable? =
        (data as? File)?.let { ImageDecoder.decodeDrawable(ImageDecoder.createSource(it)) }
}
