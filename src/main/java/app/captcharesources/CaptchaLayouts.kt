package app.captcharesources

/**
 * Layouts of the captcha dialog, one per kind of captcha.
 */
object CaptchaLayouts {
    const val question = R.layout.captcha_question
    const val imageQuestion = R.layout.captcha_image_question
    const val image = R.layout.captcha_image
}
