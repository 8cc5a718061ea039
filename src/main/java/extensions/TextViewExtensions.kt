package extensions

import android.widget.TextView
import text.ErrorMessage

/** Text view helpers called on an object. */
object TextViewExtensions {
    fun setText(view: TextView, text: ErrorMessage) {
        view.text = text.resolve(view.context)
    }
}
