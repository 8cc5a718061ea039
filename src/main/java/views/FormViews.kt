package views

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Calls [onChanged] with the field's whole text after every edit. */
fun EditText.bind(onChanged: (CharSequence) -> Unit) = addTextChangeListener { onChanged(it) }

/** Closes the keyboard that is open for this view's window. */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/** Shows the view when [visible] is true and removes it from the layout otherwise. */
fun View.toggleVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
