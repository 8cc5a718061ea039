package app.image

/** An image the server names: a web address, or the image itself as base64 [data] of [mimeType]. */
sealed class ImageResource {
    data class Remote(val url: String) : ImageResource()

    data class Inline(val mimeType: String, val data: String) : ImageResource()

    /** An address an image loader can load, for an inline image a data URL. */
    fun toUrl(): String = when (this) {
        is Remote -> url
        is Inline -> "data:$mimeType;base64,$data"
    }
}
