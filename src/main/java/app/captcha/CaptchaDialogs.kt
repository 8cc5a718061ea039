/*
 * Builds a Material alert dialog for a captcha: the captcha's kind picks which layout is inflated
 * and filled with its image, question or both. The same view is kept so the confirm button can
 * read the typed answer from it. Confirm hands that text to the caller, while cancel and dismissal
 * by back or outside touch call their own callbacks.
 */
package app.captcha

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.captcharesources.CaptchaIds
import app.captcharesources.CaptchaLayouts
import app.captcharesources.CaptchaStrings
import app.belvaren.DensityUtils
import resources.StringResources
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

fun createCaptchaDialog(
    context: Context,
    captcha: Captcha,
    onPositiveButtonClickListener: (String) -> Unit,
    onNegativeButtonClickListener: () -> Unit,
    onCancelListener: () -> Unit,
): Dialog {
    // The view is built once and shared with the positive button handler, which looks up the
    // answer field in this same instance.
    val dialogView = inflateCaptchaView(captcha, context)
    return MaterialAlertDialogBuilder(context)
        .setTitle(CaptchaStrings.title)
        .setView(dialogView)
        .setPositiveButton(StringResources.confirm) { _, _ -> onPositiveClick(dialogView, onPositiveButtonClickListener) }
        .setNegativeButton(StringResources.cancel) { _, _ -> onNegativeClick(onNegativeButtonClickListener) }
        .setOnCancelListener { _ -> onCancelClick(onCancelListener) }
        .create()
}

private fun onPositiveClick(dialogView: View, onPositiveButtonClickListener: (String) -> Unit) {
    // Every layout used here must contain a TextView with the answer id, or the not-null assertion
    // throws when confirm is tapped; an empty field gives an empty string.
    val input = dialogView.findViewById<TextView>(CaptchaIds.answer)!!.text.toString()
    onPositiveButtonClickListener(input)
}

private fun onNegativeClick(onNegativeButtonClickListener: () -> Unit) {
    onNegativeButtonClickListener()
}

private fun onCancelClick(onCancelListener: () -> Unit) {
    onCancelListener()
}

private fun inflateCaptchaView(captcha: Captcha, context: Context): View {
    // The when is exhaustive over the sealed interface, so adding a captcha kind forces a new
    // branch here.
    return when (captcha) {
        is Captcha.Image -> { inflateImageCaptchaView(captcha, context) }
        is Captcha.ImageQuestion -> { inflateImageQuestionView(captcha, context) }
        is Captcha.Question -> { inflateQuestionView(captcha, context) }
    }

}

private fun inflateQuestionView(captcha: Captcha.Question, context: Context): View {
    // Inflated with no parent, so the root's layout params are ignored and the dialog supplies the
    // container.
    val dialogView = LayoutInflater.from(context).inflate(CaptchaLayouts.question, null)
    dialogView.findViewById<TextView>(CaptchaIds.question)!!.text = captcha.question
    return dialogView
}

private fun inflateImageQuestionView(
    captcha: Captcha.ImageQuestion,
    context: Context,
): View {
    val dialogView = LayoutInflater.from(context).inflate(CaptchaLayouts.imageQuestion, null)
    val imageView = dialogView.findViewById<ImageView>(CaptchaIds.image)!!
    // Loads asynchronously; center crop runs first, then the 8 dp radius, converted to pixels,
    // rounds the corners of the cropped image.
    Glide
        .with(context)
        .load(captcha.image.toUrl())
        .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(8)))
        .into(imageView)
    dialogView.findViewById<TextView>(CaptchaIds.question)!!.text = captcha.question
    return dialogView
}

private fun inflateImageCaptchaView(
    captcha: Captcha.Image,
    context: Context,
): View {
    val dialogView = LayoutInflater.from(context).inflate(CaptchaLayouts.image, null)
    val imageView = dialogView.findViewById<ImageView>(CaptchaIds.image)!!
    // Same loading as the image-question view, but only the image is filled here.
    Glide
        .with(context)
        .load(captcha.image.toUrl())
        .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(8)))
        .into(imageView)
    return dialogView
}
