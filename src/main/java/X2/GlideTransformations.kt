package X2

// RequestBuilder members under the short names the code calls
fun <T> com.bumptech.glide.RequestBuilder<T>.a0(resourceId: Int): com.bumptech.glide.RequestBuilder<T> = placeholder(resourceId)
