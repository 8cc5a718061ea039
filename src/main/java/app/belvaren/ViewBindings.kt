/*
 * Passes the text left after each edit to a plain callback, and sets a view's visibility through
 * the isVisible extension, where false means GONE.
 */
package app.belvaren

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/** Hands every change of the text to [onChange]. */
fun TextView.bindText(onChange: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        // A null Editable is passed on as an empty string, so onChange never sees null.
        override fun afterTextChanged(s: Editable?) = onChange(s ?: "")
    })
}

fun View.visible(visible: Boolean) {
    isVisible = visible
}
