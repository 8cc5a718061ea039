package extensions

import android.view.View
import android.widget.TextView
import text.ErrorMessage

fun TextView.bindText(text: ErrorMessage) {
    this.text = text.resolve(context)
}

/** Shows the view, or hides it keeping its place in the layout. */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
