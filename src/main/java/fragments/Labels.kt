package fragments

import android.widget.TextView
import androidx.annotation.StringRes

/** Sets the text and the spoken label of the view from one string resource. */
fun TextView.applyLabel(@StringRes label: Int) {
    setText(label)
    contentDescription = context.getString(label)
}
