package utils

import android.view.View
import app.belvaren.openUrl as openInBrowser

/** Shows the view, or hides it keeping its space. */
fun View.showOrHide(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

/** Shows the view, or removes it from the layout. */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Whether the view is shown; a hidden view is removed from the layout. */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = visibleOrGone(value)

/** The same as [visible]. */
var View.shown: Boolean
    get() = visible
    set(value) = visibleOrGone(value)

/** Opens [url] in the browser. */
fun android.content.Context.openUrl(url: String) = openInBrowser(url)
