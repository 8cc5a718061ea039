package app.captcharesources

/**
 * View ids that every captcha dialog layout has.
 */
object CaptchaIds {
    const val answer = R.id.captcha_answer
    const val image = R.id.captcha_image
    const val question = R.id.captcha_question
}
