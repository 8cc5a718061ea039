/*
 * Three captcha kinds share an id: an image alone, an image with a question, or a question alone.
 */
package app.captcha

import app.image.ImageResource

sealed interface Captcha {
    val id: String
    data class Image(override val id: String, val image: ImageResource) : Captcha
    data class ImageQuestion(override val id: String, val image: ImageResource, val question: String) : Captcha
    data class Question(override val id: String, val question: String) : Captcha
}
