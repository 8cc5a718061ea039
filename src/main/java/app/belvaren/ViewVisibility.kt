package app.belvaren

import android.view.View

/** Whether the view is shown; hiding it gives up its space (GONE). */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
