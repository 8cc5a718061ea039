// Glide bitmap transformations under the short names the code uses.
package X2

typealias t_2 = com.bumptech.glide.load.resource.bitmap.CenterCrop
typealias B_2 = com.bumptech.glide.load.resource.bitmap.RoundedCorners

// RequestBuilder members under the short names the code calls
fun <T> com.bumptech.glide.RequestBuilder<T>.a0(resourceId: Int): com.bumptech.glide.RequestBuilder<T> = placeholder(resourceId)
