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
