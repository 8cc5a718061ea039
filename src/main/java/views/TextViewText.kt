package views

import android.widget.TextView
import text.ErrorMessage

/** Shows [text] in this view. */
fun TextView.set(text: ErrorMessage) {
    this.text = text.resolve(context)
}
