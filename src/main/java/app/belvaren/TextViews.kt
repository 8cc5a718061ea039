package app.belvaren

import android.view.View
import android.widget.TextView
import text.ErrorMessage

/** Shows the text, or hides the view when there is none. */
fun TextView.setOptionalText(message: ErrorMessage?) {
    text = message?.resolve(context)
    isVisible = message != null
}

/** Marks the view with the error, or clears the mark. */
fun TextView.setErrorText(message: ErrorMessage?) {
    error = message?.resolve(context)
}

fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

/** Shows [message] in this view, which is hidden while the message is empty. */
fun TextView.bindTo(message: ErrorMessage) {
    text = message.resolve(context)
    setVisible(text.isNotEmpty())
}

/** Shows [message] in this view. */
fun TextView.setText(message: ErrorMessage) {
    text = message.resolve(context)
}
