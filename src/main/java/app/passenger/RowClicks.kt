package app.passenger

import android.view.View

/** The row takes no taps (and announces none). */
internal fun View.disableClick() {
    isClickable = false
}

internal fun View.enableClick() {
    isClickable = true
}
