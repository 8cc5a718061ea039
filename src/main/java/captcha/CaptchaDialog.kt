package captcha

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import app.captcha.Captcha
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for the captcha's answer: confirming submits the field's text, the negative button asks for
 * another captcha and cancelling (back, outside touch) calls [onCancel].
 */
fun createCaptchaDialog(
    context: Context,
    captcha: Captcha,
    onSubmit: (String) -> Unit,
    onRequestNewCaptcha: () -> Unit,
    onCancel: () -> Unit,
): Dialog {
    val answer = EditText(context)
    val question = when (captcha) {
        is Captcha.Question -> captcha.question
        is Captcha.ImageQuestion -> captcha.question
        is Captcha.Image -> null
    }
    return MaterialAlertDialogBuilder(context)
        .setMessage(question)
        .setView(answer)
        .setPositiveButton(android.R.string.ok) { _, _ -> onSubmit(answer.text.toString()) }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onRequestNewCaptcha() }
        .setOnCancelListener { onCancel() }
        .create()
}
